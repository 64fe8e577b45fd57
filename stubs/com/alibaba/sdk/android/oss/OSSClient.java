// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss.OSSClient). Aliyun's object
// store cannot be had; when the endpoint is an http(s) URL (the backend stand-in gives
// <baseUrl>/oss), objects are stored there: PUT <endpoint>/<objectKey> uploads the bytes and GET
// reads them back. Requests run on worker threads and report to their callbacks there. Image
// processing (asyncImagePersist) saves the source image unchanged under the target key, since the
// image service cannot be had either.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ImagePersistRequest;
import com.alibaba.sdk.android.oss.model.ImagePersistResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class OSSClient {

    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;
    private final ThreadPoolExecutor executor;

    /**
     * The context is ignored in this stub, and the endpoint serves as the whole base URL of every
     * object.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        this.endpoint = endpoint == null ? "" : endpoint.trim();
        this.credentialProvider = credentialProvider;
        this.conf = conf == null ? new ClientConfiguration() : conf;
        int threads = Math.max(1, this.conf.getMaxConcurrentRequest());
        executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                r -> {
                    Thread t = new Thread(r, "oss-android-request");
                    t.setDaemon(true);
                    return t;
                });
        executor.allowCoreThreadTimeOut(true);
    }

    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        return submit(request, callback, () -> {
            byte[] data = request.getUploadData();
            if (data == null) {
                try {
                    data = Files.readAllBytes(new File(request.getUploadFilePath()).toPath());
                } catch (IOException | RuntimeException e) {
                    throw new ClientException("cannot read " + request.getUploadFilePath(), e);
                }
            }
            String token = securityToken();
            // The request's CRC64 setting is ignored here, whereas the SDK can check an upload's
            // CRC64 against the value the server sends back.
            Response response = send("PUT", objectUrl(request.getObjectKey()), data, token, request);
            PutObjectResult result = new PutObjectResult();
            result.setStatusCode(response.status);
            result.setRequestId(response.requestId);
            // Without an ETag header this stub makes one up as the uppercase hex MD5 of the data;
            // the SDK reports only what the server sends.
            result.setETag(response.eTag != null ? response.eTag : md5(data));
            OSSLog.logDebug("put object " + request.getObjectKey() + " (" + data.length + " bytes)");
            return result;
        });
    }

    public OSSAsyncTask<ImagePersistResult> asyncImagePersist(final ImagePersistRequest request,
            OSSCompletedCallback<ImagePersistRequest, ImagePersistResult> callback) {
        return submit(request, callback, () -> {
            String token = securityToken();
            Response source = send("GET", objectUrl(request.getFromObjectKey()), null, token, null);
            Response saved = send("PUT", objectUrl(request.getToObjectKey()), source.body, token, null);
            ImagePersistResult result = new ImagePersistResult();
            result.setStatusCode(saved.status);
            result.setRequestId(saved.requestId);
            result.setImageId(saved.eTag != null ? saved.eTag : md5(source.body));
            OSSLog.logDebug("image persist " + request.getFromObjectKey() + " -> " + request.getToObjectKey());
            return result;
        });
    }

    private interface Work<R> {
        R run() throws ClientException, ServiceException;
    }

    /** Runs work on a worker thread; the callback hears exactly once, also when cancelled. */
    private <Q, R> OSSAsyncTask<R> submit(final Q request, final OSSCompletedCallback<Q, R> callback,
                                          final Work<R> work) {
        final AtomicBoolean reported = new AtomicBoolean();
        FutureTask<R> future = new FutureTask<R>(() -> {
            try {
                R result = work.run();
                if (callback != null && reported.compareAndSet(false, true)) {
                    callback.onSuccess(request, result);
                }
                return result;
            } catch (ClientException e) {
                if (callback != null && reported.compareAndSet(false, true)) {
                    callback.onFailure(request, e, null);
                }
                throw e;
            } catch (ServiceException e) {
                if (callback != null && reported.compareAndSet(false, true)) {
                    callback.onFailure(request, null, e);
                }
                throw e;
            }
        }) {
            @Override
            protected void done() {
                if (isCancelled() && callback != null && reported.compareAndSet(false, true)) {
                    callback.onFailure(request, new ClientException("task canceled", true), null);
                }
            }
        };
        executor.execute(future);
        return new OSSAsyncTask<>(future);
    }

    private String securityToken() throws ClientException {
        if (credentialProvider == null) {
            return null;
        }
        OSSFederationToken token = credentialProvider instanceof OSSFederationCredentialProvider
                ? ((OSSFederationCredentialProvider) credentialProvider).getValidFederationToken()
                : credentialProvider.getFederationToken();
        if (token == null) {
            throw new ClientException("no credentials");
        }
        return token.getSecurityToken();
    }

    private URL objectUrl(String objectKey) throws ClientException {
        if (!endpoint.startsWith("http://") && !endpoint.startsWith("https://")) {
            throw new ClientException("endpoint cannot be reached: " + endpoint);
        }
        // Bucket names never enter the URL in this stub, while the SDK by default puts the bucket
        // name into the host it builds from the endpoint.
        StringBuilder url = new StringBuilder(endpoint.endsWith("/")
                ? endpoint.substring(0, endpoint.length() - 1) : endpoint);
        try {
            for (String segment : objectKey.split("/", -1)) {
                url.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            }
            return new URL(url.toString());
        } catch (IOException e) {
            throw new ClientException("bad object key: " + objectKey, e);
        }
    }

    private static final class Response {
        int status;
        String requestId;
        String eTag;
        byte[] body;
    }

    /** One HTTP exchange, retried on network errors up to maxErrorRetry times. */
    private Response send(String method, URL url, byte[] data, String token, PutObjectRequest progressOf)
            throws ClientException, ServiceException {
        IOException last = null;
        for (int attempt = 0; attempt <= Math.max(0, conf.getMaxErrorRetry()); attempt++) {
            if (Thread.currentThread().isInterrupted()) {
                throw new ClientException("task canceled", true);
            }
            try {
                return exchange(method, url, data, token, progressOf);
            } catch (IOException e) {
                last = e;
                OSSLog.logDebug(method + " " + url + " failed: " + e);
            }
        }
        throw new ClientException(method + " " + url + " failed", last);
    }

    private Response exchange(String method, URL url, byte[] data, String token, PutObjectRequest progressOf)
            throws IOException, ClientException, ServiceException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(conf.getConnectionTimeout());
            connection.setReadTimeout(conf.getSocketTimeout());
            // Only the security token is sent here; the SDK also signs each request with the
            // temporary key pair in an Authorization header.
            if (token != null) {
                connection.setRequestProperty("x-oss-security-token", token);
            }
            if (data != null) {
                String type = URLConnection.guessContentTypeFromName(url.getPath());
                connection.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(data.length);
                OSSProgressCallback<PutObjectRequest> progress =
                        progressOf == null ? null : progressOf.getProgressCallback();
                try (OutputStream out = connection.getOutputStream()) {
                    int sent = 0;
                    while (sent < data.length) {
                        if (Thread.currentThread().isInterrupted()) {
                            throw new ClientException("task canceled", true);
                        }
                        int n = Math.min(8192, data.length - sent);
                        out.write(data, sent, n);
                        sent += n;
                        if (progress != null) {
                            progress.onProgress(progressOf, sent, data.length);
                        }
                    }
                }
            }
            Response response = new Response();
            response.status = connection.getResponseCode();
            response.requestId = connection.getHeaderField("x-oss-request-id");
            String eTag = connection.getHeaderField("ETag");
            response.eTag = eTag == null ? null : eTag.replace("\"", "");
            boolean ok = response.status / 100 == 2;
            InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
            response.body = readAll(in);
            if (!ok) {
                String raw = new String(response.body, StandardCharsets.UTF_8);
                // Here the error code is just the status number as text; the SDK reads it from the
                // Code element of the XML error body.
                throw new ServiceException(response.status, method + " " + url + " answered " + response.status,
                        String.valueOf(response.status), response.requestId, url.getHost(), raw);
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] chunk = new byte[8192];
                for (int n; (n = stream.read(chunk)) > 0; ) {
                    buffer.write(chunk, 0, n);
                }
            }
        }
        return buffer.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
