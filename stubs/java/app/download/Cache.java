// Stand-in for RxHttp's plugin hooks (RxHttp is not served): the default converter (Gson), the global
// parameters hook, the result decoder and the response cache on disk.
package app.download;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import app.callback.Callback;
import app.callback.Params;
import app.httpcache.InternalCache;
import http.request.HttpRequestBuilder;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class Cache {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /** Gson converter: String asks for the text itself, anything else is read as JSON. */
    public static final Callback GSON_CALLBACK = new Callback() {
        private final Gson gson = new Gson();

        @Override
        @SuppressWarnings("unchecked")
        public <T> T convert(ResponseBody body, Type type, boolean needDecode) throws IOException {
            String text = body.string();
            if (needDecode && resultDecoder != null) text = resultDecoder.apply(text);
            if (type == String.class) return (T) text;
            try {
                return gson.fromJson(text, type);
            } catch (RuntimeException e) {
                throw new IOException("can not parse " + type + " from: " + text, e);
            }
        }

        @Override
        public <T> RequestBody convert(T value) {
            return RequestBody.create(gson.toJson(value), JSON);
        }
    };

    private static volatile Callback defaultCallback = GSON_CALLBACK;
    private static volatile Params<HttpRequestBuilder<?>, HttpRequestBuilder<?>> globalParams;
    private static volatile Params<String, String> resultDecoder;
    private static volatile InternalCache instance;

    private Cache() {
    }

    public static Callback getDefaultCallback() {
        return defaultCallback;
    }

    public static void setDefaultCallback(Callback callback) {
        defaultCallback = callback;
    }

    /** Runs on every request as it is built, unless the request turned it off. */
    public static void setGlobalParams(Params<HttpRequestBuilder<?>, HttpRequestBuilder<?>> params) {
        globalParams = params;
    }

    public static Params<HttpRequestBuilder<?>, HttpRequestBuilder<?>> getGlobalParams() {
        return globalParams;
    }

    /** Decodes response text before it is parsed, unless the request sent data-decrypt: false. */
    public static void setGlobalHeaders(Params<String, String> decoder) {
        resultDecoder = decoder;
    }

    /** Opens the response cache in the directory, holding at most maxSize bytes. */
    public static void setup(File directory, long maxSize) {
        instance = new InternalCache(directory, maxSize);
    }

    public static boolean isSetup() {
        return instance != null;
    }

    public static InternalCache getInstance() {
        InternalCache cache = instance;
        if (cache == null) throw new IllegalStateException("Call Cache.setup(File, long) before caching responses");
        return cache;
    }
}
