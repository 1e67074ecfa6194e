/*
 * Fluent wrapper over a FormRequest for form and multipart bodies: fields, raw content, files,
 * Uris and prebuilt parts are each forwarded to the delegate, and every builder method returns
 * this builder. The Uri helpers first turn a Uri into a RequestBody or MultipartBody.Part through
 * RequestBodies. The plural helpers loop over their list or map and call the single-item methods,
 * so each item becomes its own part in iteration order. Sending and URL resolution come from the
 * inherited RequestBuilder.
 */
package app.rxhttp;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.entity.FormPart;

import app.param.FormRequest;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import http.util.RequestBodies;

public class FormRequestBuilder extends TypedRequestBuilder<FormRequest, FormRequestBuilder> {


    public FormRequestBuilder(FormRequest delegate) {
        super(delegate);
    }


    /**
     * Unlike setFields, this calls the delegate's setAllFields and is the overload marked as
     * accepting a null map.
     */
    public FormRequestBuilder setAllFields(@Nullable Map<String, ?> map) {
        delegate.setAllFields(map);
        return this;
    }

    /**
     * Despite its name, this forwards to addAll, the same call that BodyRequestBuilder.setMap and
     * JsonRequestBuilder.setMap make.
     */
    public FormRequestBuilder setFields(Map<String, ?> map) {
        delegate.addAll(map);
        return this;
    }

    public FormRequestBuilder clearFields() {
        delegate.clearFields();
        return this;
    }

    public FormRequestBuilder setContent(@Nullable MediaType contentType, byte[] content) {
        delegate.addContent(contentType, content);
        return this;
    }

    public FormRequestBuilder setContent(@Nullable MediaType contentType, byte[] content, int offset, int byteCount) {
        delegate.addContent(contentType, content, offset, byteCount);
        return this;
    }


    public FormRequestBuilder addField(String key, Object value) {
        delegate.add(key, value);
        return this;
    }

    /**
     * putField, setField and setField2 reach three different delegate methods (putField, setField
     * and replaceField); choose by the delegate behaviour wanted for a key that already exists.
     */
    public FormRequestBuilder putField(String key, Object value) {
        delegate.putField(key, value);
        return this;
    }

    public FormRequestBuilder setField(String key, Object value) {
        delegate.setField(key, value);
        return this;
    }

    public FormRequestBuilder setField2(String key, Object value) {
        delegate.replaceField(key, value);
        return this;
    }

    /**
     * A String argument selects this overload at compile time and reaches the delegate's addField;
     * any other value type goes through addField(String, Object) to add.
     */
    public FormRequestBuilder addField(String key, String value) {
        delegate.addField(key, value);
        return this;
    }

    /**
     * The third argument is passed as a plain string content type for this one field, not as a
     * MediaType.
     */
    public FormRequestBuilder addField(String key, String value, String contentType) {
        delegate.addField(key, value, contentType);
        return this;
    }

    public FormRequestBuilder addFieldIf(String key, Object value, boolean condition) {
        if (condition) {
            delegate.add(key, value);
        }
        return this;
    }

    public FormRequestBuilder setType(MediaType contentType) {
        delegate.setType(contentType);
        return this;
    }

    /**
     * Deprecated alias that makes the same delegate.addFile(key, file) call as addFile(String,
     * File).
     */
    @Deprecated
    public FormRequestBuilder addFileField(String key, File file) {
        delegate.addFile(key, file);
        return this;
    }

    public FormRequestBuilder addFile(String key, File file) {
        delegate.addFile(key, file);
        return this;
    }


    public FormRequestBuilder addFile(String key, String filename, File file) {
        delegate.addFile(key, filename, file);
        return this;
    }

    /**
     * Deprecated alias; it forwards to addList2, so both names add the list through
     * delegate.addList.
     */
    @Deprecated
    public <T> FormRequestBuilder addList(String key, List<T> list) {
        return addList2(key, list);
    }


    public <T> FormRequestBuilder addList2(String key, List<T> list) {
        delegate.addList(key, list);
        return this;
    }

    /**
     * Deprecated alias for addParts2.
     */
    @Deprecated
    public FormRequestBuilder addParts(List<? extends FormPart> parts) {
        return addParts2(parts);
    }


    public FormRequestBuilder addParts2(List<? extends FormPart> parts) {
        delegate.addParts(parts);
        return this;
    }


    public FormRequestBuilder addPart(FormPart part) {
        delegate.addPart(part);
        return this;
    }

