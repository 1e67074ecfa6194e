/*
 * Gathers every server endpoint path as a compile-time string constant, each relative, with no
 * scheme, host or leading slash. Because const val values are inlined into the calling code at
 * compile time, an edited value takes effect in callers only once they are recompiled. Paths with
 * a %d placeholder must be filled before use: String.format(HEARING_PACKAGE_DETAIL, 7) gives
 * hearingPackage/7, while sent unformatted the literal %d would go out in the path. Constants
 * holding the same text, such as BOOK_DETAIL and BOOK_ITEM, are still separate values, so changing
 * one leaves the other as it is.
 */
package app.constants

/**
 * An object with only const val members, so every value is a static compile-time constant,
 * reachable from Java as ApiPaths.NAME with no instance.
 */
object ApiPaths {
    // 路径，后续如需修改，只改这个，不需要改代码
    //上传文件
    const val FILE_UPLOAD = "file/upload"
    /**
     * The same upload route under a public/ prefix; the two are independent strings, so renaming
     * the upload route means editing both.
     */
    const val PUBLIC_FILE_UPLOAD = "public/file/upload"

    //上传多个文件
    const val FILE_BATCH_UPLOAD = "file/batchUpload"
    /**
     * Batch upload follows the same split as single upload: one plain path and one under public/.
     */
    const val PUBLIC_FILE_BATCH_UPLOAD = "public/file/batchUpload"

    //用户首页计划信息
    const val INDEX_USER_PLAN = "index/user/plan"
    /**
     * Extends INDEX_USER_PLAN by one segment, but is written out in full rather than built from
     * it, so changing INDEX_USER_PLAN does not move this path.
     */
    const val INDEX_USER_PLAN_STATISTICS = "index/user/plan/statistics"
    /**
     * Despite the INDEX_ prefix in its name, this path lives under statistical/, next to the other
     * statistical/ endpoints further down.
     */
    const val INDEX_STATISTICAL_DATA = "statistical/getIndexStatisticalData"
    /**
     * Also spelled out in full under index/user/plan/, independent of the two constants above.
     */
    const val INDEX_USER_PLAN_CARD_PACK_LIST = "index/user/plan/cardPackList"

    //获取卡片类型列表
    const val CARD_TYPES = "cardTypes"

    //获取学习状态列表
    const val STUDY_STATES_STATISTICS = "studyStates/statistics"

    //卡片查询(卡片列表)
    const val INDEX_CARD_SEARCH = "index/card/search"
    //获取标签列表
    const val TAGS = "tags"

    //获取卡包列表
    const val INDEX_CARD_PACK_SEARCH = "index/cardPack/search"
    //获取卡包列表
    const val INDEX_CARD_PACK_NEW_SEARCH = "index/cardPack/newSearch"
    //卡包详情
    const val DETAILS = "details"
    //修改卡包
    const val UPDATE = "update"
    /**
     * This and the next two paths have no description; their values show one route under poetry/
     * and two under search/.
     */
    const val POETRY_CONTENT = "poetry/content"
    /**
     * Three segments with no placeholder, so it is used as is rather than passed through
     * String.format.
     */
    const val SEARCH_WORD_CONTENT = "search/word/content"
    /**
     * Differs from POETRY_CONTENT by prefix, search/poetry/list against poetry/content, so the two
     * cannot be swapped.
     */
    const val SEARCH_POETRY_LIST = "search/poetry/list"

    //保存或更新学习计划
    const val CARD_PACK_PLAN = "cardPackPlan"
    /**
     * Puts the action segment first and the resource second, the reverse of paths like
     * cardPack/remove; it is a separate route from CARD_PACK_PLAN, not a suffix of it.
     */
    const val SAVE_OR_UPDATE_CARD_PACK_PLAN = "saveOrUpdate/cardPackPlan"

    //获取卡包目录集合
    const val CARD_PACK_CATALOGUES = "cardPack/catalogues"
    //根据卡包ID分页获取卡片
    const val CARD_PACK_CARD_PAGE = "cardPack/card/page"

    //卡包详情
    const val CARD_PACK_DETAILS = "cardPack/details"
    //获取卡包评分信息
    const val CARD_PACK_SCORE = "cardPack/score"
    //公共卡包添加到自己的我的计划
    const val CARD_PACK_ADD_PLAN = "cardPack/addPlan"
    //传入卡包列表，给列表里的卡包设置is_user_pack状态标识
    const val CARD_PACK_USER_PACK_IDS = "cardPack/user/packIds"
    /**
     * Removal under the cardPack/ prefix, resource first and action second.
     */
    const val CARD_PACK_REMOVE = "cardPack/remove"
    /**
     * Update and add for a user's card package use the verb-first form, update/… and add/…, unlike
     * the cardPack/… paths above.
     */
    const val UPDATE_USER_CARD_PACKAGE = "update/user/cardPackage"
    /**
     * Matches UPDATE_USER_CARD_PACKAGE except for its first segment.
     */
    const val ADD_USER_CARD_PACKAGE = "add/user/cardPackage"

