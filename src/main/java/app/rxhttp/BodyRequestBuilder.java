/*
 * Fluent wrapper over a PlainBodyRequest: each setter forwards its arguments to the delegate and
 * returns this builder for chaining, while sending, caching and URL handling come from the
 * inherited RequestBuilder.
 */
package app.rxhttp;

import com.google.gson.JsonObject;

import java.util.Map;

import app.param.PlainBodyRequest;

public class BodyRequestBuilder
        extends TypedRequestBuilder<PlainBodyRequest, BodyRequestBuilder> {

    public BodyRequestBuilder(PlainBodyRequest delegate) {
        super(delegate);
    }

    public BodyRequestBuilder setObject(JsonObject jsonObject) {
        delegate.setObject(jsonObject);
        return this;
    }


    public BodyRequestBuilder setJson(String json) {
        delegate.setJson(json);
        return this;
    }

    public BodyRequestBuilder setMap(Map<String, ?> map) {
        delegate.addAll(map);
        return this;
    }

    public BodyRequestBuilder addField(String key, String value) {
        delegate.addField(key, value);
        return this;
    }

    public BodyRequestBuilder addField(String key, Object value) {
        delegate.add(key, value);
        return this;
    }

    /**
     * The value is forwarded only when condition is true; otherwise the call does nothing but
     * still returns this builder, so a chain can continue.
     */
    public BodyRequestBuilder addFieldIf(String key, Object value, boolean condition) {
        if (condition) {
            delegate.add(key, value);
        }
        return this;
    }

}
