/*
 * Declares a converter type for API responses carrying a list of card package directories.
 */
package app.cardpack

import app.network.ApiResponseConverter
import com.cyvoro.miaocard.bean.card.CardPackageDir

class DirListType : ApiResponseConverter<List<CardPackageDir>>()
