// Stand-in for RxHttp's media type helper (RxHttp is not served).
package http.util;

import java.net.URLConnection;

import okhttp3.MediaType;

public final class MediaTypes {
    private MediaTypes() {
    }

    /** The content type a file name's extension suggests, or null when unknown. */
    public static MediaType fromFileName(String fileName) {
        if (fileName == null) return null;
        String type = URLConnection.guessContentTypeFromName(fileName);
        return type == null ? null : MediaType.parse(type);
    }
}
