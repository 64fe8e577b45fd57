/*
 * Uploads local files to an OSS bucket and then runs a chain of server-side image processing on
 * each one, reporting through UploadHandler messages: what 4 carries percent progress, what 1 a
 * failure and what 0 the finished bundle. After a put succeeds, persistThumbnail writes a 400x400
 * copy under thumbnail/. Next, only when uploadOrigin is set, persistWatermark rewrites the object
 * in place, and then persistBlur writes a copy under blur/, except for AVATAR, which finishes
 * earlier. For a .mp4 upload, the path returned by FileUtils.downloadImage for the video is
 * uploaded as a .png beside it, and the chain runs on that image. One Bundle travels through every
 * step, collecting objectKey, localPath, originId, thumbnailId and blurId.
 */
package app.api.user;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.jalranor.yueke.bean.UploadFileType;
import com.jalranor.yueke.exception.ForestException;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.util.FileUtils;
import app.util.Logger;
import app.util.Prefs;

import net.ApiCallback;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import io.reactivex.disposables.Disposable;

import com.alibaba.sdk.android.oss.common.OSSLog;

import callback.ProcessCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

import com.alibaba.sdk.android.oss.model.ImagePersistRequest;
import com.alibaba.sdk.android.oss.model.ImagePersistResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class UploadManager {
    /**
     * Receives every progress, failure and completion message. Its callback is replaced on each
     * getInstance call and cleared by release.
     */
    public UploadHandler handler;
    /**
     * Read once when the manager is built. An empty value makes the constructor request the global
     * index instead of taking a client.
     */
    public String bucket = Prefs.getString("bucket");
    public OSSClient ossClient;
    /**
     * Holds only the most recently started put, so cancelUpload stops that one request and not
     * earlier ones from a batch.
     */
    public OSSAsyncTask uploadTask;
    /**
     * Shared singleton, replaced by getInstance whenever its ossClient is still null.
     */
    public static UploadManager instance;
    public Disposable globalSubscription;

    /**
     * When the bucket or endpoint is missing, ossClient stays null, so uploadFile reports failure
     * at once and the next getInstance builds a new manager that reads Prefs again.
     */
    public UploadManager() {
        if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(Prefs.getString("endPoint")))
            subscribeGlobalIndex();
        else
            ossClient = OssClientHolder.getInstance().getClient();

        this.handler = new UploadHandler();
    }

    /**
     * Detaches the callback first and then cancels the current put. The instance itself is kept.
     */
    public static void release() {
        if (instance != null) {
            if (instance.handler != null)
                instance.handler.setCallback(null);
            instance.cancelUpload();
        }
    }

    /**
     * The subscription disposes itself on the first success or error, and the returned value is
     * not used here.
     */
    public final void subscribeGlobalIndex() {
        globalSubscription = UserApi.getInstance().getGlobalIndex().subscribe(globalBean -> {
            if (globalSubscription != null && !globalSubscription.isDisposed())
                globalSubscription.dispose();
        }, new ApiCallback("/v2/global/index") {
            @Override
            public void onError(ForestException ex) {
                if (globalSubscription != null && !globalSubscription.isDisposed())
                    globalSubscription.dispose();
            }
        });
    }

    public static UploadManager getInstance(UploadCallback callback) {
        // The unsynchronized test skips the lock when a usable instance exists. The second test
        // inside the lock stops two threads from both building a manager.
        if (instance == null || instance.ossClient == null)
            synchronized (UploadManager.class) {
                if (instance == null || instance.ossClient == null)
                    instance = new UploadManager();
            }
        // Runs on every call, so the latest caller's callback replaces the previous one on the
        // shared handler.
        instance.handler.setCallback(callback);
        return instance;
    }

    /**
     * Cancels only a task that is still running. A completed or already cancelled task is left
     * alone.
     */
    public void cancelUpload() {
        if (uploadTask != null && !uploadTask.isCompleted()
                && !uploadTask.isCanceled())
            uploadTask.cancel();
    }

    /**
     * Puts start back to back without waiting and may run together up to the client's limit of 5.
     * An empty list resets the handler with 0 and starts nothing.
     */
    public void uploadFiles(UploadFileType fileType, List<String> filePaths) {
        handler.reset(filePaths.size());
        for (String filePath : filePaths)
            uploadFile(fileType, filePath, false);
    }

    /**
     * Single-file form with uploadOrigin false, so the watermark step is skipped.
     */
    public void uploadFile(UploadFileType fileType, String filePath) {
        handler.reset(1);
        uploadFile(fileType, filePath, false);
    }

    /**
     * With origin true, each image gets the watermark step after its thumbnail.
     */
    public void uploadFiles(UploadFileType fileType, List<String> filePaths, boolean origin) {
        handler.reset(filePaths.size());
        for (String filePath : filePaths)
            uploadFile(fileType, filePath, origin);
    }

    public final void uploadFile(UploadFileType fileType, String filePath, boolean uploadOrigin) {
        OSSLog.logDebug("upload start");
        File file = new File(filePath);
        // A missing file or absent client is reported at once as message 1, with objectKey set to
        // the local path because no key has been built yet.
        if (!file.exists() || ossClient == null) {
            Logger.warn("AsyncPutImage", "FileNotExist\tfileName = " + filePath);
            Message msg = handler.obtainMessage(1);
            Bundle bundle = new Bundle();
            bundle.putString("objectKey", filePath);
            bundle.putString("localPath", filePath);
            msg.setData(bundle);
            msg.sendToTarget();
            return;
        }

        // The extension keeps its dot and is empty when the path has none.
        int dot = filePath.lastIndexOf(".");
        String object = dot < 0 ? "" : filePath.substring(dot);
        // A name-based UUID from the path bytes, so the same path always maps to the same object
        // key and uploading it again overwrites that object.
        UUID uuid = UUID.nameUUIDFromBytes(filePath.getBytes());
        String uuidString = uuid.toString().toUpperCase();
        // The key is type/first UUID char/next two chars/UUID plus extension. For example, UUID
        // ABCDEF12-… for a .jpg gives <type>/A/BC/ABCDEF12-….jpg.
        String objectName = String.format(Locale.CHINESE, "%s/%s/%s/%s",
                fileType.getType(), uuidString.charAt(0), uuidString.substring(1, 3),
                uuidString + object);// 构造存储空间中的对象名称
        PutObjectRequest requestU = new PutObjectRequest(bucket, objectName, filePath);
        requestU.setCRC64(OSSRequest.CRC64Config.YES);
        // 设置请求的进度回调监听。
        requestU.setProgressCallback(new UploadProgressCallback(objectName));
        // Returns at once; the result arrives later in UploadResultCallback, which carries the
        // type, the origin flag and the local path the request itself does not hold.
        uploadTask = ossClient.asyncPutObject(requestU, new UploadResultCallback(fileType, uploadOrigin, filePath));
    }

    public class UploadProgressCallback implements OSSProgressCallback<PutObjectRequest> {

        public String objectKey;

        public UploadProgressCallback(String objectKey) {
            this.objectKey = objectKey;
        }

        @Override
        public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
            Message msg = handler.obtainMessage(4);
            Bundle bundle = new Bundle();
            bundle.putString("objectKey", objectKey);
            // Multiplies before dividing so long arithmetic keeps the percentage. For example, 512
            // of 2048 bytes gives 25.
            bundle.putInt("progress", (int) (currentSize * 100 / totalSize));
            msg.setData(bundle);
            msg.sendToTarget();
            Logger.debug("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
        }
    }

    /**
     * Handles the first put: images go straight to the thumbnail step, while .mp4 uploads first
     * get an image uploaded beside them.
     */
    public class UploadResultCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

        public UploadFileType fileType;
        public boolean uploadOrigin;
        public String localPath;

        public UploadResultCallback(UploadFileType fileType, boolean uploadOrigin, String localPath) {
            this.fileType = fileType;
            this.uploadOrigin = uploadOrigin;
            this.localPath = localPath;
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            String objectKey = request.getObjectKey();
            // Lower-cased only for the extension test, so .MP4 also matches. The key keeps its
            // original case.
            String lowerKey = objectKey.toLowerCase();

            Bundle bundle = new Bundle();
            bundle.putString("objectKey", objectKey);
            // The put's ETag is stored as originId. Later steps overwrite it with the watermarked
            // image id, or with the .png's ETag for a video.
            bundle.putString("originId", result.getETag());
            bundle.putString("localPath", request.getUploadFilePath());

            if (lowerKey.endsWith(".mp4")) {
                FileUtils.downloadImage(localPath, new ProcessCallback() {
                    @Override
                    public void onSuccess(String path) {
                        // Swaps the video extension for .png, so <type>/A/BC/X.mp4 becomes
                        // <type>/A/BC/X.png beside the video.
                        String suffix = objectKey.substring(0, objectKey.lastIndexOf("."));
                        uploadObject(fileType, bundle, path, suffix + ".png");
                    }

                    @Override
                    public void onError(String error) {
                        Message msg = handler.obtainMessage(1);
                        msg.setData(bundle);
                        msg.sendToTarget();
                    }
                });
                // Stops here; the image upload's own callback continues the chain.
                return;
            }

            persistThumbnail(fileType, bundle, uploadOrigin);
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException,
                              ServiceException serviceException) {
            Message msg = handler.obtainMessage(1);
            Bundle bundle = new Bundle();
            bundle.putString("objectKey", request.getObjectKey());
            bundle.putString("localPath", request.getUploadFilePath());
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    /**
     * Keys ending in mp4 are mapped to the .png uploaded beside the video, because the processing
     * runs on that image.
     */
    public final void persistThumbnail(UploadFileType fileType, Bundle bundle, boolean uploadOrigin) {
        String objectKey = bundle.getString("objectKey");
        if (objectKey != null && objectKey.toLowerCase().endsWith("mp4")) {
            String prefix = objectKey.substring(0, objectKey.lastIndexOf("."));
            objectKey = prefix + ".png";
        }
        // The thumbnail goes to a parallel key, such as thumbnail/<type>/A/BC/X.png, leaving the
        // source object untouched.
        String destKey = "thumbnail/" + objectKey;
        ImagePersistRequest request = new ImagePersistRequest(bucket, objectKey, bucket, destKey,
                "image/resize,m_fill,h_400,w_400");
        ossClient.asyncImagePersist(request, new ThumbnailCallback(fileType, bundle, uploadOrigin));
    }

    public class ThumbnailCallback implements OSSCompletedCallback<ImagePersistRequest, ImagePersistResult> {

        public UploadFileType fileType;
        public Bundle bundle;
        public boolean uploadOrigin;

        public ThumbnailCallback(UploadFileType fileType, Bundle bundle, boolean uploadOrigin) {
            this.fileType = fileType;
            this.bundle = bundle;
            this.uploadOrigin = uploadOrigin;
        }

        @Override
        public void onSuccess(ImagePersistRequest request, ImagePersistResult result) {
            bundle.putString("thumbnailId", result.getImageId());

            // uploadOrigin adds the watermark step. Otherwise AVATAR ends here with message 0, and
            // every other type goes on to blur.
            if (uploadOrigin)
                persistWatermark(fileType, bundle);
            else
                switch (fileType) {
                    case AVATAR:
                        Message msg = handler.obtainMessage(0);
                        msg.setData(bundle);
                        msg.sendToTarget();
                        break;
                    default:
                        persistBlur(bundle);
                        break;
                }
        }

        @Override
        public void onFailure(ImagePersistRequest request, ClientException e,
                              ServiceException e1) {
            // Failure forwards the bundle collected so far as message 1.
            Message msg = handler.obtainMessage(1);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    public final void persistWatermark(UploadFileType fileType, Bundle bundle) {
        String objectKey = bundle.getString("objectKey");
        if (objectKey != null && objectKey.toLowerCase().endsWith("mp4")) {
            String prefix = objectKey.substring(0, objectKey.lastIndexOf("."));
            objectKey = prefix + ".png";
        }
        // Source and target are the same bucket and key, so the watermarked image replaces the
        // uploaded one. It is also auto-oriented and re-encoded at quality 90.
        String bucket0 = bucket;
        ImagePersistRequest request = new ImagePersistRequest(bucket, objectKey, bucket0, objectKey,
                "image/auto-orient,1/quality,q_90/watermark,image_eXVla2UucG5nP3gtb3NzLXByb2Nlc3M9aW1hZ2UvcmVzaXplLFBfMjY,g_east,x_26,y_1");
        ossClient.asyncImagePersist(request, new WatermarkCallback(fileType, bundle));
    }

    public class WatermarkCallback implements OSSCompletedCallback<ImagePersistRequest, ImagePersistResult> {

        public UploadFileType fileType;
        public Bundle bundle;

        public WatermarkCallback(UploadFileType fileType, Bundle bundle) {
            this.fileType = fileType;
            this.bundle = bundle;
        }

        @Override
        public void onSuccess(ImagePersistRequest request, ImagePersistResult result) {
            // originId now holds the processed image id instead of the put's ETag.
            bundle.putString("originId", result.getImageId());

            switch (fileType) {
                case AVATAR:
                    Message msg = handler.obtainMessage(0);
                    msg.setData(bundle);
                    msg.sendToTarget();
                    break;
                default:
                    persistBlur(bundle);
                    break;
            }
        }

        @Override
        public void onFailure(ImagePersistRequest request, ClientException e,
                              ServiceException e1) {
            Message msg = handler.obtainMessage(1);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    public final void persistBlur(Bundle bundle) {
        String objectKey = bundle.getString("objectKey");
        if (objectKey != null && objectKey.toLowerCase().endsWith("mp4")) {
            String prefix = objectKey.substring(0, objectKey.lastIndexOf("."));
            objectKey = prefix + ".png";
        }
        // The blurred copy, auto-oriented at quality 70, goes under blur/ and leaves the original
        // untouched.
        String destKey = "blur/" + objectKey;
        ImagePersistRequest request = new ImagePersistRequest(bucket, objectKey, bucket, destKey,
                "image/auto-orient,1/quality,q_70/blur,r_45,s_25");
        ossClient.asyncImagePersist(request, new BlurCallback(bundle));
    }

    public class BlurCallback implements OSSCompletedCallback<ImagePersistRequest, ImagePersistResult> {

        public Bundle bundle;

        public BlurCallback(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void onSuccess(ImagePersistRequest request, ImagePersistResult result) {
            // The last step of the full chain: blurId completes the bundle, and message 0 reports
            // success.
            bundle.putString("blurId", result.getImageId());
            Message message = handler.obtainMessage(0);
            message.setData(bundle);
            message.sendToTarget();
        }

        @Override
        public void onFailure(ImagePersistRequest request, ClientException e, ServiceException e1) {
            Message msg = handler.obtainMessage(1);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    /**
     * Handles the .png upload made for a video. Its ETag replaces the video's originId in the
     * shared bundle.
     */
    public class OriginUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

        public UploadFileType fileType;
        public Bundle bundle;

        public OriginUploadCallback(UploadFileType fileType, Bundle bundle) {
            this.fileType = fileType;
            this.bundle = bundle;
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            bundle.putString("originId", result.getETag());
            // Passes false, so images made from videos never get the watermark, even when the
            // video was uploaded with origin true.
            persistThumbnail(fileType, bundle, false);
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException,
                              ServiceException serviceException) {
            Message msg = handler.obtainMessage(1);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    /**
     * Uploads localPath under an explicit key, reporting a missing file as message 1 with the
     * bundle built so far.
     */
    public final void uploadObject(UploadFileType fileType, Bundle bundle, String localPath,
                                   String objectKey) {
        OSSLog.logDebug("upload start");
        File file = new File(localPath);
        if (!file.exists()) {
            Message msg = handler.obtainMessage(1);
            msg.setData(bundle);
            msg.sendToTarget();
            return;
        }
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localPath);
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // Overwrites uploadTask, so cancelUpload now targets this image upload instead of the
        // video put.
        uploadTask = ossClient.asyncPutObject(put, new OriginUploadCallback(fileType, bundle));
    }

}
