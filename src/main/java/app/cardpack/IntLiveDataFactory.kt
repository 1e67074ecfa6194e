package app.cardpack

import androidx.lifecycle.MutableLiveData

/**
 * A function object that returns a new, empty MutableLiveData of Int on each call.
 */
object IntLiveDataFactory : () -> MutableLiveData<Int> {
    override fun invoke(): MutableLiveData<Int> = MutableLiveData()
}
