/*
 * A delegate returns the same MutableLiveData on every read, so each delegated property gets one;
 * subtree membership is checked recursively by id.
 */
package app.cardpack

import androidx.lifecycle.MutableLiveData
import com.cyvoro.miaocard.ui.card.entity.CardPackDirNode
import kotlin.reflect.KProperty

/**
 * 属性委托：每个属性持有自己的一个 MutableLiveData。
 */
class LiveDataFactory<T> {
    private val liveData = MutableLiveData<T>()

    operator fun getValue(thisRef: Any?, property: KProperty<*>): MutableLiveData<T> = liveData
}

/** node 是否在本目录的子树里（按 id 比较） */
fun CardPackDirNode.isChildNode(node: CardPackDirNode): Boolean =
    children.any { it.id == node.id || it.isChildNode(node) }