    //卡包目录开始或暂停学习
    const val CARD_PACK_STOP_OR_START_STUDY = "cardPack/stopOrStartStudy"

    //获取卡包分类
    const val CARD_PACK_FIRST_CLASSIFY = "cardPack/firstClassify"

    /**
     * A different route from TAGS, which is the plain tags path; the two are not interchangeable.
     */
    const val GET_TAGS = "getTags"
    //修改卡包顺序
    const val UPDATE_SORT = "updateSort"

    //获取卡片目录树
    const val CARD_PACK_CATALOG_TREE = "cardPackCatalog/getCardPackCatalogTree"
    //添加卡包目录
    const val CARD_PACK_CATALOG_SAVE = "cardPackCatalog/save"
    //修改卡包目录
    const val CARD_PACK_CATALOG_UPDATE = "cardPackCatalog/update"
    //删除卡包目录
    const val CARD_PACK_CATALOG_DELETE = "cardPackCatalog/delete"

    //检查是否已绑定设备
    const val CHECK_BINDING_STATUS = "checkBindingStatus"
    //绑定设备
    const val BINDING_DEVICE = "bindingDevice"
    //获取绑定设备列表
    const val DEVICE_LIST = "device/list"
    //解除绑定设备
    const val RELIEVE_BINDING = "relieveBinding"

    //获取学习进度
    const val CARD_PACK_STUDY_PROGRESS = "cardPack/study/progress"
    //获取卡包文件
    const val CARD_PACK_DOWNLOAD_FILE = "cardPack/downloadFile"

    //获取非公共卡包文件
    const val UN_PUBLIC_CARD_PACK_DOWNLOAD_FILE = "unPublicCardPack/downloadFile"
    //查询最新的资源包版本信息
    const val CARD_PACK_LATEST_VERSION = "cardPack/latestVersion"

    //获取最新的（指定设备软件版本型号）版本的资源包信息
    const val CARD_PACK_DEVICE_VERSION_INFO = "cardPack/deviceVersion/info"
    //通过id获取uri地址中的资源数据
    const val CARD_PACK_IMG_DATA_FILE = "cardPack/imgData/file"
    //获取卡包最新学习状态列表
    const val CARD_PACK_LATEST_STUDY_STATUS_LIST = "cardPack/latest/studyStatus/list"
    //接收前端更新卡片学习状态（App->服务端）
    const val CARD_PACK_ACCEPT_STUDY_STATUS = "cardPack/accept/studyStatus"
    //获取卡包详情列表 by ids
    const val CARD_PACK_DETAILS_BY_IDS = "cardPack/details/byIds"

    //从服务器获取非公开卡包详情列表
    const val UN_PUBLIC_CARD_PACK_DETAILS = "unPublicCardPack/details"
    //获取卡包评分--ids多个逗号分割
    const val GET_CARD_PACK_SCORE = "getCardPackScore"

    //获取开机动画
    const val START_STARTUP_DIAGRAM = "start/getStartupDiagram"

    // 重置卡片学习状态(统一)
    const val RESET_CARD_STATES = "resetCardStates"

    //设置 卡片/动画/常驻卡/壁纸 到设备端
    const val DEVICE_SEND_IOT_MSG = "device/sendIotMsg"
    //获取用户信息状态
    const val PUBLIC_USER_STATUS = "public/userInfo/getUserStatus"
    //修改用户推送状态
    const val PUBLIC_UPDATE_IS_PUSH = "public/userInfo/updateIsPush"

    //获取目录下所有卡片
    const val CARD_PACK_CATALOG_CHILD_CARD_IDS = "cardPackCatalog/child/cardIds"

    //综合保存
    const val SAVE = "save"
    //统一删除
    const val REMOVE = "remove"
    //复制单卡片,支持一张卡片复制到多个卡片包
    const val COPY_CARD = "copy/card"
    //重置卡片学习状态
    const val STUDY_RESET_CARD_STATUS = "study/resetCardStatus"


    /**
     * 生词本
     * 查看是否收藏生词
     */
    const val VOCABULARY_VIEW = "vocabulary/view"
    /**
     * 生词本
     * 批量查看是否收藏生词
     */
    const val VOCABULARY_VIEW_LIST = "vocabulary/viewList"
    /**
     * 生词本
     * 收藏生词
     */
    const val VOCABULARY_SAVE_OR_UPDATE = "vocabulary/saveOrUpdate"
    /**
     * 生词本
     * 取消收藏
     */
    const val VOCABULARY_CANCEL = "vocabulary/cancel"

