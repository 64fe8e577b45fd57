/*
 * Builds the chat panel's "more" row: one text button of equal width per plugin, and a click on it
 * calls that plugin's onClick.
 */
package plugin;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranor.yueke.R;

import java.util.List;

import app.util.ScreenUtils2;

/**
 * Fills the input panel's "more" area (R.id.moreLayout) with one button per plugin.
 */
public final class PluginPanel {

    private PluginPanel() {
    }

    public static void install(View rootView, List<InputPlugin> plugins) {
        ViewGroup panel = rootView.findViewById(R.id.moreLayout);
        // A layout without the more area gets no buttons and raises no error.
        if (panel == null) {
            return;
        }
        // Removes the old buttons so that installing again does not duplicate them.
        panel.removeAllViews();
        if (panel instanceof LinearLayout) {
            ((LinearLayout) panel).setOrientation(LinearLayout.HORIZONTAL);
        }
        int padding = ScreenUtils2.dpToPx(12.0F);
        for (final InputPlugin plugin : plugins) {
            // Each plugin must already have its chat context set, because getActivity reads it.
            Activity activity = plugin.getActivity();
            TextView button = new TextView(activity);
            button.setText(plugin.getTitle(activity));
            button.setTextColor(activity.getResources().getColor(R.color.white));
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(v -> plugin.onClick());
            // Zero width with weight 1 splits the row evenly; for example, four plugins each get a
            // quarter of it.
            panel.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        }
    }
}
