/*
 * Wraps an OkHttp response body so that each read from its source reports download progress, as a
 * whole percentage of contentLength, to a FileDownloader.DownloadListener on the main thread.
 * source() wraps the delegate's source once and caches it. Each read through that wrapper adds to
 * a running byte count and posts a what=1 message to a main-looper handler, which passes the
 * percentage to the listener.
 */
package app.api.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载文件的responseBody
 */
public class ProgressResponseBody extends ResponseBody {

    public ResponseBody delegate;//委托对象
    public BufferedSource bufferedSource;//响应文件的缓冲输入流
    public FileDownloader.DownloadListener listener;//文件下载进度监听器
    public Handler handler;//回调handler

    public ProgressResponseBody(ResponseBody responseBody, FileDownloader.DownloadListener listener) {
        delegate = responseBody;
        this.listener = listener;
        // Bound to the main looper, so onProgress runs on the UI thread whichever thread reads the
        // body.
        if (handler == null) handler = new ProgressHandler();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so every caller shares one buffer and one progress counter.
        if (bufferedSource == null)
            bufferedSource = Okio.buffer(wrapSource(delegate.source()));
        return bufferedSource;
    }

    public final Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            /**
             * 当前下载的字节数
             */
            public long totalRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing to the count, but a message is
                // still posted.
                totalRead += read != -1 ? read : 0;
                Message message = Message.obtain();
                message.what = 1;
                long length = contentLength();
                // For example, totalRead 300 of length 1200 gives 25. An unknown length (-1) or 0
                // gives 0 instead of dividing.
                message.obj = length > 0 ? (int) ((float) (totalRead) / length * 100) : 0;
                handler.sendMessage(message);
                return read;
            }
        };
    }

    public class ProgressHandler extends Handler {

        public ProgressHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            //回调
            if (msg.what == 1 && listener != null) {
                listener.onProgress((int) msg.obj);
            }
        }
    }
}
