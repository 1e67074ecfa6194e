/*
 * Response converter that reads the binding-status reply as an Int.
 */
package device.vm

import app.network.ApiResponseConverter

class CheckBindingTypeToken : ApiResponseConverter<Int>()
