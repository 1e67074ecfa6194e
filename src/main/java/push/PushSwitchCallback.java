/*
 * Turns a request's completion into the inherited callback's outcome: a SUCCESS error code sets a
 * null result, and any other code sets the exception.
 */
package push;

import com.hihonor.push.framework.aidl.IMessageEntity;
import com.hihonor.push.sdk.common.data.ApiException;

import ee.ApiCode;

/*
 * 开关请求回调
 */
public class PushSwitchCallback extends ApiRequest<Void> {

    public PushSwitchCallback(String apiName, IMessageEntity entity) {
        super(apiName, entity);
    }

    @Override
    public void onComplete(ApiException exceptionResult, Object resultResp) {
        ApiException exception = exceptionResult;
        // A missing exception is replaced with ERROR_UNKNOWN, so the code comparison below always
        // has an exception to read from.
        if (exceptionResult == null) {
            exception = ApiCode.ERROR_UNKNOWN.toApiException();
        }
        if (exception.getErrorCode() == ApiCode.SUCCESS.getErrorCode()) {
            callback.setResult(null);
        } else {
            exception.getErrorCode();
            callback.setException(exception);
        }
    }
}
