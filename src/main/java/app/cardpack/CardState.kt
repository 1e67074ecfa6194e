package app.cardpack

/**
 * A card's plan stage in a catalog, with the codes of the study states: 0 a card still to study,
 * 4 a card learned.
 */
object CardState {
    const val TO_BE_STUDY = 0
    const val LEARNED = 4
}
