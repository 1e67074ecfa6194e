// Stand-in for RxHttp's InternalCache (RxHttp is not served): a response cache on disk, one file per
// cache key, trimmed to a size limit (oldest files go first).
package app.httpcache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class InternalCache {
    private final File directory;
    private final long maxSize;

    public InternalCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public File getDirectory() {
        return directory;
    }

    /** A null key means the request's url. */
    public static String keyOf(Request request, String key) {
        String raw = key != null ? key : request.url().toString();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(raw.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private File fileOf(Request request, String key) {
        return new File(directory, keyOf(request, key));
    }

    /** The stored answer for the request, or null. */
    public synchronized Response get(Request request, String key) throws IOException {
        File file = fileOf(request, key);
        if (!file.isFile()) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            int code = in.readInt();
            String message = in.readUTF();
            Protocol protocol = Protocol.get(in.readUTF());
            long sentAt = in.readLong();
            long receivedAt = in.readLong();
            Headers.Builder headers = new Headers.Builder();
            int headerCount = in.readInt();
            for (int i = 0; i < headerCount; i++) headers.addUnsafeNonAscii(in.readUTF(), in.readUTF());
            String contentType = in.readUTF();
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            return new Response.Builder()
                    .request(request)
                    .protocol(protocol)
                    .code(code)
                    .message(message)
                    .headers(headers.build())
                    .body(ResponseBody.create(body, contentType.isEmpty() ? null : MediaType.parse(contentType)))
                    .sentRequestAtMillis(sentAt)
                    .receivedResponseAtMillis(receivedAt)
                    .build();
        }
    }

    /**
     * Stores a successful response and hands back a copy whose body can still be read; other
     * responses are returned untouched.
     */
    public synchronized Response put(Response response, String key) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) return response;
        MediaType contentType = body.contentType();
        // The whole body is read into memory and the entry written before this method returns,
        // whereas RxHttp's cache, like OkHttp's, writes the entry while the caller reads the
        // returned body.
        byte[] bytes = body.bytes();
        if (!directory.isDirectory() && !directory.mkdirs()) throw new IOException("can not create " + directory);
        File file = fileOf(response.request(), key);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeInt(response.code());
            out.writeUTF(response.message());
            out.writeUTF(response.protocol().toString());
            out.writeLong(response.sentRequestAtMillis());
            out.writeLong(response.receivedResponseAtMillis());
            Headers headers = response.headers();
            out.writeInt(headers.size());
            for (int i = 0; i < headers.size(); i++) {
                out.writeUTF(headers.name(i));
                out.writeUTF(headers.value(i));
            }
            out.writeUTF(contentType == null ? "" : contentType.toString());
            out.writeInt(bytes.length);
            out.write(bytes);
        }
        trim();
        return response.newBuilder().body(ResponseBody.create(bytes, contentType)).build();
    }

    public synchronized void remove(Request request, String key) throws IOException {
        File file = fileOf(request, key);
        if (file.exists() && !file.delete()) throw new IOException("can not delete " + file);
    }

    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        if (total <= maxSize) return;
        // Files go oldest-written first, since get never touches a file; the disk cache behind
        // RxHttp and OkHttp evicts the entry least recently read or written instead.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (total <= maxSize) break;
            long length = f.length();
            if (f.delete()) total -= length;
        }
    }
}
