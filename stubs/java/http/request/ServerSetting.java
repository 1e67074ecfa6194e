// Part of the RxHttp stand-in: the setting that points the app's server addresses (hosts under
// .example) at a server on this machine, e.g. -Dapp.server=http://127.0.0.1:8090 for the server
// stand-in in stubs/server. Without the setting every address stays as given.
package http.request;

import okhttp3.HttpUrl;

public final class ServerSetting {
    private ServerSetting() {
    }

    public static HttpUrl apply(HttpUrl url) {
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty() || !url.host().endsWith(".example")) return url;
        HttpUrl to = HttpUrl.get(server);
        return url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }
}
