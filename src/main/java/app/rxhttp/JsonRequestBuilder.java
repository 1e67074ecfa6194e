/*
 * Fluent wrapper over a JsonRequest: the body can be set whole (an object, a JsonObject, a
 * JsonArray, a list or JSON text) or built up field by field. Each setter forwards to the delegate
 * and returns this builder for chaining.
 */
package app.rxhttp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import app.param.JsonRequest;

public class JsonRequestBuilder extends TypedRequestBuilder<JsonRequest, JsonRequestBuilder> {


    public JsonRequestBuilder(JsonRequest delegate) {
        super(delegate);
    }

    public JsonRequestBuilder setBody(Object body) {
        delegate.setBody(body);
        return this;
    }

    public JsonRequestBuilder setObject(JsonObject jsonObject) {
        delegate.setObject(jsonObject);
        return this;
    }

    public JsonRequestBuilder setArray(JsonArray jsonArray) {
        delegate.setArray(jsonArray);
        return this;
    }

    /**
     * setJson2 and setJson call different delegate methods, setJsonValue and setJson, so they are
     * not interchangeable aliases.
     */
    public JsonRequestBuilder setJson2(String json) {
        delegate.setJsonValue(json);
        return this;
    }

    public JsonRequestBuilder setJson(String json) {
        delegate.setJson(json);
        return this;
    }

    public JsonRequestBuilder setList(List<?> list) {
        delegate.setList(list);
        return this;
    }

    public JsonRequestBuilder setMap(Map<String, ?> map) {
        delegate.addAll(map);
        return this;
    }

    public JsonRequestBuilder addField(String key, String value) {
        delegate.addField(key, value);
        return this;
    }

    /**
     * An Object value goes to add, while a value statically typed String resolves at compile time
     * to addField(String, String) and the delegate's addField.
     */
    public JsonRequestBuilder addField(String key, Object value) {
        delegate.add(key, value);
        return this;
    }

    public JsonRequestBuilder addFieldIf(String key, Object value, boolean condition) {
        if (condition) {
            delegate.add(key, value);
        }
        return this;
    }

}
