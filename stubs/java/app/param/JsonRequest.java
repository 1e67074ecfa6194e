// Stand-in for RxHttp's JsonArrayParam (RxHttp is not served): the body is one JSON array built
// element by element.
package app.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import http.request.RequestMethod;
import okhttp3.RequestBody;

public class JsonRequest extends BodyParam<JsonRequest> {

    private final JsonArray body = new JsonArray();

    public JsonRequest(String url, RequestMethod method) {
        super(url, method);
    }

    /** Adds {key: value} as an element. */
    @Override
    public JsonRequest putParam(String key, Object value) {
        return add(key, value);
    }

    public JsonRequest add(String key, Object value) {
        JsonObject element = new JsonObject();
        element.add(key, PlainBodyRequest.toJson(value));
        body.add(element);
        return this;
    }

    public JsonRequest addField(String key, String value) {
        return add(key, value);
    }

    /** Adds the map as one object element. */
    public JsonRequest addAll(Map<String, ?> map) {
        return setBody(map);
    }

    public JsonRequest setBody(Object element) {
        body.add(PlainBodyRequest.toJson(element));
        return this;
    }

    public JsonRequest setObject(JsonObject jsonObject) {
        body.add(jsonObject);
        return this;
    }

    public JsonRequest setArray(JsonArray jsonArray) {
        body.addAll(jsonArray);
        return this;
    }

    /** Adds the parsed JSON value as one element. */
    public JsonRequest setJsonValue(String json) {
        body.add(JsonParser.parseString(json));
        return this;
    }

    /** A JSON array adds each of its elements; any other JSON value is added as one element. */
    public JsonRequest setJson(String json) {
        JsonElement element = JsonParser.parseString(json);
        if (element.isJsonArray()) body.addAll(element.getAsJsonArray());
        else body.add(element);
        return this;
    }

    public JsonRequest setList(List<?> list) {
        for (Object item : list) setBody(item);
        return this;
    }

    public JsonArray getBody() {
        return body;
    }

    @Override
    protected RequestBody buildContent() {
        return RequestBody.create(PlainBodyRequest.GSON.toJson(body), PlainBodyRequest.JSON);
    }
}
