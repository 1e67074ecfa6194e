/*
 * Declares a converter type for API responses whose payload is kept as untyped Any.
 */
package app.cardpack

import app.network.ApiResponseConverter

class ObjectType : ApiResponseConverter<Any>()
