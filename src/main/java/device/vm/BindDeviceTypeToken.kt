/*
 * Response converter for the bind call; its Any result is discarded.
 */
package device.vm

import app.network.ApiResponseConverter

class BindDeviceTypeToken : ApiResponseConverter<Any>()
