/*
 * Shows a dialog that cannot be cancelled. Its body text highlights two bracketed document titles,
 * and tapping either title opens its own page in UserAgreementActivity. The constructor inflates
 * the layout, binds the text and listeners through bindAgreementText, then narrows the window to
 * the screen width minus 40dp on each side. The confirm and cancel views share the caller's
 * listener, so the caller tells them apart by view id.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.UserAgreementActivity;

import app.api.user.ApiConfig;

import androidx.core.content.ContextCompat;

import app.util.Prefs;
import app.util.ScreenUtils2;

import kotlin.jvm.internal.Intrinsics;

public final class AgreementDialog extends Dialog {
    /**
     * Supplied by the caller and attached to both bt_confirm and tv_cancel in bindAgreementText.
     */
    public View.OnClickListener clickListener;

    public AgreementDialog(Activity context, View.OnClickListener listener) {
        super(context, R.style.CommonDialogTheme);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.clickListener = listener;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null));
        // Back presses and outside taps cannot close the dialog; only the two buttons can, through
        // the listener.
        setCancelable(false);
        // Must come after setContentView, because bindAgreementText looks up views in the inflated
        // layout.
        bindAgreementText();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: if dpToPx(40F) returns 120 on a 1080px-wide screen, the width is 1080 - 240
            // = 840px.
            params.width = ScreenUtils2.getScreenWidth() - 2 * ScreenUtils2.dpToPx(40F);

            window.setAttributes(params);
        }
    }

    public final void bindAgreementText() {
        SpannableString spannableString = new SpannableString(getContext().getString(R.string.login_dialog_protocol_content));
        // Index of the first '《'. The string resource must contain one, because with -1 the spans
        // below would start at negative offsets.
        int startIndex = -1;
        for (int i = 0, size = spannableString.length(); i < size; i++) {
            if (spannableString.charAt(i) == '《') {
                startIndex = i;
                break;
            }
        }
        // The fixed offsets assume the first title is six characters long starting at '《', and the
        // second starts one character after the first ends. For example, with '《' at index 10 the
        // spans cover 10–15 and 17–22, and index 16 stays uncolored.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.purple_9F69FE)), startIndex, startIndex + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.purple_9F69FE)), startIndex + 7, startIndex + 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Uses the same range as the first color span. It opens the URL stored under "urlPact", or
        // a default built from ApiConfig.WEB_BASE.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                Intent intent = new Intent(AgreementDialog.this.getContext(), UserAgreementActivity.class);
                intent.putExtra("protocol", Prefs.getStringOrDefault("urlPact", ApiConfig.WEB_BASE + "/privacy-user.html"));
                intent.putExtra("title", AgreementDialog.this.getContext().getString(R.string.user_center_user_agreement));
                AgreementDialog.this.getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                Intrinsics.checkNotNullParameter(ds, "ds");
                // Removes the default underline, so the purple color span is the only link
                // styling.
                ds.setUnderlineText(false);
            }
        }, startIndex, startIndex + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Uses the second title's range and opens the URL stored under "urlPolicy" with the
        // privacy title.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                Intent intent = new Intent(AgreementDialog.this.getContext(), UserAgreementActivity.class);
                intent.putExtra("protocol", Prefs.getStringOrDefault("urlPolicy", ApiConfig.WEB_BASE + "/privacy-policy.html"));
                intent.putExtra("title", AgreementDialog.this.getContext().getString(R.string.user_center_user_conceal));
                AgreementDialog.this.getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                Intrinsics.checkNotNullParameter(ds, "ds");
                ds.setUnderlineText(false);
            }
        }, startIndex + 7, startIndex + 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TextView tv_content = findViewById(R.id.tv_content);
        Intrinsics.checkNotNullExpressionValue(tv_content, "tv_content");
        tv_content.setText(spannableString);
        TextView tv_content2 = findViewById(R.id.tv_content);
        Intrinsics.checkNotNullExpressionValue(tv_content2, "tv_content");
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan.onClick.
        tv_content2.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.bt_confirm).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }
}
