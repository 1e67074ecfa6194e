/*
 * Response converter that parses the firmware version reply into a DeviceVersion.
 */
package device.vm

import app.network.ApiResponseConverter
import com.cyvoro.miaocard.bean.DeviceVersion

class DeviceVersionTypeToken : ApiResponseConverter<DeviceVersion>()
