// Stand-in for RxHttp's Uri body helpers (RxHttp is not served): request bodies and multipart parts
// that stream a content Uri through the ContentResolver.
package http.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Builds OkHttp request bodies and multipart parts that stream a content Uri through a
 * ContentResolver, opening it only in writeTo; the type comes from the argument or the resolver,
 * the length from the file or the provider's size column (-1 when unknown), a part's missing
 * filename from the display name.
 */
public final class RequestBodies {
    private RequestBodies() {
    }

    public static RequestBody create(Uri uri, Context context) {
        return create(uri, context, null);
    }

    public static RequestBody create(final Uri uri, Context context, final MediaType contentType) {
        final ContentResolver resolver = context.getContentResolver();
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                if (contentType != null) return contentType;
                String type = resolver.getType(uri);
                return type == null ? null : MediaType.parse(type);
            }

            @Override
            public long contentLength() {
                return querySize(resolver, uri);
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                InputStream in = resolver.openInputStream(uri);
                if (in == null) throw new FileNotFoundException(uri.toString());
                try (Source source = Okio.source(in)) {
                    sink.writeAll(source);
                }
            }
        };
    }

    public static MultipartBody.Part createPart(Uri uri, Context context, String key) {
        return createPart(uri, context, key, null, null);
    }

    public static MultipartBody.Part createPart(Uri uri, Context context, String key, String filename) {
        return createPart(uri, context, key, filename, null);
    }

    /** A null filename takes the Uri's display name. */
    public static MultipartBody.Part createPart(Uri uri, Context context, String key, String filename, MediaType contentType) {
        String name = filename != null ? filename : displayName(context.getContentResolver(), uri);
        return MultipartBody.Part.createFormData(key, name, create(uri, context, contentType));
    }

    private static long querySize(ContentResolver resolver, Uri uri) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) return new java.io.File(uri.getPath()).length();
        try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) return c.getLong(0);
        } catch (RuntimeException ignored) {
            // size unknown
        }
        return -1;
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getLastPathSegment();
        try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) return c.getString(0);
        } catch (RuntimeException ignored) {
            // name unknown
        }
        return uri.getLastPathSegment();
    }
}
