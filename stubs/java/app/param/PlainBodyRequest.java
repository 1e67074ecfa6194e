// Stand-in for RxHttp's JsonParam (RxHttp is not served): the body is one JSON object built field by field.
package app.param;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import http.request.RequestMethod;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PlainBodyRequest extends BodyParam<PlainBodyRequest> {

    static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    static final Gson GSON = new Gson();

    private final JsonObject body = new JsonObject();

    public PlainBodyRequest(String url, RequestMethod method) {
        super(url, method);
    }

    static JsonElement toJson(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    /** In a JSON request parameters are fields of the body. */
    @Override
    public PlainBodyRequest putParam(String key, Object value) {
        return add(key, value);
    }

    public PlainBodyRequest add(String key, Object value) {
        body.add(key, toJson(value));
        return this;
    }

    public PlainBodyRequest addField(String key, String value) {
        return add(key, value);
    }

    public PlainBodyRequest addAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) add(e.getKey(), e.getValue());
        return this;
    }

    /** Copies the object's members into the body. */
    public PlainBodyRequest setObject(JsonObject jsonObject) {
        for (Map.Entry<String, JsonElement> e : jsonObject.entrySet()) body.add(e.getKey(), e.getValue());
        return this;
    }

    /** Parses a JSON object and copies its members into the body. */
    public PlainBodyRequest setJson(String json) {
        return setObject(JsonParser.parseString(json).getAsJsonObject());
    }

    public JsonObject getBody() {
        return body;
    }

    @Override
    protected RequestBody buildContent() {
        return RequestBody.create(GSON.toJson(body), JSON);
    }
}
