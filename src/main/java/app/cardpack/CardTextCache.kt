package app.cardpack

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import java.util.WeakHashMap

class CardTextCache: BaseViewModel() {
    /**
     * Boxed keys are also held in heldKeys, so entries stay until removeText is called.
     */
    val cardTexts= MutableLiveData<WeakHashMap<Long, String>>(WeakHashMap())

    private val heldKeys = HashMap<Long?, Long?>()

    fun putText(cardId: Long, text: String?){
        // Null or empty text is skipped, keeping any earlier entry.
        if(text.isNullOrEmpty()){
            return
        }
        val map = cardTexts.value
        val key: Long? = cardId
        map?.put(key!!, text)
        heldKeys[key] = key
    }

    fun getText(cardId: Long):String?{
        val map = cardTexts.value
        return map?.get(cardId)
    }

    fun removeText(cardId: Long){
        val map = cardTexts.value
        map?.remove(cardId)
        heldKeys.remove(cardId)
    }
}
