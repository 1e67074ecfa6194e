// Stand-in for RxHttp's NoBodyParam (RxHttp is not served): a request whose parameters go in the query.
package app.param;

import http.request.BaseRequest;
import http.request.RequestMethod;

public class QueryRequest extends BaseRequest<QueryRequest> {
    public QueryRequest(String url, RequestMethod method) {
        super(url, method);
    }
}
