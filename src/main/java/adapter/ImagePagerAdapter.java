/*
 * Feeds a ViewPager of zoomable full-screen images from one of two sources fixed at construction:
 * a list of URLs or a list of chat image messages. Whenever the message list is non-null, it
 * decides both the page count and the content. Each page is inflated fresh in instantiateItem,
 * added to the container and returned as its own key. So isViewFromObject compares by identity and
 * destroyItem just removes that view. Images load through Glide bound to the application instance
 * rather than to the activity.
 */
package adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.luck.picture.lib.photoview.PhotoView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图的分页
 * Either image URLs (a tap closes the activity) or chat image messages. A message page is tagged
 * with the message uuid, and its photo view with the message under R.id.message; until the
 * original is downloaded the thumbnail shows under a spinner and the download is requested.
 */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Exactly one of urls and messages is non-null: each constructor sets one and nulls the other.
     * A null argument becomes an empty list, so getCount never reads a null.
     */
    public final List<String> urls;
    public final List<IMMessage> messages;
    public final View.OnClickListener clickListener;
    public final View.OnLongClickListener longClickListener;

    /**
     * URL mode: a tap on any photo finishes the given activity, and no long-press handler is set.
     */
    public ImagePagerAdapter(Activity activity, List<String> urls) {
        this.urls = urls == null ? new ArrayList<>() : urls;
        this.messages = null;
        this.clickListener = v -> activity.finish();
        this.longClickListener = null;
    }

    /**
     * Message mode: either listener may be null, and instantiateItem then leaves the photo view
     * without that handler.
     */
    public ImagePagerAdapter(View.OnClickListener clickListener, View.OnLongClickListener longClickListener,
                             List<IMMessage> messages) {
        this.urls = null;
        this.messages = messages == null ? new ArrayList<>() : messages;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public int getCount() {
        // The non-null list alone decides the page count; for example, 3 messages give 3 pages
        // whatever urls would hold.
        return messages != null ? messages.size() : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_watch_image, container, false);
        PhotoView photoView = page.findViewById(R.id.photo_view);
        ProgressBar progressBar = page.findViewById(R.id.progress);
        if (clickListener != null) {
            photoView.setOnClickListener(clickListener);
        }
        if (longClickListener != null) {
            photoView.setOnLongClickListener(longClickListener);
        }
        if (messages != null) {
            IMMessage message = messages.get(position);
            page.setTag(message.getUuid());
            photoView.setTag(R.id.message, message);
            ImageAttachment attachment = (ImageAttachment) message.getAttachment();
            // A non-empty local path means the original is already on the device, so the spinner
            // is hidden and that file is shown directly.
            if (!TextUtils.isEmpty(attachment.getPath())) {
                progressBar.setVisibility(View.INVISIBLE);
                Glide.with(App.getInstance()).load(attachment.getPath()).into(photoView);
            } else {
                // Otherwise the local thumbnail is preferred, with the remote URL as the fallback,
                // and the spinner is left visible while the attachment download is requested.
                String thumb = !TextUtils.isEmpty(attachment.getThumbPath()) ? attachment.getThumbPath() : attachment.getUrl();
                Glide.with(App.getInstance()).load(thumb).into(photoView);
                NIMClient.getService(MsgService.class).downloadAttachment(message, false);
            }
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            Glide.with(App.getInstance()).load(urls.get(position)).into(photoView);
        }
        // The page is added to the container before being returned, because the returned view is
        // the same key that isViewFromObject and destroyItem work on.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
