/*
 * Keeps card texts keyed by card id in one map held by LiveData, which put, get and remove all
 * edit in place.
 */
package app.cardpack

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel

class CardTextCache: BaseViewModel() {
    /**
     * Entries stay until removeText is called.
     */
    val cardTexts= MutableLiveData<HashMap<Long, String>>(HashMap())

    fun putText(cardId: Long, text: String?){
        // Null or empty text is skipped, so a text stored earlier for that id stays.
        if(text.isNullOrEmpty()){
            return
        }
        val map = cardTexts.value
        // The map is changed in place without setting the LiveData value, so observers get no new
        // emission.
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
