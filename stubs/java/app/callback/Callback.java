// Stand-in for RxHttp's IConverter (RxHttp is not served): converts response bodies to values and
// values to request bodies.
package app.callback;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface Callback {
    /** needDecode: whether the global result decoder applies to the body text. */
    <T> T convert(ResponseBody body, Type type, boolean needDecode) throws IOException;

    <T> RequestBody convert(T value) throws IOException;
}
