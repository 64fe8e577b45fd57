/*
 * Collects file, image and media helpers: measuring and formatting cache size, deleting files and
 * directory trees, loading the bundled region list, capturing a video frame or a Glide-decoded
 * image into the app image directory, saving bitmaps to storage and the camera album, and drawing
 * QR codes and invitation posters. Both save paths end in saveBitmap, which writes a PNG and
 * recycles the bitmap passed in whatever the outcome, so callers must not use that bitmap
 * afterwards. Frame and image saving report through ProcessCallback, with the saved path on
 * success and an empty message on failure.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalranor.yueke.App;
import com.jalranor.yueke.bean.Province;
import callback.ProcessCallback;
import config.StoragePaths;
import okio.BufferedSource;
import okio.Okio;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;

public class FileUtils {

    //保存视频封面图
    public static void saveVideoCover(final String videoPath, final String name, ProcessCallback callback) {
        saveVideoFrame(videoPath, name, callback);
    }

    //获取缓存大小
    public static String buildCacheKey() {
        // Adds the size of Glide's photo cache directory to the size of the app cache directory,
        // then formats the total; for example, 1572864 bytes gives 1.50MB. Any exception leaves
        // the empty string.
        String size = "";
        try {
            size = FileUtils.formatFileSize(getFolderSize(Glide.getPhotoCacheDir(App.getInstance()))
                    + getFolderSize(new File(StoragePaths.cacheDir)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取省市地区基础数据
     */
    public static List<Province> loadRegionList() {
        BufferedSource bufferedSource = null;
        try {
            // region.json is read whole as UTF-8 and parsed by Gson into the Province list. On an
            // IO failure the source is still closed in finally and null is returned, so callers
            // must handle null.
            InputStream inputStream = App.getInstance().getAssets().open("region.json");
            bufferedSource = Okio.buffer(Okio.source(inputStream));
            String json = bufferedSource.readByteString().utf8();
            Type type = new TypeToken<List<Province>>() {
            }.getType();
            return new Gson().fromJson(json, type);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedSource != null) {
                try {
                    bufferedSource.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取文件夹大小
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a plain file or an unreadable directory. The resulting
            // exception is caught, so such an entry adds 0 instead of failing the whole sum, and
            // sizes already added at this level are kept.
            File[] fileList = file.listFiles();
            for (File value : fileList) {
                if (value.isDirectory()) {
                    size += getFolderSize(value);
                } else {
                    size += value.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    public static boolean isFileExist(File file) {
        return file != null && file.exists();
    }

    /**
     * 获取相机目录路径
     */
    public static String getCameraDirPath(Context context) {
        File page;
        // When external storage is mounted, the public DCIM directory is used; otherwise the app's
        // own external Movies directory is used. In both cases a Camera subfolder is appended.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            page = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            page = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        }
        return new File(page, File.separator + "Camera" + File.separator).getAbsolutePath();
    }

    /*获取视频一帧并保存到本地*/
    public static void saveVideoFrame(String videoPath, String videoName, ProcessCallback processCallback) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // Calling getFrameAtTime with no argument lets the retriever pick a representative
            // frame. A null frame reports an error without writing anything.
            mediaMetadataRetriever.setDataSource(videoPath);
            final Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
            if (bitmap == null) {
                processCallback.onError("");
                return;
            }
            // The reported path joins imageDir and the name directly, while saveBitmap joins them
            // with File(dir, name). The two paths match when imageDir ends with a separator.
            boolean saved = saveBitmap(bitmap, StoragePaths.imageDir, videoName);
            if (saved) {
                processCallback.onSuccess(StoragePaths.imageDir + videoName);
            } else {
                processCallback.onError("");
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            processCallback.onError("");
        } finally {
            try {
                // Released in finally so the retriever's native resources are freed after a
                // success, a null frame or a rejected source path alike.
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除缓存
     */
    public static void clearImageCache() {
        // Deletes Glide's disk cache folder under the external cache directory, including the
        // folder itself.
        deleteFileTree(App.getInstance().getExternalCacheDir() + File.separator + "image_manager_disk_cache", true);
    }

    /*--递归删除文档/文件夹, boolean isRemoveDiectory-自身是否删除*/
    public static void deleteFileTree(String path, boolean isRemoveDiectory) {

        // Children are deleted depth-first, so each directory is empty by the time its own delete
        // is tried. A directory is only deleted when listFiles reports it empty, so a child that
        // could not be removed also keeps its parents. Any exception, such as listFiles returning
        // null, ends the walk at that level and is only logged.
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    for (File value : files) {
                        deleteFileTree(value.getAbsolutePath(), true);
                    }
                }
                if (isRemoveDiectory) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean deleteFileIfExists(File file) {
        // True when the file is absent, or is a plain file that was deleted. False for null, for
        // an existing directory, or when delete fails.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /**
     * Unlike deleteFileTree, this stops at the first child that cannot be deleted and returns
     * false, leaving the remaining entries in place.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null) return false;
        // 目录不存在返回true
        if (!dir.exists()) return true;
        // 不是目录返回false
        if (!dir.isDirectory()) return false;

        File[] files = dir.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                /** 删除子文件 **/
                if (file.isFile()) {
                    if (!file.delete()) return false;
                } // 删除子目录
                else if (file.isDirectory()) {
                    if (!deleteDirectory(file)) return false;
                }
            }
        }
        // Reached only after every child was removed, so the directory is empty when it is deleted
        // here.
        return dir.delete();
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(double fileS) {
        // Divides by 1024 step by step until the value drops below 1, which picks the unit. Below
        // 1024 the raw double is printed, so 512 gives 512.0B; otherwise the value is rounded half
        // up to two decimals, so 2048 gives 2.00KB.
        double kb = 1024.0;
        double b = fileS / kb;
        if (b < 1) {
            return fileS + "B";
        } else {
            b = b / kb;
            if (b < 1) {
                BigDecimal big = new BigDecimal(Double.toString(fileS / kb));
                String str = big.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                return str + "KB";
            } else {
                b = b / kb;
                if (b < 1) {
                    BigDecimal big = new BigDecimal(Double.toString(fileS / (kb * kb)));
                    String str = big.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                    return str + "MB";
                } else {
                    b = b / kb;
                    if (b < 1) {
                        BigDecimal big = new BigDecimal(Double.toString(fileS / (kb * kb * kb)));
                        String str = big.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                        return str + "GB";
                    } else {
                        // At 1024 GB or more, b has been divided four times and is already in TB;
                        // for example, 2 * 1024^4 bytes gives 2.00TB.
                        BigDecimal big = new BigDecimal(b);
                        String str = big.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                        return str + "TB";
                    }
                }
            }
        }
    }

    //生成二维码
    public static Bitmap createQrCode(String url, int qrWidth, int qrHeight) {
        try {
            Map<EncodeHintType, String> hints = new HashMap<>();
            // UTF-8 lets non-ASCII URLs encode correctly. A margin of 1 narrows the quiet zone
            // from ZXing's default of four modules to one.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, "1");
            //图像数据转换，使用二维码条码格式
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];

            //下面这里按照二维码的算法，逐个生成二维码的图片，两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y))
                        pixels[y * width + x] = 0xff000000; //黑色
                    else
                        pixels[y * width + x] = 0xffffffff; //白色
                }
            }
            //生成二维码图片的格式
            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            createBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return createBitmap;
        } catch (Exception e) {
            // Any encoding failure, such as empty contents or a negative size, yields null instead
            // of throwing.
            return null;
        }
    }

    /**
     * 保存图片到local
     */
    public static boolean saveBitmapToAlbum(Bitmap bitmap, String imageName) {
        try {
            /*保存到通用的相机目录下*/
            final String dir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            File fileSaved = new File(dir + imageName);
            if (saveBitmap(bitmap, dir, imageName)) {
                /*插入相册，第4个参数图片的备注*/
                MediaStore.Images.Media.insertImage(App.getInstance().getContentResolver(), fileSaved.getAbsolutePath(), imageName, null);
                /*发送广播通知系统媒体数据库更新*/
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(fileSaved));
                App.getInstance().sendBroadcast(intent);
                return true;
            }
        } catch (IOException e) {
            // insertImage throws FileNotFoundException when it cannot read the file. That is
            // logged and the method returns false even though the PNG was already written.
            Logger.error("FileUtils", "saveBitmap2Album: 在保存图片时出错：" + e.toString());
        }
        return false;

    }

    /**
     * Writes the bitmap as PNG to dir/imageName, creating the directory and the file when absent
     * and overwriting any existing file. The quality value of 100 has no effect for lossless PNG.
     * Returns true once compress and flush complete, and false on any IOException.
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String imageName) {
        FileOutputStream out = null;
        try {
            File imageDir = new File(dir);
            if (!imageDir.exists()) {
                boolean createDir = imageDir.mkdirs();
                Logger.error("FileUtils", "创建图片路径" + createDir);
            }
            File pictureFile = new File(dir, imageName);
            boolean createFile = pictureFile.exists();
            if (!createFile) {
                createFile = pictureFile.createNewFile();
                Logger.error("FileUtils", "创建图片文件" + createFile);
            }
            out = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("FileUtils", "saveBitmap: 在保存图片时出错：" + e.toString());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Recycled after both success and failure, so the caller's bitmap is unusable after
            // this call returns.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return false;
    }


    public static void downloadImage(final String filePath, ProcessCallback callback) {
        // The name comes from the current time in milliseconds, so two calls within the same
        // millisecond share a name and the later save overwrites the earlier file.
        final String name = "" + System.currentTimeMillis() + ".png";
        RequestBuilder<Bitmap> requestBuilder = Glide.with(App.getInstance()).asBitmap();
        // Glide decodes the local file in the background and calls back the target below on the
        // main thread.
        requestBuilder.load(new File(filePath));
        requestBuilder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (saveBitmap(bitmap, StoragePaths.imageDir, name)) {
                    callback.onSuccess(StoragePaths.imageDir + name);
                } else {
                    // If saving fails, or if Glide cannot decode the file as an image, the same
                    // path is treated as a video and its frame is saved under the same name. One
                    // call therefore handles both images and videos.
                    saveVideoCover(filePath, name, callback);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                saveVideoCover(filePath, name, callback);
            }
        });
    }

    /**
     * ************绘制邀请海报***************
     * option=0 绑定推荐关系
     * option=1 仅生成二维码
     *
     * @param qrUrl 二维码链接
     */
    public static Bitmap createInvitePoster(int option, String invitationCode, String qrUrl, Bitmap bitmap, boolean isArtist) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        /*draw bitmap*/
        canvas.drawBitmap(bitmap, 0, 0, paint);

        double posterWidth = width;

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#222222"));
        // Text size is 4.3% of the poster width so the layout scales with the background; for
        // example, a 1080 px wide poster gives 46 px text.
        textPaint.setTextSize((int) (0.043 * posterWidth));

        /*draw 我的邀请码*/
        Rect rectText = new Rect();
        String myInvitationCode = "我的邀请码：" + invitationCode;
        textPaint.getTextBounds(myInvitationCode, 0, myInvitationCode.length(), rectText);
        final int textWidth = rectText.width();
        final int textHeight = rectText.height();

        // The baseline sits about 40% of the height above the bottom: 41.5% for artist layouts and
        // 40.03% otherwise. The left edge centres the full label-plus-code string, so label and
        // code together appear centred.
        final float baseLine = height - (isArtist?0.415f:0.4003f) * height;
        final float leftPara = 1f * (width - textWidth) / 2;
        if (option != 1) {
        canvas.drawText("我的邀请码：", leftPara, baseLine, textPaint);
        /*draw 绑定我的邀请码*/
         textPaint.getTextBounds("扫码直接绑定我的邀请码", 0, "扫码直接绑定我的邀请码".length(), rectText);
        final float leftPara1 = 1f * (width - rectText.width()) / 2;
        // The second line's baseline is 1.3 text heights below the first.
        final float baseLine1 = baseLine + 1.3f * textHeight;
        canvas.drawText("扫码直接绑定我的邀请码", leftPara1, baseLine1, textPaint);

        /*draw inviteCode*/
        textPaint.getTextBounds("我的邀请码：", 0, "我的邀请码：".length(), rectText);
        // rectText now holds only the label's bounds, so the code starts right after the label
        // plus a gap equal to the text height, drawn in the accent colour.
        final float leftPara2 = leftPara + rectText.width() + 1f * textHeight;
        textPaint.setColor(Color.parseColor("#FF7249"));
        canvas.drawText(invitationCode, leftPara2, baseLine, textPaint);
        }
        /*draw qrCode*/
        final int qrWidth = (int) (posterWidth * (isArtist ? 0.3265 : 0.336));
        Bitmap qrCode = FileUtils.createQrCode(qrUrl, qrWidth, qrWidth);
        if (qrCode != null)
            canvas.drawBitmap(qrCode, 1f * (width - qrWidth) / 2, (height - qrWidth - (isArtist?0.0855f:0.1245f)  * height), paint);

        /*save & recycle*/
        canvas.save();
        canvas.restore();
        // The source background is recycled here, so the caller must not reuse it; only the newly
        // drawn bitmap is returned.
        bitmap.recycle();
        return resultBitmap;
    }

    /**
     * 删除文件或文件夹
     */
    public static boolean deletePath(File f) {
        // Hands directories to deleteDirectory and everything else to deleteFileIfExists. A
        // missing path therefore returns true, while null returns false.
        if (f == null) {
            return false;
        }

        if (f.isDirectory()) {
            return deleteDirectory(f);
        } else {
            return deleteFileIfExists(f);
        }
    }
}
