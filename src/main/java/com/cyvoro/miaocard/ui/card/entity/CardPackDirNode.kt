package com.cyvoro.miaocard.ui.card.entity

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * Nodes start collapsed; their children stay hidden until expanded.
 */
class CardPackDirNode(
    val id: Long,
    var parentId: Long, var name: String?, val cardName: String?, val cardContent: String?,
    val cardId: Long?, var cardNum: Int, val sort: Int,
    var children: MutableList<CardPackDirNode> = mutableListOf()
) : BaseExpandNode() {

    var level = 0

    /** The cards of this catalog that are loaded, each as a node; null until loaded. */
    var cardList: MutableList<CardPackDirNode>? = null

    /** How many of this catalog's cards are learned. */
    var learnCount = 0

    /** This card's plan stage (see app.cardpack.CardState). */
    var planStage = 0

    init {
        isExpanded = false
    }

    /**
     * Returns the children list itself, cast, so edits through either reference change the same
     * list.
     */
    override val childNode: MutableList<BaseNode>
        get() = this.children as MutableList<BaseNode>
}
