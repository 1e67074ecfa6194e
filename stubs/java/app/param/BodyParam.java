// Stand-in for RxHttp's AbstractBodyParam (RxHttp is not served): a request with a body whose upload
// progress can be watched.
package app.param;

import java.io.IOException;

import app.progress.ProgressCallback;
import app.progress.RxHttpProgress;
import http.request.BaseRequest;
import http.request.RequestMethod;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public abstract class BodyParam<P extends BodyParam<P>> extends BaseRequest<P> {

    private ProgressCallback progressCallback;

    public BodyParam(String url, RequestMethod method) {
        super(url, method);
    }

    /** The body as the subclass builds it, before progress is counted. */
    protected abstract RequestBody buildContent();

    @SuppressWarnings("unchecked")
    public P onProgress(ProgressCallback callback) {
        this.progressCallback = callback;
        return (P) this;
    }

    @Override
    public final RequestBody buildBody() {
        RequestBody body = buildContent();
        return progressCallback == null ? body : new ProgressBody(body, progressCallback);
    }

    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressCallback callback;

        ProgressBody(RequestBody delegate, ProgressCallback callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                int lastProgress = -2;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    int progress = total > 0 ? (int) (written * 100 / total) : -1;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        callback.onProgress(new RxHttpProgress(progress, written, total));
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
