/*
 * Sends the turn-on or turn-off push request synchronously: it tags the request with a new
 * transaction id, dispatches it, blocks until it finishes and rethrows any failure as
 * ApiException.
 */
package push;

import com.hihonor.push.sdk.common.data.ApiException;

/**
 * 同步执行推送开关请求
 */
public class PushSwitchHelper {
    public Void switchPush(boolean enable) throws ApiException {
        try {
            ApiRequest request = new PushSwitchCallback(enable ? "up_msg_turn_on_push" : "up_msg_turn_off_push", null);
            request.transactionId = TaskUtils.newTransactionId();
            TaskUtils.await(ApiDispatcher.INSTANCE.dispatch(request));
            return null;
        } catch (Exception e) {
            throw TaskUtils.toApiException(e);
        }
    }
}
