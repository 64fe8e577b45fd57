/*
 * Downloads a URL into a file over OkHttp and reports progress, success and failure through the
 * DownloadListener held in the listener field. download hands enqueue2 a callback. enqueue2 builds
 * a client whose network interceptor wraps each response body with the listener, then queues the
 * request. A successful response is written by writeToFile on an RxJava io thread, and the boolean
 * result is delivered on the Android main thread. setListener has to be called before download:
 * download passes the field's value into enqueue2 at call time, while the result callbacks read
 * the field again when they run.
 */
package app.api.user;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class FileDownloader {
    public DownloadListener listener;

    /**
     * Callbacks for one download; onProgress is handed to ProgressResponseBody rather than called
     * in this class, while onSuccess and onFailure2 carry the outcomes routed by download.
     */
    public interface DownloadListener {

        public void onProgress(int progress);

        public void onSuccess(File file);

        public void onFailure2(Throwable e);

    }

    /**
     * Static accessors let the anonymous classes inside download reach the listener field and
     * writeToFile through an explicit FileDownloader reference.
     */
    public static final DownloadListener getListener(FileDownloader downloader) {
        return downloader.listener;
    }

    public static final boolean writeStream(FileDownloader downloader, InputStream inputStream, File file) {
        return downloader.writeToFile(inputStream, file);
    }

    /**
     * Builds a new client on every call and enqueues asynchronously, so callback runs on an OkHttp
     * background thread rather than on the caller's thread.
     */
    public final void enqueue2(String url, final DownloadListener listener, Callback callback) {
        // 300 second timeouts
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30 * 10 * 1000, TimeUnit.MILLISECONDS);
        builder.readTimeout(30 * 10 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30 * 10 * 1000, TimeUnit.MILLISECONDS);
        OkHttpClient client = builder.build();
        // wraps the response body together with the listener
        client = client.newBuilder().addNetworkInterceptor((Interceptor) (new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // A network interceptor sees the response as it comes off the wire, and replacing
                // its body means every byte the callback later reads passes through
                // ProgressResponseBody.
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), listener))
                        .build();
            }

        })).build();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * onSuccess fires only after the whole file is written and onFailure2 on request or stream
     * errors. When writeToFile returns false, onFailure2 is called.
     */
    public final void download(String url, File file) {
        // Both arguments are required; a null url or file fails here before any request is made.
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(file, "file");
        this.enqueue2(url, this.listener, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(e, "e");
                // Called on OkHttp's thread for connection, timeout or cancellation errors, so
                // this onFailure2 does not arrive on the main thread.
                if (getListener(FileDownloader.this) != null) {
                    DownloadListener listener = getListener(FileDownloader.this);
                    listener.onFailure2(e);
                }

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // For a non-2xx status the response is closed to release the connection, and the
                // code goes into the message; for example, a 404 gives "Unexpected response code
                // 404". This path also reports on OkHttp's thread.
                if (!response.isSuccessful()) {
                    response.close();
                    if (getListener(FileDownloader.this) != null) {
                        DownloadListener listener = getListener(FileDownloader.this);
                        listener.onFailure2(new IOException("Unexpected response code " + response.code()));
                    }
                    return;
                }
                // The write is moved to Schedulers.io and the result to the main thread, so
                // onSuccess and write failures reach the listener on the UI thread.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public final void subscribe(ObservableEmitter<Boolean> it) {
                                Intrinsics.checkNotNullParameter(it, "it");
                                FileDownloader downloader = FileDownloader.this;
                                InputStream stream = (InputStream) null;
                                ResponseBody body = response.body();
                                if (body != null) {
                                    stream = body.byteStream();
                                }

                                // A missing body throws NullPointerException from subscribe;
                                // Observable.create passes it to onError, which reports it through
                                // onFailure2.
                                if (stream == null) {
                                    throw null;
                                } else {
                                    boolean written = FileDownloader.writeStream(downloader, stream, file);
                                    it.onNext(written);
                                }
                            }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Intrinsics.checkNotNullParameter(d, "d");
                    }

                    @Override
                    public void onNext(Object value) {
                        this.onResult((Boolean)value);
                    }

                    // A false result, from a failed open, read or write, is reported as a failure.
                    public void onResult(boolean result) {
                        if (getListener(FileDownloader.this) != null) {
                            DownloadListener listener = getListener(FileDownloader.this);
                            if (result) {
                                listener.onSuccess(file);
                            } else {
                                listener.onFailure2(new IOException("Writing the downloaded file failed"));
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Intrinsics.checkNotNullParameter(e, "e");
                        if (getListener(FileDownloader.this) != null) {
                            DownloadListener listener = getListener(FileDownloader.this);
                            listener.onFailure2(e);
                        }

                    }

                    // Nothing to do here, because the single onNext already carried the outcome.
                    @Override
                    public void onComplete() {
                    }
                });
            }
        });
    }

    /**
     * Copies the stream into the file, replacing any existing content, in 2048-byte chunks until
     * read returns -1. For a 5000-byte stream read in full chunks that is 2048 + 2048 + 904 bytes,
     * then true. Any exception while opening, reading or writing is printed and yields false.
     */
    public final boolean writeToFile(InputStream inputStream, File file) {
        try {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[2048];

                int len;
                do {
                    len = inputStream.read(buffer);
                    if (-1 == len) {
                        return true;
                    }

                    fos.write(buffer, 0, len);
                } while (true);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    fos.close();
                }

                inputStream.close();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Must be set before download for progress to be wired in; a null listener is rejected.
     */
    public final void setListener(DownloadListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
