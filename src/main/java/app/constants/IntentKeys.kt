/*
 * Defines the string keys a sender and a receiver must share to pass values between screens, plus
 * one integer default value.
 */
package app.constants

object IntentKeys {
    // 跳转卡包学习界面和卡片集合需要传递的ID,TITLE
    const val KEY_CARD_PACK_ID = "key_card_pack_id"
    const val KEY_CARD_PACKAGE_NAME = "key_card_package_name"

    //  卡包类型
    const val KEY_CARD_PACK_TYPE = "key_card_pack_type"

    //  卡包目录
    const val KEY_CARD_PACK_CATALOG = "key_card_pack_catalog"

    // 卡片信息
    const val KEY_CARD_INFO = "key_card_info"
    // 卡片ID
    const val KEY_CARD_ID = "key_card_id"
    // 卡片目录是否有修改
    const val KEY_CARD_IS_CHANGE_CATALOG = "key_card_is_change_catalog"
    // 卡片详情
    const val KEY_CARD_DETAILS = "key_card_details"
    //  卡包详情
    const val KEY_CARD_PACK = "key_card_pack"

    //  卡包数据
    const val KEY_CARD_PACK_RESULT = "key_card_pack_result"
    /**
     * Its string differs from KEY_IS_SUPPORTED_EDIT below only in one word form, so the two name
     * separate values; a value put under one is not found under the other.
     */
    const val KEY_IS_SUPPORT_EDIT = "key_is_support_edit"
    // 来源类型
    const val KEY_FROM_TYPE = "key_from_type"

    //  设备的机器码
    const val KEY_DEVICE_MAC = "key_device_mac"

    //  设备的实体信息
    const val KEY_DEVICE_INFO = "key_device_info"
    //  扫码第二个页面标题
    const val KEY_TITLE = "key_title"

    //  是否支持转增
    const val KEY_IS_SUPPORTED_EDIT = "key_is_supported_edit"

    //  操作类型
    const val KEY_ACTION_TYPE = "key_action_type"

    // 多功能组件传递数据的key
    const val KEY_MC_EXTRAS = "key_mc_extras"

    /**
     * An Int value of 1 rather than a key name, the only non-string member here.
     */
    const val DEFAULT_SOURCE_TYPE = 1 // 默认卡片集合来源类型
}
