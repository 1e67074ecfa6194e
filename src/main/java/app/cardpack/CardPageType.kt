/*
 * Declares a converter type for paged API responses whose rows are CardPackageCard entries.
 */
package app.cardpack

import app.network.ApiResponseConverter
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.miaocard.bean.card.CardPackageCard

class CardPageType : ApiResponseConverter<ApiPagerResponse<CardPackageCard>>()
