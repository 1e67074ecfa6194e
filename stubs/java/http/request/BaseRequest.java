// Stand-in for RxHttp's AbstractParam (RxHttp is not served): the state of one request (method, url,
// query, headers, tags, cache settings) and how it becomes an OkHttp Request. Subclasses add a body.
package http.request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.callback.Callback;
import app.callback.Params;
import app.download.Cache;
import app.download.DownloadConfig;
import app.policy.CacheStrategy;
import app.policy.RequestFailureMode;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<P extends BaseRequest<P>> implements HttpRequestBuilder<P> {

    private String url;
    private String fullUrl;
    private RequestMethod method;
    /** Query parameters in the order they were added; a key may repeat. */
    private final List<Map.Entry<String, Object>> queryParams = new ArrayList<>();
    private Headers.Builder headersBuilder = new Headers.Builder();
    private final Map<Class<?>, Object> tags = new LinkedHashMap<>();
    private final Map<String, Object> namedTags = new LinkedHashMap<>();
    private CacheControl cacheControl;
    private RequestFailureMode cacheMode = RequestFailureMode.ONLY_NETWORK;
    private String cacheKey;
    /** Milliseconds a cached response stays valid; -1 keeps it forever. */
    private long cacheValidTime = -1;
    /** Whether the global parameters of {@link Cache#setGlobalParams} are applied to this request. */
    private boolean cacheEnabled = DownloadConfig.isCommonParams();

    public BaseRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    private P self() {
        return (P) this;
    }

    @Override
    public RequestMethod getMethod() {
        return method;
    }

    @Override
    public P setMethod(String method) {
        this.method = RequestMethod.valueOf(method.toUpperCase(java.util.Locale.ROOT));
        return self();
    }

    @Override
    public P setUrl(String url) {
        this.url = url;
        this.fullUrl = null;
        return self();
    }

    @Override
    public P setFullUrl(String url) {
        this.fullUrl = url;
        return self();
    }

    @Override
    public String getSimpleUrl() {
        return url;
    }

    /** The full url with the query parameters. */
    @Override
    public String getUrl() {
        return buildHttpUrl().toString();
    }

    public HttpUrl buildHttpUrl() {
        HttpUrl.Builder builder = HttpUrl.get(fullUrl != null ? fullUrl : url).newBuilder();
        for (Map.Entry<String, Object> e : queryParams) {
            builder.addQueryParameter(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        return builder.build();
    }

    /** Adds a query parameter. */
    @Override
    public P addParam(String key, Object value) {
        queryParams.add(new java.util.AbstractMap.SimpleEntry<>(key, value));
        return self();
    }

    /** Adds a parameter where this kind of request keeps them: the query here, the body in body requests. */
    @Override
    public P putParam(String key, Object value) {
        return addParam(key, value);
    }

    /** Replaces all query parameters with the map's entries; null leaves none. */
    @Override
    public P setParams(Map<String, ?> params) {
        queryParams.clear();
        if (params != null) addParams(params);
        return self();
    }

    @Override
    public P addParams(Map<String, ?> params) {
        for (Map.Entry<String, ?> e : params.entrySet()) addParam(e.getKey(), e.getValue());
        return self();
    }

    /** Each key of the map replaces the query values stored under it. */
    @Override
    public P replaceParams(Map<String, ?> params) {
        for (Map.Entry<String, ?> e : params.entrySet()) {
            Iterator<Map.Entry<String, Object>> it = queryParams.iterator();
            while (it.hasNext()) {
                if (it.next().getKey().equals(e.getKey())) it.remove();
            }
            addParam(e.getKey(), e.getValue());
        }
        return self();
    }

    @Override
    public P putParams(Map<String, ?> params) {
        for (Map.Entry<String, ?> e : params.entrySet()) putParam(e.getKey(), e.getValue());
        return self();
    }

    @Override
    public P setHeaders(Headers headers) {
        headersBuilder = headers.newBuilder();
        return self();
    }

    @Override
    public P setHeaders(Headers.Builder headers) {
        headersBuilder = headers;
        return self();
    }

    @Override
    public P setHeadersMap(Map<String, String> headers) {
        headersBuilder = new Headers.Builder();
        return addHeaders(headers);
    }

    @Override
    public P addHeaders(Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) headersBuilder.add(e.getKey(), e.getValue());
        return self();
    }

    @Override
    public P addHeader(String key, String value) {
        headersBuilder.add(key, value);
        return self();
    }

    @Override
    public P setHeader(String key, String value) {
        headersBuilder.set(key, value);
        return self();
    }

    @Override
    public P addHeaderValue(String key, Object value) {
        return addHeader(key, String.valueOf(value));
    }

    @Override
    public Headers.Builder getHeadersBuilder() {
        return headersBuilder;
    }

    @Override
    public Headers getHeaders() {
        return headersBuilder.build();
    }

    @Override
    public String getHeader(String key) {
        return headersBuilder.get(key);
    }

    @Override
    public P setCacheControl(CacheControl cacheControl) {
        this.cacheControl = cacheControl;
        return self();
    }

    @Override
    public P setCacheMode(RequestFailureMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    @Override
    public RequestFailureMode getCacheMode() {
        return cacheMode;
    }

    @Override
    public P setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
        return self();
    }

    @Override
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /** How long a cached answer to this request stays valid, in milliseconds. */
    public P setCacheMaxAge(long maxAgeMillis) {
        this.cacheValidTime = maxAgeMillis;
        return self();
    }

    /** Same as {@link #setCacheMaxAge}: the cache valid time in milliseconds. */
    @Override
    public P setTimeout(long validTimeMillis) {
        return setCacheMaxAge(validTimeMillis);
    }

    @Override
    public CacheStrategy getCacheStrategy() {
        return new CacheStrategy(cacheKey, cacheValidTime, cacheMode);
    }

    /** Drops the stored answer to this request from the response cache. */
    @Override
    public P clearCache() {
        if (Cache.isSetup()) {
            try {
                Cache.getInstance().remove(new Request.Builder().url(buildHttpUrl()).build(), cacheKey);
            } catch (IOException ignored) {
                // nothing stored
            }
        }
        return self();
    }

    /** Asks for bytes startIndex..endIndex; a negative endIndex means up to the end. */
    @Override
    public P setRange(long startIndex, long endIndex) {
        if (startIndex >= 0) {
            headersBuilder.set("Range", "bytes=" + startIndex + "-" + (endIndex >= 0 ? String.valueOf(endIndex) : ""));
        }
        return self();
    }

    @Override
    public P setTag(Object tag) {
        return setTag(Object.class, tag);
    }

    @Override
    public <T> P setTag(Class<? super T> type, T tag) {
        if (tag == null) tags.remove(type);
        else tags.put(type, tag);
        return self();
    }

    public <T> T getTag(Class<T> type) {
        return type.cast(tags.get(type));
    }

    /** Named tags travel with the request as one Map tag. */
    @Override
    public P setTag(String key, String value) {
        namedTags.put(key, value);
        return self();
    }

    @Override
    public P setTag(String key, Object value) {
        namedTags.put(key, value);
        return self();
    }

    /** Like setTag, but keeps a value already stored under the key. */
    @Override
    public P putTag(String key, String value) {
        if (!namedTags.containsKey(key)) namedTags.put(key, value);
        return self();
    }

    /** Stores the response cache entry of this request under the given url. */
    @Override
    public P setTagUrl(String url) {
        this.cacheKey = url;
        return self();
    }

    @Override
    public P setTagPath(String path) {
        return setTag(String.class, path);
    }

    /** The request body; null for requests that send none. */
    public RequestBody buildBody() {
        return null;
    }

    /** Turns an object into a body with the converter tagged on this request, or the default one. */
    protected RequestBody convertBody(Object value) {
        Callback callback = getTag(Callback.class);
        if (callback == null) callback = Cache.getDefaultCallback();
        try {
            return callback.convert(value);
        } catch (IOException e) {
            throw new IllegalArgumentException(value + " can not be converted to RequestBody", e);
        }
    }

    @Override
    public Request buildRequest() {
        if (cacheEnabled) {
            Params<HttpRequestBuilder<?>, HttpRequestBuilder<?>> globalParams = Cache.getGlobalParams();
            if (globalParams != null) globalParams.apply(this);
        }
        RequestBody body = method.hasBody() ? buildBody() : null;
        if (method.hasBody() && body == null) body = RequestBody.create(new byte[0], null);
        Request.Builder builder = new Request.Builder()
                .url(ServerSetting.apply(buildHttpUrl()))
                .method(method.name(), body)
                .headers(headersBuilder.build());
        if (cacheControl != null) builder.cacheControl(cacheControl);
        for (Map.Entry<Class<?>, Object> e : tags.entrySet()) {
            builder.tag((Class<Object>) e.getKey(), e.getValue());
        }
        if (!namedTags.isEmpty()) builder.tag(Map.class, new LinkedHashMap<>(namedTags));
        return builder.build();
    }
}
