package app.notifysetting

import app.network.ApiResponseConverter
import com.cyvoro.miaocard.bean.NotificationState

/**
 * Type 泛型绑定，用于解析 NotificationState 响应
 */
internal class NotificationStateType : ApiResponseConverter<NotificationState>()
