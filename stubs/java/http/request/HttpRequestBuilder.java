// Stand-in for RxHttp's Param interface (RxHttp is not served): what the request builders ask of a
// request description. BaseRequest holds the state and turns it into an OkHttp Request.
package http.request;

import java.util.Map;

import app.policy.CacheStrategy;
import app.policy.RequestFailureMode;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Request;

/**
 * Declares a chainable request description: each setter returns the self type P, getters read back
 * method, url, headers and cache settings, and buildRequest yields an OkHttp Request.
 */
public interface HttpRequestBuilder<P extends HttpRequestBuilder<P>> {

    P setMethod(String method);

    RequestMethod getMethod();

    P setUrl(String url);

    P setFullUrl(String url);

    String getSimpleUrl();

    String getUrl();

    P addParam(String key, Object value);

    P putParam(String key, Object value);

    P setParams(Map<String, ?> params);

    P addParams(Map<String, ?> params);

    P replaceParams(Map<String, ?> params);

    P putParams(Map<String, ?> params);

    P setHeaders(Headers headers);

    P setHeaders(Headers.Builder headers);

    P setHeadersMap(Map<String, String> headers);

    P addHeaders(Map<String, String> headers);

    P addHeader(String key, String value);

    P setHeader(String key, String value);

    P addHeaderValue(String key, Object value);

    Headers.Builder getHeadersBuilder();

    Headers getHeaders();

    String getHeader(String key);

    P setCacheControl(CacheControl cacheControl);

    P setCacheMode(RequestFailureMode cacheMode);

    RequestFailureMode getCacheMode();

    P setCacheEnabled(boolean enabled);

    boolean isCacheEnabled();

    CacheStrategy getCacheStrategy();

    P clearCache();

    P setRange(long startIndex, long endIndex);

    P setTimeout(long seconds);

    P setTag(Object tag);

    <T> P setTag(Class<? super T> type, T tag);

    P setTag(String key, String value);

    P setTag(String key, Object value);

    P putTag(String key, String value);

    P setTagUrl(String url);

    P setTagPath(String path);

    Request buildRequest();
}
