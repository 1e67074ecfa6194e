// Stand-in for RxHttp's CookieStore (RxHttp is not served): an OkHttp CookieJar that keeps cookies in
// memory and in one file per host under the given directory.
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps cookies per host in memory, loading a host's file on first use; saving replaces cookies of
 * the same name, domain and path, drops expired ones, and writes only persistent cookies to the
 * host's file, so session cookies last only in memory.
 */
public class CookieStore implements CookieJar {
    private final File directory;
    private final Map<String, List<Cookie>> memory = new HashMap<>();

    public CookieStore(File directory) {
        this.directory = directory;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> stored = load(url);
        for (Cookie cookie : cookies) {
            Iterator<Cookie> it = stored.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            if (cookie.expiresAt() > System.currentTimeMillis()) stored.add(cookie);
        }
        write(url.host(), stored);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : load(url)) {
            if (cookie.expiresAt() > now && cookie.matches(url)) result.add(cookie);
        }
        return result;
    }

    private List<Cookie> load(HttpUrl url) {
        List<Cookie> cookies = memory.get(url.host());
        if (cookies != null) return cookies;
        cookies = new ArrayList<>();
        File file = new File(directory, url.host());
        if (file.isFile()) {
            try {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    Cookie cookie = Cookie.parse(url, line);
                    if (cookie != null) cookies.add(cookie);
                }
            } catch (IOException ignored) {
                // unreadable file: start without its cookies
            }
        }
        memory.put(url.host(), cookies);
        return cookies;
    }

    private void write(String host, List<Cookie> cookies) {
        memory.put(host, cookies);
        if (directory == null || (!directory.isDirectory() && !directory.mkdirs())) return;
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : cookies) if (cookie.persistent()) sb.append(cookie).append('\n');
        try {
            Files.write(new File(directory, host).toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // cookies stay in memory
        }
    }
}
