/*
 * Defines the fixed set of card pack menu entries, each carrying a flag, a display label and an
 * icon drawable that BottomMenuAdapter shows. Every entry except ToggleLearnItem fixes its own
 * flag, while ToggleLearnItem takes its flag from the caller and derives its label from it.
 */
package app.cardpack2

import com.cyvoro.miaocard.R

/**
 * The fixed flags are distinct single-bit values (1, 8, 16, 32, 64, 128, 256, 512).
 * ToggleLearnItem(2) reads "开始学习", and any other flag reads "暂停学习".
 */
sealed class CardMenuItem(val flag: Int, val name: String, val iconRes: Int) {

    /**
     * 编辑信息
     */
    class EditInfoItem : CardMenuItem(
        1,
        "编辑信息",
        R.drawable.ic_card_menu_edit
    )

    /**
     * 调整学习偏好
     */
    class AdjustPlanItem : CardMenuItem(
        8,
        "调整学习偏好",
        R.drawable.ic_card_menu_adjust_plan
    )

    /**
     * 开始/暂停学习
     */
    class ToggleLearnItem(flag: Int) : CardMenuItem(
        flag,
        if (flag == 2) "开始学习" else "暂停学习",
        R.drawable.ic_card_menu_stop_learn
    )

    /**
     * 编辑目录
     */
    class EditDirItem : CardMenuItem(
        16,
        "编辑目录",
        R.drawable.ic_card_menu_dir_edit
    )

    /**
     * 新增卡片
     */
    class AddCardItem : CardMenuItem(
        32,
        "新增卡片",
        R.drawable.ic_card_pack_dir_add
    )

    /**
     * 删除卡包
     */
    class DeletePackItem : CardMenuItem(
        64,
        "删除卡包",
        R.drawable.ic_card_menu_delete
    )

    /**
     * 分享卡包
     */
    class ShareItem : CardMenuItem(
        256,
        "分享卡包",
        R.drawable.ic_card_menu_share
    )

    /**
     * 重置学习进度
     */
    class ResetProgressItem : CardMenuItem(
        128,
        "重置学习进度",
        R.drawable.ic_refresh_reset
    )

    /**
     * 生成卡包
     */
    class GenerateItem : CardMenuItem(
        512,
        "生成卡包",
        R.drawable.ic_generate_card_pack
    )
}
