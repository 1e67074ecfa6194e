// Stand-in for RxHttp's AbstractParser/SimpleParser (RxHttp is not served): parses the response body
// into the type given, or into the type argument of an anonymous subclass.
package app.parser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.callback.Callback;
import app.download.Cache;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResultParser<T> implements ResponseParser<T> {

    protected Type type;

    /** Reads T from the generic superclass, e.g. {@code new ResultParser<List<Card>>() {}}. */
    protected ResultParser() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Missing type parameter.");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public ResultParser(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public T parse(Response response) throws IOException {
        return convert(response, type);
    }

    /**
     * Converts the body of a successful response with the converter tagged on its request (or the
     * default one); the response is closed afterwards. A failed HTTP status throws IOException.
     */
    @SuppressWarnings("unchecked")
    public static <R> R convert(Response response, Type type) throws IOException {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message() + " " + response.request().url());
            }
            if (body == null) throw new IOException("empty body: " + response.request().url());
            Callback callback = response.request().tag(Callback.class);
            if (callback == null) callback = Cache.getDefaultCallback();
            boolean decode = !"false".equals(response.request().header("data-decrypt"));
            return (R) callback.convert(body, type, decode);
        }
    }
}
