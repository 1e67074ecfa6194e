package com.cyvoro.miaocard.bean.card

import app.item.type.b_2

class CardPlanAdd : b_2{
    /**
     * Returns 2, which differs from CardPlanInfo's item type of 1.
     */
    override fun getItemType(): Int {
        return 2
    }
}
