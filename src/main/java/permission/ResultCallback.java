package permission;

import android.content.Context;

/**
 * Asked before a permission request goes on; {@code executor} continues it.
 */
public interface ResultCallback<T> {

    void onResult(Context context, T data, RequestContext executor);
}
