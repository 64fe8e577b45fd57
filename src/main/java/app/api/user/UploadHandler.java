/*
 * Collects per-file upload events posted as Messages and turns them into UploadCallback calls on
 * the main thread. reset(count) sets how many files to expect. Codes 0 and 2 record an uploaded
 * image, 1 and 3 count a success, and 4 reports progress. Each message that is not a progress
 * message adds one to doneCount, and once doneCount reaches totalCount the callback gets the image
 * list and the success count.
 */
package app.api.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalranor.yueke.bean.OSSImageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadHandler extends Handler {

    public List<OSSImageBean> images = new ArrayList<>();
    public HashMap<String, Integer> progressMap = new HashMap<>();
    public UploadCallback callback;
    public int doneCount;
    public int successCount;
    public int totalCount;

    public UploadHandler() {
        // Bound to the main looper, so handleMessage and every callback run on the UI thread
        // whichever thread posts the message.
        super(Looper.getMainLooper());
    }

    public void reset(int count) {
        this.totalCount = count;
        this.images.clear();
        this.progressMap.clear();
        this.doneCount = 0;
        this.successCount = 0;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            case 2:
                OSSImageBean image = new OSSImageBean();
                Bundle data = msg.getData();
                image.setUrl(data.getString("objectKey"));
                image.setPath(data.getString("localPath"));
                image.setOriginId(data.getString("originId"));
                image.setBlurId(data.getString("blurId"));
                image.setThumbnailId(data.getString("thumbnailId"));
                images.add(image);
                break;
            case 1:
            case 3:
                successCount++;
                break;
            case 4:
                if (callback != null) {
                    Bundle data2 = msg.getData();
                    String path = data2.getString("objectKey");
                    int percent = data2.getInt("progress");
                    // Progress is keyed by objectKey and averaged over totalCount, not over the
                    // files seen so far; with three files at 100, 50 and not yet reported, (100 +
                    // 50) / 3 = 50.
                    progressMap.put(path, percent);
                    // average progress over all files
                    int total = 0;
                    for (Integer i : progressMap.values()) {
                        total += i;
                    }
                    int all = total / totalCount;
                    callback.onProgress(all);
                }
                // Returning here keeps progress messages out of doneCount.
                return;
        }
        doneCount++;
        if (doneCount >= totalCount && callback != null)
            callback.onComplete(images, successCount);
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

}