    public FormRequestBuilder addPart(MultipartBody.Part part) {
        delegate.addPart(part);
        return this;
    }

    public FormRequestBuilder addPart(RequestBody body) {
        delegate.addPart(body);
        return this;
    }


    public<T> FormRequestBuilder addMap(Map<String, T> map) {
        delegate.addMap(map);
        return this;
    }

    public FormRequestBuilder addBody(String key, String filename, RequestBody body) {
        delegate.addBody(key, filename, body);
        return this;
    }

    /**
     * Builds a body with RequestBodies.create and adds it through addPart(RequestBody), so no
     * field name is supplied for this part.
     */
    public FormRequestBuilder addUri(Context context, Uri uri) {
        delegate.addPart(RequestBodies.create(uri, context));
        return this;
    }

    public FormRequestBuilder addUri(Context context, Uri uri, @Nullable MediaType contentType) {
        delegate.addPart(RequestBodies.create(uri, context, contentType));
        return this;
    }

    /**
     * Builds a named part with RequestBodies.createPart from only the Uri, the context and the
     * key; the filename is left to that helper.
     */
    public FormRequestBuilder addFile(Context context, String key, Uri uri) {
        delegate.addPart(RequestBodies.createPart(uri, context, key));
        return this;
    }

    /**
     * Passes null as the filename, so only the key and the content type are supplied.
     */
    public FormRequestBuilder addFile(Context context, String key, Uri uri, @Nullable MediaType contentType) {
        delegate.addPart(RequestBodies.createPart(uri, context, key, null, contentType));
        return this;
    }

    public FormRequestBuilder addFile(Context context, String key, String filename, Uri uri) {
        delegate.addPart(RequestBodies.createPart(uri, context, key, filename));
        return this;
    }

    public FormRequestBuilder addFile(Context context, String key, String filename, Uri uri, @Nullable MediaType contentType) {
        delegate.addPart(RequestBodies.createPart(uri, context, key, filename, contentType));
        return this;
    }


    public FormRequestBuilder addPart(Headers headers, RequestBody body) {
        delegate.addPart(headers, body);
        return this;
    }


    /**
     * Each Uri becomes its own unnamed part through addUri, in list order; an empty list adds
     * nothing, and a null list throws NullPointerException in the for-each loop.
     */
    public FormRequestBuilder addUris(Context context, List<Uri> uriList) {
        for (Uri uri : uriList) {
            addUri(context, uri);
        }
        return this;
    }

    public FormRequestBuilder addUris(Context context, List<Uri> uriList, @Nullable MediaType contentType) {
        for (Uri uri : uriList) {
            addUri(context, uri, contentType);
        }
        return this;
    }

    /**
     * Every Uri is added under the same key, e.g. key "photos" with three Uris yields three parts,
     * all named "photos".
     */
    public FormRequestBuilder addFiles(Context context, String key, List<Uri> uris) {
        for (Uri uri : uris) {
            addFile(context, key, uri);
        }
        return this;
    }

    public FormRequestBuilder addFiles(Context context, String key, List<Uri> uris, @Nullable MediaType contentType) {
        for (Uri uri : uris) {
            addFile(context, key, uri, contentType);
        }
        return this;
    }

    /**
     * Adds one part per map entry, using the entry key as the field name; parts follow the map's
     * entry iteration order.
     */
    public FormRequestBuilder addFiles(Context context, Map<String, Uri> partMap) {
        for (Map.Entry<String, Uri> entry : partMap.entrySet()) {
            addFile(context, entry.getKey(), entry.getValue());
        }
        return this;
    }


    public FormRequestBuilder clearParts() {
        delegate.clearParts();
        return this;
    }

    /**
     * reset, reset2, reset3 and reset4 each call a different delegate method: reset, resetFields,
     * resetFiles and resetAll.
     */
    public FormRequestBuilder reset() {
        delegate.reset();
        return this;
    }

    public FormRequestBuilder reset2() {
        delegate.resetFields();
        return this;
    }

    public FormRequestBuilder reset3() {
        delegate.resetFiles();
        return this;
    }

    public FormRequestBuilder reset4() {
        delegate.resetAll();
        return this;
    }


    /**
     * Forwards to setFormTag, which is separate from the inherited setTag2 and setTag3 (they call
     * setTagUrl and setTagPath).
     */
    public FormRequestBuilder setTag4(String url) {
        delegate.setFormTag(url);
        return this;
    }

}
