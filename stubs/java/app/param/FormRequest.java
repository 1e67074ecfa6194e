// Stand-in for RxHttp's FormParam (RxHttp is not served): a form body, url-encoded, or multipart once
// a part or a multipart type is given.
package app.param;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.entity.FormPart;
import http.request.RequestMethod;
import http.util.MediaTypes;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FormRequest extends BodyParam<FormRequest> {

    private final List<String[]> fields = new ArrayList<>();
    private final List<MultipartBody.Part> parts = new ArrayList<>();
    private MediaType multipartType;

    public FormRequest(String url, RequestMethod method) {
        super(url, method);
    }

    /** In a form request parameters are form fields. */
    @Override
    public FormRequest putParam(String key, Object value) {
        return add(key, value);
    }

    public FormRequest add(String key, Object value) {
        fields.add(new String[]{key, value == null ? "" : String.valueOf(value)});
        return this;
    }

    public FormRequest addField(String key, String value) {
        return add(key, value);
    }

    /** A field sent as its own multipart part with the given content type. */
    public FormRequest addField(String key, String value, String contentType) {
        MediaType type = contentType == null ? null : MediaType.parse(contentType);
        return addPart(MultipartBody.Part.createFormData(key, null, RequestBody.create(value, type)));
    }

    /** Adds the field only when the key has none yet. */
    public FormRequest putField(String key, Object value) {
        for (String[] f : fields) {
            if (f[0].equals(key)) return this;
        }
        return add(key, value);
    }

    /** Removes the key's values, then adds this one at the end. */
    public FormRequest setField(String key, Object value) {
        removeField(key);
        return add(key, value);
    }

    /** Replaces the key's first value where it stands, or adds it. */
    public FormRequest replaceField(String key, Object value) {
        for (String[] f : fields) {
            if (f[0].equals(key)) {
                f[1] = value == null ? "" : String.valueOf(value);
                return this;
            }
        }
        return add(key, value);
    }

    private void removeField(String key) {
        Iterator<String[]> it = fields.iterator();
        while (it.hasNext()) {
            if (it.next()[0].equals(key)) it.remove();
        }
    }

    public FormRequest addAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) add(e.getKey(), e.getValue());
        return this;
    }

    /** Replaces every field with the map's entries; null leaves none. */
    public FormRequest setAllFields(Map<String, ?> map) {
        fields.clear();
        if (map != null) addAll(map);
        return this;
    }

    public FormRequest clearFields() {
        fields.clear();
        return this;
    }

    public FormRequest addContent(MediaType contentType, byte[] content) {
        return addPart(RequestBody.create(content, contentType));
    }

    public FormRequest addContent(MediaType contentType, byte[] content, int offset, int byteCount) {
        return addPart(RequestBody.create(content, contentType, offset, byteCount));
    }

    public FormRequest setType(MediaType contentType) {
        this.multipartType = contentType;
        return this;
    }

    public FormRequest addFile(String key, File file) {
        return addFile(key, file.getName(), file);
    }

    public FormRequest addFile(String key, String filename, File file) {
        return addBody(key, filename, RequestBody.create(file, MediaTypes.fromFileName(filename)));
    }

    /** Files in the list become file parts, anything else a field, all under the same key. */
    public <T> FormRequest addList(String key, List<T> list) {
        for (T item : list) {
            if (item instanceof File) addFile(key, (File) item);
            else add(key, item);
        }
        return this;
    }

    public FormRequest addPart(FormPart part) {
        String filename = part.getFilename() != null ? part.getFilename() : part.getFile().getName();
        return addFile(part.getKey(), filename, part.getFile());
    }

    public FormRequest addParts(List<? extends FormPart> list) {
        for (FormPart part : list) addPart(part);
        return this;
    }

    public FormRequest addPart(MultipartBody.Part part) {
        parts.add(part);
        return this;
    }

    public FormRequest addPart(RequestBody body) {
        return addPart(MultipartBody.Part.create(body));
    }

    public FormRequest addPart(Headers headers, RequestBody body) {
        return addPart(MultipartBody.Part.create(headers, body));
    }

    /** File values become file parts, the others fields. */
    public <T> FormRequest addMap(Map<String, T> map) {
        for (Map.Entry<String, T> e : map.entrySet()) {
            if (e.getValue() instanceof File) addFile(e.getKey(), (File) e.getValue());
            else add(e.getKey(), e.getValue());
        }
        return this;
    }

    public FormRequest addBody(String key, String filename, RequestBody body) {
        return addPart(MultipartBody.Part.createFormData(key, filename, body));
    }

    public FormRequest clearParts() {
        parts.clear();
        return this;
    }

    /** Clears fields and parts. */
    public FormRequest reset() {
        fields.clear();
        parts.clear();
        return this;
    }

    public FormRequest resetFields() {
        fields.clear();
        return this;
    }

    public FormRequest resetFiles() {
        parts.clear();
        return this;
    }

    /** Clears fields, parts and the multipart type, so the form starts over. */
    public FormRequest resetAll() {
        reset();
        multipartType = null;
        return this;
    }

    /** Stores the response cache entry of this request under the given key. */
    public FormRequest setFormTag(String key) {
        return setTagUrl(key);
    }

    public boolean isMultipart() {
        return multipartType != null || !parts.isEmpty();
    }

    @Override
    protected RequestBody buildContent() {
        if (!isMultipart()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] f : fields) form.add(f[0], f[1]);
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder()
                .setType(multipartType != null ? multipartType : MultipartBody.FORM);
        for (String[] f : fields) multipart.addFormDataPart(f[0], f[1]);
        for (MultipartBody.Part part : parts) multipart.addPart(part);
        return multipart.build();
    }
}
