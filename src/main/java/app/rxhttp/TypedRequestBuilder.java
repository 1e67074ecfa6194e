/*
 * Intermediate builder for BaseRequest delegates that adds setCacheMaxAge to the RequestBuilder
 * chain and forwards it straight to the delegate.
 */
package app.rxhttp;

import http.request.BaseRequest;

public class TypedRequestBuilder<P extends BaseRequest<P>, R extends TypedRequestBuilder<P, R>>
        extends RequestBuilder<P, R> {

    public TypedRequestBuilder(P delegate) {
        super(delegate);
    }

    public final R setCacheMaxAge(long maxAgeMillis) {
        delegate.setCacheMaxAge(maxAgeMillis);
        return (R) this;
    }

}
