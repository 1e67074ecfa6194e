package device.vm

import app.network.ApiResponseConverter
import com.cyvoro.miaocard.bean.DeviceInfo

// Subclassed so the converter can read DeviceInfo as its type argument
class DeviceInfoRequestTypeToken : ApiResponseConverter<DeviceInfo>()
