// Stand-in for RxHttp's request method enum (RxHttp is not served): the HTTP verbs the builders send.
package http.request;

public enum RequestMethod {
    GET, HEAD, POST, PUT, PATCH, DELETE;

    /** GET and HEAD carry their parameters in the query; the others send a body. */
    public boolean hasBody() {
        return this != GET && this != HEAD;
    }
}
