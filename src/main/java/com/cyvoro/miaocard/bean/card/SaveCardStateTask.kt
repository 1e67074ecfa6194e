/*
 * Holds one card's study-state record: pack id, card id, study time, click time and an integer
 * state. The constructor is private, so an instance can only come from the nested Builder. The
 * Builder's setters store values and return the same Builder so they can be chained, and build()
 * reads whatever has been set at that moment.
 */
package com.cyvoro.miaocard.bean.card

class SaveCardStateTask private constructor(
    private val cardPackId: Long,
    private val cardId: Long,
    private val studyTime: Long,
    private val clickTime: Long,
    private val studyState: Int
) {

    class Builder {
        /**
         * Each field left unset stays 0 in the built task.
         */
        private var cardPackId: Long = 0
        private var cardId: Long = 0
        private var studyTime: Long = 0
        private var clickTime: Long = 0
        private var studyState: Int = 0


        /**
         * Each call creates a new instance from the Builder's current values, so one Builder can
         * produce several tasks.
         */
        fun build(): SaveCardStateTask {
            return SaveCardStateTask(
                cardPackId = cardPackId,
                cardId = cardId,
                studyTime = studyTime,
                clickTime = clickTime,
                studyState = studyState
            )
        }

        fun setCardId(cardId: Long): Builder {
            this.cardId = cardId
            return this
        }
        fun setCardPackId(cardPackId :Long) :Builder{
            this.cardPackId = cardPackId
            return this
        }

        fun setStudyTime(time: Long): Builder {
            this.studyTime = time
            return this
        }

        fun setClickTime(time: Long): Builder {
            this.clickTime = time
            return this
        }

        /**
         * Stores only the integer held in state.state; the CardState object itself is not kept.
         */
        fun setCardState(state: CardState): Builder {
            this.studyState = state.state
            return this
        }
    }
}
