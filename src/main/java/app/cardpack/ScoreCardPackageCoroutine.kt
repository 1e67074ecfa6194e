package app.cardpack

import app.rxhttp.RequestBuilder.requestBuilder
import app.rxhttp.asFlow
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the user's score of a card pack and publishes the pack's new score.
 */
class ScoreCardPackageCoroutine(
    private val viewModel: CardPackageDetailVM,
    private val cardPackageId: Long,
    private val score: Float
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.scoreStateFlow.value = requestBuilder("cardPack/score")
            .addQuery("cardPackId", cardPackageId)
            .addQuery("score", score)
            .asFlow<Float>()
            .load()
    }
}