    /**
     * 修改设备信息
     */
    const val UPDATE_DEVICE_INFO = "update/device/info"
    /**
     * 获取设备详细信息
     */
    const val DEVICE_INFO = "device/info"
    /**
     * 获取设备壁纸列表
     */
    const val DEVICE_WALLPAPERS = "device/wallpapers"

    /**
     * 固件版本最新版本
     */
    const val FIRMWARE_VERSION = "firmware/version"

    // 获取用户的卡片学习记录统计数据
    const val USER_CARD_STUDY_RECORD_STATISTICAL = "statistical/getUserCardStudyRecordStatistical"
    // 获取用户所有卡片信息
    const val STUDY_CARD_IDS = "study/getStudyCardIds"
    // 保存学习过的卡片
    const val STUDY_SAVE_CARD = "study/saveStudyCard"
    // 获取指定多张卡片的添加时间
    const val STUDY_CARD_ADD_TIME = "study/getCardAddTime"

    // 获取今日待学习的计划数据
    const val TODAY_STUDY_PLAN_DATA = "statistical/getTodayStudyPlanData"
    // 获取卡包学习进度
    const val STUDY_CARD_PACK_PROGRESS = "study/getCardPackStudyProgress"
    // 获取待学习卡包下一张卡片ID
    const val STUDY_CARD_PACK_TODAY_CARD_ID = "study/getCardPackTodayStudyCardId"
    // 获取用户学习卡片统计数据
    const val CARD_PACK_STATISTICAL_DATA = "statistical/getCardPackStatisticalData"
    // 获取卡片一键学习的参数
    const val STUDY_CARD_PACK_COMPLETE_DATA = "study/getCardPackCompleteStudyData"
    // 一键完成导致的新卡片熟悉
    const val STUDY_CARD_PACK_REVIEW_NUM = "study/getCardPackReviewNum"
    // 检查是否有超时卡片
    const val STUDY_CHECK_TIMEOUT_CARD = "study/checkIsTimeoutCard"
    // 重置超时卡片学习状态
    const val STUDY_RESET_TIMEOUT_CARD = "study/resetTimeoutCard"

    /**
     * A single-segment path with no prefix, like SAVE and REMOVE above.
     */
    const val CATALOG_GENERATE_CARD_PACK = "catalogGenerateCardPack"
    /**
     * Also a single segment with no prefix or placeholder.
     */
    const val IMPORT_ANKI_DATA = "importAnkiData"
    // 听力包列表（分页，仅可见）
    const val HEARING_PACKAGE_APP_PAGE_LIST = "hearingPackage/appPageList"
    // 保存听力包
    const val HEARING_PACKAGE_SAVE = "hearingPackage/save"
    // 听力包详情
    const val HEARING_PACKAGE_DETAIL = "hearingPackage/%d"
    // 修改听力包
    const val HEARING_PACKAGE_UPDATE = "hearingPackage/update/%d"
    // 分页查询(listenText)
    const val HEARING_APP_PAGE_LIST = "hearing/appPageList"

    // 书籍列表（分页）
    const val BOOK_APP_PAGE_LIST = "book/appPageList"
    // 导入书籍
    const val BOOK_IMPORT = "book/importBook"
    // 书籍详情
    const val BOOK_DETAIL = "book/%d"
    // 书籍操作（更新/删除）
    const val BOOK_ITEM = "book/%d"
    // 修改书籍
    const val BOOK_UPDATE = "book/update/%d"

    // 听力包批量保存听力文本
    const val HEARING_SAVE_BATCH = "hearing/saveBatch"
    // 听力批量删除
    const val HEARING_BATCH_DELETE = "hearing/batchDelete"
    // 批量操作听力
    const val HEARING_BATCH_OPERATION = "hearing/batchOperation"
    // 批量导入文本时的进度
    const val HEARING_IMPORT_TEXT = "hearing/importText/%d"
    // 获取听力单条信息
    const val HEARING_DETAIL = "hearing/%d"
    // 批量删除文本时的进度
    const val HEARING_DELETE_TEXT = "hearing/deleteText/%d"

    //根据当前登录用户获取所有个人空间
    const val USER_SPACE_VO = "userSpace/getUserSpaceVo"

    // 我的消息列表
    const val USER_TASK_APP_PAGE_LIST = "userTask/appPageList"
    // 获取待接受数量
    const val USER_TASK_TO_BE_ACCEPTED_NUM = "userTask/getToBeAcceptedNum"
    // 一键接受待接受任务
    const val USER_TASK_ACCEPT = "userTask/acceptTask"
    // 消息一键已读
    const val USER_TASK_ONE_KEY_READ = "userTask/oneKeyRead"
    // 消息详情
    const val USER_TASK_DETAIL = "userTask/%d"
    // 获取未读数量
    const val USER_TASK_UNREAD_NUM = "userTask/getUnreadNum"
}
