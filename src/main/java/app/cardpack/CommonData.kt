package app.cardpack

/**
 * Values shared by the card pack screens.
 */
object CommonData {
    /** Stands for "all catalogs" where a catalog id is expected (no single catalog is chosen). */
    const val UNSELECT_CATALOG_TOTAL_FLAG = -1L
}
