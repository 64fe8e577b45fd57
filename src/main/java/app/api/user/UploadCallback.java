/*
 * Receives averaged upload progress and, at the end, the collected images with their success
 * count.
 */
package app.api.user;

import com.jalranor.yueke.bean.OSSImageBean;

import java.util.List;

public interface UploadCallback {
    void onProgress(int percent);

    void onComplete(List<OSSImageBean> picList, int successCount);
}
