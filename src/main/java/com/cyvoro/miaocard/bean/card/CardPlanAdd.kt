/*
 * A data-free item whose itemType is 2, unlike CardPlanInfo's 1.
 */
package com.cyvoro.miaocard.bean.card

import app.item.type.ItemTyped

class CardPlanAdd : ItemTyped{
    override val itemType: Int
        get() = 2
}
