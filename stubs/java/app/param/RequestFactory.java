// Stand-in for RxHttp's Param factory methods (RxHttp is not served): one request description per
// verb and body kind. Plain and Json bodies are JSON objects and arrays; "upload" sends PUT,
// "download" PATCH (a file download GETs its address, with no body) and the *Request ones DELETE.
package app.param;

import http.request.BodyRequest;
import http.request.RequestMethod;

public final class RequestFactory {
    private RequestFactory() {
    }

    public static QueryRequest queryRequest(String url) { return new QueryRequest(url, RequestMethod.GET); }
    public static QueryRequest plainQueryRequest(String url) { return new QueryRequest(url, RequestMethod.HEAD); }

    public static BodyRequest file(String url) { return new BodyRequest(url, RequestMethod.POST); }
    public static FormRequest form(String url) { return new FormRequest(url, RequestMethod.POST); }
    public static PlainBodyRequest body(String url) { return new PlainBodyRequest(url, RequestMethod.POST); }
    public static JsonRequest json(String url) { return new JsonRequest(url, RequestMethod.POST); }

    public static BodyRequest fileUpload(String url) { return new BodyRequest(url, RequestMethod.PUT); }
    public static FormRequest formUpload(String url) { return new FormRequest(url, RequestMethod.PUT); }
    public static PlainBodyRequest bodyUpload(String url) { return new PlainBodyRequest(url, RequestMethod.PUT); }
    public static JsonRequest jsonUpload(String url) { return new JsonRequest(url, RequestMethod.PUT); }

    public static BodyRequest fileDownload(String url) { return new BodyRequest(url, RequestMethod.GET); }
    public static FormRequest formDownload(String url) { return new FormRequest(url, RequestMethod.PATCH); }
    public static PlainBodyRequest bodyDownload(String url) { return new PlainBodyRequest(url, RequestMethod.PATCH); }
    public static JsonRequest jsonDownload(String url) { return new JsonRequest(url, RequestMethod.PATCH); }

    public static BodyRequest fileRequest(String url) { return new BodyRequest(url, RequestMethod.DELETE); }
    public static FormRequest formRequest(String url) { return new FormRequest(url, RequestMethod.DELETE); }
    public static PlainBodyRequest bodyRequest(String url) { return new PlainBodyRequest(url, RequestMethod.DELETE); }
    public static JsonRequest jsonRequest(String url) { return new JsonRequest(url, RequestMethod.DELETE); }
}
