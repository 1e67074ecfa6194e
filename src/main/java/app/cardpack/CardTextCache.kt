package app.cardpack

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import java.util.WeakHashMap

class CardTextCache: BaseViewModel() {
    /**
     * Entries can vanish once nothing else references the boxed key, so getText may return null.
     */
    val cardTexts= MutableLiveData<WeakHashMap<Long, String>>(WeakHashMap())

    fun putText(cardId: Long, text: String?){
        // Null or empty text is skipped, keeping any earlier entry.
        if(text.isNullOrEmpty()){
            return
        }
        val map = cardTexts.value
        map?.put(cardId, text)
    }

    fun getText(cardId: Long):String?{
        val map = cardTexts.value
        return map?.get(cardId)
    }

    fun removeText(cardId: Long){
        val map = cardTexts.value
        map?.remove(cardId)
    }
}
