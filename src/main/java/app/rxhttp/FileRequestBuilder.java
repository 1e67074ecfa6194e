/*
 * Fluent wrapper over a BodyRequest whose body is one payload: a raw object, a prebuilt
 * RequestBody, a string, bytes, a ByteString, a File or a content Uri. Each setter forwards to one
 * delegate method and returns this builder. Building and executing the call is inherited from
 * RequestBuilder.
 */
package app.rxhttp;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.File;

import http.request.BodyRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.ByteString;

public class FileRequestBuilder extends TypedRequestBuilder<BodyRequest, FileRequestBuilder> {


    public FileRequestBuilder(BodyRequest delegate) {
        super(delegate);
    }

    /**
     * Java picks the overload from the static type, so an argument declared as Object goes to
     * setRawBody even when it is a RequestBody at run time; declare it as RequestBody to reach
     * setRequestBody.
     */
    public FileRequestBuilder setBody(Object object) {
        delegate.setRawBody(object);
        return this;
    }

    public FileRequestBuilder setBody(RequestBody body) {
        delegate.setRequestBody(body);
        return this;
    }

    public FileRequestBuilder setContent(String json, @Nullable MediaType contentType) {
        delegate.setString(json, contentType);
        return this;
    }

    public FileRequestBuilder setContent(ByteString content, @Nullable MediaType contentType) {
        delegate.setByteString(content, contentType);
        return this;
    }


    public FileRequestBuilder setContent(byte[] data, @Nullable MediaType contentType) {
        delegate.setBytes(data, contentType);
        return this;
    }

    /**
     * offset and byteCount select a slice of data, e.g. offset 4 and byteCount 10 select bytes 4
     * through 13; they are passed on without range checks here.
     */
    public FileRequestBuilder setContent(byte[] data, @Nullable MediaType contentType,
                                         int offset, int byteCount) {
        delegate.setBytes(data, contentType, offset, byteCount);
        return this;
    }


    /**
     * The overloads without a content type call the delegate's shorter overloads, which use their
     * own default type, rather than passing null.
     */
    public FileRequestBuilder setFile(File file) {
        delegate.setFile(file);
        return this;
    }

    public FileRequestBuilder setFile(File file, @Nullable MediaType contentType) {
        delegate.setFile(file, contentType);
        return this;
    }

    public FileRequestBuilder setUri(Uri uri, Context context) {
        delegate.setUri(uri, context);
        return this;
    }

    public FileRequestBuilder setUri(Uri uri, Context context, @Nullable MediaType contentType) {
        delegate.setUri(uri, context, contentType);
        return this;
    }

}
