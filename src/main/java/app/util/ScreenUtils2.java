/*
 * Converts dp and sp to pixels and reports screen size and density from the application's display
 * metrics. Conversions add 0.5 before truncating, which rounds positive values to the nearest
 * pixel; for example, 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
 */
package app.util;

import com.jalranor.yueke.App;

public class ScreenUtils2 {

    public static int dpToPx(float dp) {
        float scale = App.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int spToPx(float sp) {
        float fontScale = App.getInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    public static int getScreenWidth() {
        return App.getInstance().getResources().getDisplayMetrics().widthPixels;
    }


    public static float getScreenDensity() {
        return App.getInstance().getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight() {
        return App.getInstance().getResources().getDisplayMetrics().heightPixels;
    }


}
