/*
 * Loads and saves a card pack's learning plan and publishes each result on LiveData for observers.
 * loadCardPackagePlan fetches the plan for one pack id and assigns it to learnPlanData.
 * updateCardPackagePlan builds a JSON body and sends it to the save endpoint, putting the parsed
 * response in updateResultData. When isAdd is true, it first calls the add endpoint for the pack,
 * and the save request follows it in the same block. Both methods run their network work inside
 * the requestBlock of rxHttpRequest, each with its own loadingType.
 */
package app.cardpack

import app.download.toSuspendLoader
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.util3.AppUtils
import app.util3.rxHttpRequest
import com.cyvoro.miaocard.bean.card.LearnPlan
import com.cyvoro.miaocard.bean.card.PlanTemplate

class LearnPlanViewModel : BaseViewModel() {

    val learnPlanData: MutableLiveData<LearnPlan> = MutableLiveData()

    /**
     * Receives the save response, which is parsed with a LearnPlan converter.
     */
    val updateResultData: MutableLiveData<Any> = MutableLiveData()

    fun loadCardPackagePlan(cardPackageId: Long) {
        rxHttpRequest {
            requestBlock = {
                learnPlanData.value = RequestBuilder.requestBuilder("cardPackPlan")
                    .addParam2("cardPackId", cardPackageId)
                    .toSuspendLoader(object : ApiResponseConverter<LearnPlan>() {})
                    .load()
            }

            loadingType = 2
        }
    }

    fun updateCardPackagePlan(
        cardPackId: Long,
        currentCardPackPlanNum: Int,
        learningObjectives: String?,
        learningFrequency: String?,
        fields: List<PlanTemplate>?,
        isAdd: Boolean
    ) {
        rxHttpRequest {
            requestBlock = {
                if (isAdd) {
                    // The tag is reassigned before the save request, so once both calls are made
                    // it names the save endpoint.
                    tag = "cardPack/addPlan"
                    // Its result is discarded; only the save request below feeds updateResultData.
                    RequestBuilder.requestBuilder("cardPack/addPlan")
                        .addParam2("cardPackId", cardPackId)
                        .toSuspendLoader(object : ApiResponseConverter<Any>() {})
                        .load()
                }

                // Optional values are only sent when they are non-empty
                val jsonMap = hashMapOf<String, Any>().apply {
                    // These two keys are always sent. For example, with fields as an empty list,
                    // learningObjectives "" and learningFrequency null, the map holds only
                    // cardPackId and currentCardPackPlanNum.
                    put("cardPackId", cardPackId)
                    put("currentCardPackPlanNum", currentCardPackPlanNum)

                    if (!fields.isNullOrEmpty()) {
                        put("fields", fields)
                    }

                    if (!learningObjectives.isNullOrEmpty()) {
                        put("learningObjectives", learningObjectives)
                    }

                    if (!learningFrequency.isNullOrEmpty()) {
                        put("learningFrequency", learningFrequency)
                    }
                }

                tag = "saveOrUpdate/cardPackPlan"
                updateResultData.value = RequestBuilder.bodyUploadBuilder("saveOrUpdate/cardPackPlan")
                    .setJson(AppUtils.toJson2(jsonMap))
                    .toSuspendLoader(object : ApiResponseConverter<LearnPlan>() {})
                    .load()
            }

            loadingType = 1
        }
    }

}
