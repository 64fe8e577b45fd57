package app.util;

import android.content.Context;
import android.view.Gravity;

import com.hjq.toast.IToastStyle;

/**
 * The app's toast look: white 14sp text on a dark rounded card near the bottom of the screen.
 */
public class AppToastStyle implements IToastStyle {

    private final float density;

    public AppToastStyle(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getYOffset() {
        return (int) (64 * density + 0.5f);
    }

    @Override
    public int getBackgroundColor() {
        return 0xCC161D3A;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public float getTextSize() {
        return 14f;
    }

    @Override
    public float getCornerRadius() {
        return 8 * density;
    }
}
