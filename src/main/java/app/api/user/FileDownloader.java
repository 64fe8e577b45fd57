package app.api.user;

import ie.a0_2;
import ie.c0_2;
import ie.d0_2;
import ie.e_2;
import ie.f_2;
import ie.u_2;
import ie.x_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import uc.m_2;
import uc.o_2;
import uc.p_2;
import uc.t_2;

import xc.b_2;

/**
 * Set the listener before download. Progress goes to the listener held when the request starts,
 * while success and failure read the field at the moment they fire.
 */
public final class FileDownloader {
    public DownloadListener listener;

    public interface DownloadListener {

        public void onProgress(int progress);

        public void onSuccess(File file);

        public void onFailure2(Throwable e);

    }

    /**
     * Static accessors let the anonymous callbacks below reach the listener and the writer.
     */
    public static final DownloadListener getListener(FileDownloader downloader) {
        return downloader.listener;
    }

    public static final boolean writeStream(FileDownloader downloader, InputStream inputStream, File file) {
        return downloader.writeToFile(inputStream, file);
    }

    /**
     * The listener passed here goes into a ProgressResponseBody wrapped around every response this
     * client returns.
     */
    public final void enqueue2(String url, final DownloadListener listener, f_2 callback) {
        // 300 second timeouts
        x_2.b_2 builder = new x_2.b_2();
        // 30 * 10 * 1000 ms = 300000 ms, and the same value is used for all three settings.
        builder.a(30 * 10 * 1000, TimeUnit.MILLISECONDS);
        builder.b(30 * 10 * 1000, TimeUnit.MILLISECONDS);
        builder.c(30 * 10 * 1000, TimeUnit.MILLISECONDS);
        x_2 client = builder.a();
        // wraps the response body together with the listener
        client = client.q().b((u_2) (new u_2() {

            @Override
            public c0_2 a(u_2.a_2 chain) throws IOException {
                c0_2 originalResponse = chain.a(chain.request());
                return originalResponse.q()
                        .body(new ProgressResponseBody(originalResponse.f(), listener))
                        .build();
            }

        })).a();
        a0_2 request = new a0_2.a_2().url(url).build();
        client.a(request).enqueue(callback);
    }

    /**
     * onSuccess fires only after the whole file is written and onFailure2 on request or stream
     * errors. When writeToFile returns false, no listener method is called.
     */
    public final void download(String url, File file) {
        zd.c_2.b(url, "url");
        zd.c_2.b(file, "file");
        this.enqueue2(url, this.listener, new f_2() {
            @Override
            public void onFailure(e_2 call, IOException e) {
                zd.c_2.b(call, "call");
                zd.c_2.b(e, "e");
                if (getListener(FileDownloader.this) != null) {
                    DownloadListener listener = getListener(FileDownloader.this);
                    listener.onFailure2(e);
                }

            }

            @Override
            public void onResponse(e_2 call, final c0_2 response) throws IOException {
                zd.c_2.b(call, "call");
                zd.c_2.b(response, "response");
                // The copy runs inside the emitter, and its boolean result reaches onResult
                // through the subscriber chain below.
                m_2.create(new p_2<Boolean>() {
                            @Override
                            public final void a(o_2<Boolean> it) {
                                zd.c_2.b(it, "it");
                                FileDownloader downloader = FileDownloader.this;
                                InputStream stream = (InputStream) null;
                                d0_2 body = response.f();
                                if (body != null) {
                                    stream = body.byteStream();
                                }

                                // A response with no body throws a NullPointerException here
                                // instead of writing an empty file.
                                if (stream == null) {
                                    throw null;
                                } else {
                                    boolean written = FileDownloader.writeStream(downloader, stream, file);
                                    it.onNext(written);
                                }
                            }
                }).subscribeOn(rd.b_2.b()).observeOn(wc.a_2.a()).subscribe(new t_2() {
                    @Override
                    public void onSubscribe(b_2 d) {
                        zd.c_2.b(d, "d");
                    }

                    @Override
                    public void onNext(Object value) {
                        this.onResult((Boolean)value);
                    }

                    // A false result, from a failed open, read or write, calls no listener method.
                    public void onResult(boolean result) {
                        if (result && getListener(FileDownloader.this) != null) {
                            DownloadListener listener = getListener(FileDownloader.this);
                            listener.onSuccess(file);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        zd.c_2.b(e, "e");
                        if (getListener(FileDownloader.this) != null) {
                            DownloadListener listener = getListener(FileDownloader.this);
                            listener.onFailure2(e);
                        }

                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        });
    }

    /**
     * Overwrites the file from the start. Returns true at end of stream, and false if opening,
     * reading or writing throws.
     */
    public final boolean writeToFile(InputStream inputStream, File file) {
        try {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[2048];

                int len;
                // Copies in 2048-byte chunks until read returns -1.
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

                    // An IOException from either close is not caught here and is rethrown
                    // unchecked below.
                    fos.close();
                }

                inputStream.close();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void setListener(DownloadListener listener) {
        zd.c_2.b(listener, "listener");
        this.listener = listener;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
