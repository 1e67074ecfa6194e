// Stand-in for RxHttp's Function (RxHttp is not served): a one-argument hook.
package app.callback;

public interface Params<T, R> {
    R apply(T t);
}
