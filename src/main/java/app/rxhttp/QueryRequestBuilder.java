/*
 * Builder for a QueryRequest whose query methods are renamed aliases of the parameter, tag and
 * header methods inherited from RequestBuilder.
 */
package app.rxhttp;

import androidx.annotation.Nullable;

import java.util.Map;

import app.param.QueryRequest;

public class QueryRequestBuilder extends RequestBuilder<QueryRequest, QueryRequestBuilder> {

    public QueryRequestBuilder(QueryRequest delegate) {
        super(delegate);
    }

    /**
     * The names are crossed: addQuery uses addParam2 (delegate.putParam) and addQuery2 uses
     * addParam (delegate.addParam); likewise addQueries uses setParams2 and addQueries2 uses
     * setParams.
     */
    public QueryRequestBuilder addQuery(String key, Object value) {
        return addParam2(key, value);
    }

    public QueryRequestBuilder addQuery2(String key, Object value) {
        return addParam(key, value);
    }

    public QueryRequestBuilder addQueries(Map<String, ?> params) {
        return setParams2(params);
    }

    public QueryRequestBuilder addQueries2(@Nullable Map<String, ?> params) {
        return setParams(params);
    }

    /**
     * Conditional form of addQuery, going through the same putParam path.
     */
    public QueryRequestBuilder addQueryIf(String key, Object value, boolean condition) {
        if (condition) {
            addParam2(key, value);
        }
        return this;
    }

    public QueryRequestBuilder setTag5(String key, Object value) {
        return super.setTag(key, value);
    }


    public QueryRequestBuilder addHeaderValue2(String key, Object value) {
        return super.addHeaderValue(key, value);
    }

}
