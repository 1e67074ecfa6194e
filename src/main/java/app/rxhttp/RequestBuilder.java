/*
 * Generic fluent builder that wraps an HttpRequestBuilder delegate P and returns itself as the
 * subtype R. Static factories format the URL and wrap a RequestFactory request in the matching
 * builder subclass, while static setters push global state into Cache, DownloadConfig and
 * DebugSettings. At send time buildRequest runs prepare (callback tag, then base URL) and caches
 * the built Request, and buildClient derives and caches an OkHttpClient from the default client,
 * the timeouts and a cache interceptor. createCall pairs the two, and the execute and getBody
 * helpers run the call synchronously and parse the response.
 */
package app.rxhttp;

import app.cache.CacheInterceptor;
import app.download.Cache;
import app.download.DownloadConfig;

import app.policy.CacheStrategy;
import app.policy.RequestFailureMode;

import app.callback.Callback;
import app.callback.Params;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.entity.CacheAge;
import app.entity.TypeInfo;

import androidx.annotation.NonNull;

import http.request.HttpRequestBuilder;
import app.param.RequestFactory;

import app.parser.ResponseParser;
import app.parser.TypeParser;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.utils.DebugSettings;
import app.utils.DebugTag;

public class RequestBuilder<P extends HttpRequestBuilder, R extends RequestBuilder>
        extends RequestBase {

    /**
     * The client cached by buildClient after its first call; once set, later timeout or cache-mode
     * changes no longer affect the client returned.
     */
    public OkHttpClient client;
    /**
     * The three timeouts are in milliseconds as applied by buildClient; 0 keeps the default
     * client's value.
     */
    public int readTimeout;
    public int writeTimeout;
    public int connectTimeout;

    /**
     * Read once, when each builder is constructed, so replacing the global callback or client
     * afterwards does not change the value an existing builder holds.
     */
    public Callback defaultConfig = Cache.getDefaultCallback();
    public OkHttpClient defaultClient = DownloadConfig.getDefaultClient();

    public boolean enableCache = true;

    /**
     * Set by buildRequest; once non-null, the delegate is not prepared or built again.
     */
    public Request request;
    public P delegate;
    /**
     * String.format is skipped when no args are given, so a URL containing '%' such as "/q?p=50%"
     * comes back unchanged; with args, Locale.ROOT keeps number formatting independent of the
     * device locale.
     */
    public static String format(String url, Object... formatArgs) {
        if (formatArgs == null || formatArgs.length == 0) {
            return url;
        }
        return String.format(java.util.Locale.ROOT, url, formatArgs);
    }

    /**
     * Each factory formats the URL and wraps the matching RequestFactory request in the builder
     * type that exposes its body methods.
     */
    public static QueryRequestBuilder requestBuilder(String url, Object... formatArgs) {
        return new QueryRequestBuilder(RequestFactory.queryRequest(format(url, formatArgs)));
    }
    public static QueryRequestBuilder plainRequestBuilder(String url, Object... formatArgs) {
        return new QueryRequestBuilder(RequestFactory.plainQueryRequest(format(url, formatArgs)));
    }
    public static FileRequestBuilder fileRequestBuilder(String url, Object... formatArgs) {
        return new FileRequestBuilder(RequestFactory.file(format(url, formatArgs)));
    }
    public static FormRequestBuilder formRequestBuilder(String url, Object... formatArgs) {
        return new FormRequestBuilder(RequestFactory.form(format(url, formatArgs)));
    }
    public static BodyRequestBuilder bodyRequestBuilder(String url, Object... formatArgs) {
        return new BodyRequestBuilder(RequestFactory.body(format(url, formatArgs)));
    }
    public static JsonRequestBuilder jsonRequestBuilder(String url, Object... formatArgs) {
        return new JsonRequestBuilder(RequestFactory.json(format(url, formatArgs)));
    }
    public static FileRequestBuilder uploadRequestBuilder(String url, Object... formatArgs) {
        return new FileRequestBuilder(RequestFactory.fileUpload(format(url, formatArgs)));
    }
    public static FormRequestBuilder formUploadBuilder(String url, Object... formatArgs) {
        return new FormRequestBuilder(RequestFactory.formUpload(format(url, formatArgs)));
    }
    public static BodyRequestBuilder bodyUploadBuilder(String url, Object... formatArgs) {
        return new BodyRequestBuilder(RequestFactory.bodyUpload(format(url, formatArgs)));
    }
    public static JsonRequestBuilder jsonUploadBuilder(String url, Object... formatArgs) {
        return new JsonRequestBuilder(RequestFactory.jsonUpload(format(url, formatArgs)));
    }
    public static FileRequestBuilder downloadRequestBuilder(String url, Object... formatArgs) {
        return new FileRequestBuilder(RequestFactory.fileDownload(format(url, formatArgs)));
    }

    public static FormRequestBuilder formDownloadBuilder(String url, Object... formatArgs) {
        return new FormRequestBuilder(RequestFactory.formDownload(format(url, formatArgs)));
    }

    public static BodyRequestBuilder bodyDownloadBuilder(String url, Object... formatArgs) {
        return new BodyRequestBuilder(RequestFactory.bodyDownload(format(url, formatArgs)));
    }

    public static JsonRequestBuilder jsonDownloadBuilder(String url, Object... formatArgs) {
        return new JsonRequestBuilder(RequestFactory.jsonDownload(format(url, formatArgs)));
    }
    public RequestBuilder(P delegate) {
        this.delegate = delegate;
    }

    // Absolute URLs are returned as they are; relative ones are joined to the base URL with one slash.
    public static String resolveUrl(String urlOrPath, String baseUrl) {
        String BASEURL = baseUrl;
        if (urlOrPath.startsWith("http")) {
            return urlOrPath;
        } else if (urlOrPath.startsWith("/")) {
            if (BASEURL.endsWith("/")) {
                return BASEURL + urlOrPath.substring(1);

            } else {
                return BASEURL + urlOrPath;
            }
        } else {
            if (BASEURL.endsWith("/")) {
                return BASEURL + urlOrPath;
            } else {
                return BASEURL + "/" + urlOrPath;
            }
        }
    }


    /**
     * These static setters change state shared by all builders rather than this instance.
     */
    public static void setGlobalParams(Params<HttpRequestBuilder<?>, HttpRequestBuilder<?>> params) {
        Cache.setGlobalParams(params);
    }

    public static void setGlobalHeaders(Params<String, String> headers) {
        Cache.setGlobalHeaders(headers);
    }

    public static void setDefaultCallback(Callback callback) {
        Cache.setDefaultCallback(callback);
    }


    /**
     * The one-argument form keeps JSON debug output off by passing false.
     */
    public static void setDebug(boolean debug) {
        setDebug(debug, false);
    }

    public static void setDebug(boolean debug, boolean isJsonDebug) {
        DebugSettings.setDebug(debug,isJsonDebug);
    }


    /**
     * The casts to R are unchecked and hold only when R is the concrete subclass, which is the
     * case for every builder the factories create.
     */
    public R setDelegate(P delegate) {
        this.delegate = delegate;
        return (R) this;
    }

    public static FileRequestBuilder fileRequest(String url, Object... formatArgs) {
        return new FileRequestBuilder(RequestFactory.fileRequest(format(url, formatArgs)));
    }

    public static FormRequestBuilder formRequest(String url, Object... formatArgs) {
        return new FormRequestBuilder(RequestFactory.formRequest(format(url, formatArgs)));
    }

    public static BodyRequestBuilder bodyRequest(String url, Object... formatArgs) {
        return new BodyRequestBuilder(RequestFactory.bodyRequest(format(url, formatArgs)));
    }
    public static JsonRequestBuilder jsonRequest(String url, Object... formatArgs) {
        return new JsonRequestBuilder(RequestFactory.jsonRequest(format(url, formatArgs)));
    }
    public static void setDefaultClient(OkHttpClient client) {
        DownloadConfig.setDefaultClient(client);
    }

    public static void setDefaultClient(OkHttpClient client, boolean isCommonParams) {
        DownloadConfig.setDefaultClient(client, isCommonParams);
    }

    public static boolean isDebug() {
        return DownloadConfig.isDebug();
    }

    /**
     * Null is rejected explicitly. The value replaces defaultClient, so it takes effect only if
     * buildClient has not yet cached a client.
     */
    public R setClient(@NonNull OkHttpClient client) {
        if (client == null)
            throw new java.lang.IllegalArgumentException("okClient can not be null");
        this.defaultClient = client;
        return (R) this;
    }

    public R setMethod(String method) {
        delegate.setMethod(method);
        return (R) this;
    }

    public R setMethodIf(String method, boolean condition) {
        if (condition) {
            delegate.setMethod(method);
        }
        return (R) this;
    }

    public R setUrl(String url) {
        delegate.setUrl(url);
        return (R) this;
    }

    public R setFullUrl(String url) {
        delegate.setFullUrl(url);
        return (R) this;
    }

    /**
     * addParam and addParam2 reach different delegate methods (addParam and putParam), as do
     * setParams through setParams4 (setParams, addParams, replaceParams and putParams).
     */
    public R addParam(String key, Object value) {
        delegate.addParam(key, value);
        return (R) this;
    }

    public R addParam2(String key, Object value) {
        delegate.putParam(key, value);
        return (R) this;
    }

    public R setParams(Map<String, ?> params) {
        delegate.setParams(params);
        return (R) this;
    }

    public R setParams2(Map<String, ?> params) {
        delegate.addParams(params);
        return (R) this;
    }


    public R setParams3(Map<String, ?> params) {
        delegate.replaceParams(params);
        return (R) this;
    }

    public R setParams4(Map<String, ?> params) {
        delegate.putParams(params);
        return (R) this;
    }

    public R setHeaders(Headers headers) {
        delegate.setHeaders(headers);
        return (R) this;
    }

    public R setHeaders(Headers.Builder headers) {
        delegate.setHeaders(headers);
        return (R) this;
    }

    /**
     * The map overload calls setHeadersMap, whereas setHeaders2 calls addHeaders.
     */
    public R setHeaders(Map<String, String> headers) {
        delegate.setHeadersMap(headers);
        return (R) this;
    }

    public R setHeaders2(Map<String, String> headers) {
        delegate.addHeaders(headers);
        return (R) this;
    }


    public R setCacheControl(CacheControl cacheControl) {
        delegate.setCacheControl(cacheControl);
        return (R) this;
    }

    public R setCacheMode(RequestFailureMode cacheMode) {
        delegate.setCacheMode(cacheMode);
        return (R) this;
    }

    public R setCacheEnabled(boolean enabled) {
        delegate.setCacheEnabled(enabled);
        return (R) this;
    }

    /**
     * Passes -1 as cacheMillis and false for read-only, so only the max age is given.
     */
    public R setMaxAge(long maxAgeMillis) {
        return withRange(maxAgeMillis, -1, false);
    }

    public R setCacheTime(long maxAgeMillis, long cacheMillis) {
        return withRange(maxAgeMillis, cacheMillis, false);
    }

    public R setCacheTime(long maxAgeMillis, boolean isOnlyReadCache) {
        return withRange(maxAgeMillis, -1, isOnlyReadCache);
    }

    /**
     * Both values go to delegate.setRange. When isOnlyReadCache is true, a CacheAge tag carrying
     * maxAgeMillis is also added, e.g. withRange(60000, -1, true) sets the range and tags
     * CacheAge(60000).
     */
    @Override
    public R withRange(long maxAgeMillis, long cacheMillis, boolean isOnlyReadCache) {
        delegate.setRange(maxAgeMillis, cacheMillis);
        if (isOnlyReadCache) {
            delegate.setTag(CacheAge.class, new CacheAge(maxAgeMillis));
        }
        return (R) this;
    }

    public R clearCache() {
        delegate.clearCache();
        return (R) this;
    }


    /**
     * Seconds are handed to the delegate, unlike the millisecond connect, read and write fields
     * that buildClient applies.
     */
    public R setTimeout(long seconds) {
        delegate.setTimeout(seconds);
        return (R) this;
    }

    /**
     * Despite its name, this sets the write timeout in milliseconds that buildClient applies.
     */
    public R setDepth(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return (R) this;
    }

    public R setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return (R) this;
    }

    public R setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return (R) this;
    }


    /**
     * Sends the flag as a "data-decrypt" header whose text is "true" or "false".
     */
    public R setDecrypt(boolean isDecrypt) {
        delegate.addHeader("data-decrypt", String.valueOf(isDecrypt));
        return (R) this;
    }

    public R addHeader(String key, String value) {
        delegate.addHeader(key, value);
        return (R) this;
    }

    /**
     * addHeader2 calls the delegate's setHeader, unlike addHeader.
     */
    public R addHeader2(String key, String value) {
        delegate.setHeader(key, value);
        return (R) this;
    }

    public R addHeaderIf(String key, String value, boolean condition) {
        if (condition) {
            delegate.addHeader(key, value);
        }
        return (R) this;
    }

    public R addHeaderValue(String key, Object value) {
        delegate.addHeaderValue(key, value);
        return (R) this;
    }

    /**
     * Overwrites the full URL with getSimpleUrl() resolved against a fixed base by resolveUrl;
     * prepare and getUrl both call it.
     */
    public final P setBaseUrl(P request) {
        request.setFullUrl(resolveUrl(request.getSimpleUrl(), "https://service.example/card"));
        return request;
    }

    public R setTag(Object tag) {
        delegate.setTag(tag);
        return (R) this;
    }

    public <T> R setTag(Class<? super T> type, T tag) {
        delegate.setTag(type, tag);
        return (R) this;
    }
    /**
     * setTag2(String) and setTag2(String, String) reach different delegate methods, setTagUrl and
     * putTag.
     */
    public R setTag2(String url) {
        delegate.setTagUrl(url);
        return (R) this;
    }
    public R setTag(String key, String value) {
        delegate.setTag(key, value);
        return (R) this;
    }

    public R setTag(String key, Object value) {
        delegate.setTag(key, value);
        return (R) this;
    }

    public R setTag2(String key, String value) {
        delegate.putTag(key, value);
        return (R) this;
    }

    public R setTag3(String url) {
        delegate.setTagPath(url);
        return (R) this;
    }

    /**
     * The callback tag is set first and the base URL second; buildRequest calls this before
     * delegate.buildRequest so both are in place when the Request is built.
     */
    public final void prepare() {
        setCallback(delegate);
        setBaseUrl(delegate);
    }



    /**
     * Stores defaultConfig as the tag keyed by Callback.class on the given request.
     */
    public final R setCallback(P request) {
        request.setTag(Callback.class, defaultConfig);
        return (R) this;
    }

    /**
     * Returns the cached client if there is one. Otherwise a builder is derived from defaultClient
     * only when something differs. For example, connectTimeout 5000, the other timeouts 0 and
     * cache mode ONLY_NETWORK yield a copy with a 5-second connect timeout, while all zeros with
     * ONLY_NETWORK return defaultClient itself. Any other cache mode adds a CacheInterceptor built
     * from the delegate's CacheStrategy.
     */
    public OkHttpClient buildClient() {
        if (client != null) {
            return client;
        }
        OkHttpClient okHttpClient = defaultClient;
        OkHttpClient.Builder builder = null;
        if (connectTimeout != 0) {
            builder = okHttpClient.newBuilder();
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout != 0) {
            if (builder == null)
                builder = okHttpClient.newBuilder();
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        if (writeTimeout != 0) {
            if (builder == null)
                builder = okHttpClient.newBuilder();
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }
        if (delegate.getCacheMode() != RequestFailureMode.ONLY_NETWORK) {
            if (builder == null)
                builder = okHttpClient.newBuilder();
            builder.addInterceptor(new CacheInterceptor(getCacheStrategy()));
        }

        if (builder != null) {
            okHttpClient = builder.build();
        }
        // Caching here means the client used for debug logging in buildRequest is the same one
        // createCall later uses.
        client = okHttpClient;
        return okHttpClient;
    }

    /**
     * The Request is built only once; later calls skip prepare and the delegate. In debug mode
     * every call returns a copy with a fresh DebugTag and stores that copy back, while the request
     * is logged only on the first build.
     */
    public final Request buildRequest() {
        boolean isDebug = DebugSettings.isEnabled();
        if (request == null) {
            prepare();
            request = delegate.buildRequest();
            if (isDebug) {
                 DebugSettings.logRequest(request, buildClient().cookieJar());
            }
        }
        if (isDebug) {
            request = request.newBuilder().tag(DebugTag.class, new DebugTag()).build();
        }
        return request;
    }

    /**
     * The request is built before the client, so in debug mode the client may already have been
     * cached by the logging step.
     */
    @Override
    public final Call createCall() {
        Request request = buildRequest();
        return buildClient().newCall(request);
    }

    /**
     * String.valueOf turns a null method into the text "null" rather than throwing.
     */
    public String getMethod() {
        return String.valueOf(delegate.getMethod());
    }

    public boolean isCacheEnabled() {
        return delegate.isCacheEnabled();
    }

    public P getDelegate() {
        return delegate;
    }

    public CacheStrategy getCacheStrategy() {
        return delegate.getCacheStrategy();
    }

    public Headers.Builder getHeadersBuilder() {
        return delegate.getHeadersBuilder();
    }

    public Headers getHeaders() {
        return delegate.getHeaders();
    }

    public String getHeader(String key) {
        return delegate.getHeader(key);
    }

    /**
     * Resolves the base URL first, so the value reflects resolveUrl even before prepare runs; this
     * also rewrites the delegate's full URL.
     */
    public String getUrl() {
        setBaseUrl(delegate);
        return delegate.getUrl();
    }


    /**
     * This blocks the calling thread, and under OkHttp's rules the caller must close the returned
     * Response.
     */
    public Response execute2() throws IOException {
        return createCall().execute();
    }



    /**
     * Runs the call and hands the response to the parser; an IOException from the call propagates
     * unchanged.
     */
    public <T> T execute3(ResponseParser<T> parser) throws IOException {
        return parser.parse(execute2());
    }


    public <T> T getBody(Class<T> type) throws IOException {
        return execute3(new TypeParser<>(type));
    }

    /**
     * Combines List.class and the element class into a TypeInfo, so TypeParser is given the list
     * type rather than the bare element class.
     */
    public <T> List<T> getList(Class<T> type) throws IOException {
        TypeInfo listType = TypeInfo.of(List.class, type);
        return execute3(new TypeParser<>(listType));
    }

    public String getString() throws IOException {
        return getBody(String.class);
    }


}
