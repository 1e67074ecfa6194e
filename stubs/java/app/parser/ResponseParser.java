// Stand-in for RxHttp's Parser (RxHttp is not served): turns an OkHttp response into a value.
package app.parser;

import java.io.IOException;

import okhttp3.Response;

public interface ResponseParser<T> {
    T parse(Response response) throws IOException;
}
