/*
 * Request body that forwards the length, type and content of another body, writing through a
 * ProgressSink that passes every write on unchanged.
 */
package app.upload.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传请求体的装饰器类，通过转发Sink写出被包装的请求体
 */
public class ProgressRequestBody extends RequestBody {


    private RequestBody delegate;
    private ProgressSink progressSink;

    public ProgressRequestBody(final RequestBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) {
        try {
            progressSink = new ProgressSink(sink);
            // The delegate writes into a buffer over the ProgressSink. The flush pushes any bytes
            // still held there down to the real sink before writeTo returns.
            BufferedSink wrapSink = Okio.buffer(progressSink);
            delegate.writeTo(wrapSink);
            wrapSink.flush();
        } catch (Exception e) {
            // writeTo declares no checked exceptions, so any failure, including IOException, is
            // rethrown unchecked through the generic cast.
            ProgressRequestBody.<RuntimeException>rethrow(e);
        }

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable t) throws T {
        throw (T) t;
    }

    public class ProgressSink extends ForwardingSink {

        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // 执行实际的写请求
            super.write(source, byteCount);
        }
    }
}
