/*
 * A bottom-anchored input bar dialog: text typed into the EditText is trimmed, checked against
 * maxLength and, if non-empty, passed to the OnInputListener after the dialog closes. The confirm
 * button's click handler is the only place the listener is called, and the Done editor action
 * reaches it through performClick. show() focuses the field and opens the soft keyboard, and
 * dismiss() hides it. A layout listener closes the dialog when the measured keyboard height drops
 * from positive to zero. setListener must be called before the first non-empty submit, because the
 * click handler calls the listener without a null check.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.jalranor.yueke.R;

import app.util.ToastHelper;

public class InputTextDialog extends AppCompatDialog {

    public Context context;
    public InputMethodManager inputMethodManager;
    public TextView confirmButton;
    public EditText editText;
    public RelativeLayout outsideView;
    public OnInputListener listener;
    /**
     * Keyboard height in pixels from the last layout pass, 0 while it is hidden; the layout
     * listener compares each new height against it.
     */
    public int keyboardHeight = 0;
    /**
     * Character limit, compared by the confirm button against the trimmed text length.
     */
    public int maxLength = 200;

    public InputTextDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        getWindow().setWindowAnimations(R.style.main_menu_anim_style);
        // initViews runs first because it creates inputMethodManager and editText, which show()
        // and dismiss() rely on.
        initViews();
        initWindow();
    }

    public final void initViews() {
        setContentView(R.layout.dialog_input_text_msg);
        editText = (EditText) findViewById(R.id.et_input_message);

        LinearLayout parent = (LinearLayout) findViewById(R.id.rl_inputdlg_view);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmButton = (TextView) findViewById(R.id.confrim_btn);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so it gets the empty-input
                // toast instead of reaching the listener.
                String input = editText.getText().toString().trim();
                if (input.length() > maxLength) {
                    ToastHelper.showBottomToast(context, "超过最大字数限制");
                    // Returning here keeps the over-long text in the field so it can be shortened.
                    return;
                }
                if (!TextUtils.isEmpty(input)) {
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    editText.setText("");
                    // The field is cleared and the dialog dismissed before the listener runs, so
                    // the listener runs with the dialog already closed.
                    dismiss();
                    listener.onInput(input);
                } else {
                    ToastHelper.showBottomToast(context, "请输入文字");
                }
                // Reached on success and on empty input, leaving the field empty either way.
                editText.setText(null);
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int action, KeyEvent event) {
                // Actions that leave handled false fall back to the framework's default handling.
                boolean handled = false;
                switch (action) {
                    case EditorInfo.IME_ACTION_DONE:
                    // Done and Enter check the limit, then submit through the confirm button,
                    // which hands the text to the listener.
                    case KeyEvent.KEYCODE_ENTER:
                        if (editText.getText().length() > maxLength) {
                            ToastHelper.showBottomToast(context, "超过最大字数限制");
                            handled = true;
                            break;
                        }
                        if (editText.getText().length() > 0) {
                            confirmButton.performClick();
                        } else {
                            ToastHelper.showBottomToast(context, "请输入文字");
                        }
                        handled = true;
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        // Send closes the dialog without submitting anything and leaves handled
                        // false.
                        dismiss();
                        break;
                    default:
                        break;
                }
                return handled;
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("My test", "onKey " + event.getCharacters());
                // Returning false lets every key event continue to the EditText's normal handling;
                // this listener only logs.
                return false;
            }
        });

        outsideView = (RelativeLayout) findViewById(R.id.rl_outside_view);
        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() != R.id.rl_inputdlg_view) {
                    dismiss();
                }
            }
        });

        // close the dialog once the soft keyboard has been hidden
        parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // Worked example: with a 2000 px root view and a visible frame ending at 1300, the
                // keyboard height is 700. When the frame grows back to 2000 the new height is 0
                // while the stored one is 700, so the dialog closes. The keyboardHeight > 0 check
                // stops layout passes that run before the keyboard first appears from closing it.
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int newKeyboardHeight = screenHeight - r.bottom;
                if(newKeyboardHeight <= 0 && keyboardHeight > 0){
                    dismiss();
                }
                keyboardHeight = newKeyboardHeight;

            }
        });

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The repeat-count check acts only on the first event of a held Back key;
                // returning false still lets the dialog's own Back handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Pins the window to the bottom edge at full width with a height that wraps the content, and
     * asks for the soft keyboard to be visible when the window gains focus.
     */
    public final void initWindow() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        setCancelable(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while editText still has a window token, which it no longer has
        // once super.dismiss() removes the window.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        super.dismiss();
        // Resetting to 0 stops a stale height from the last showing from closing the next showing
        // at a layout pass before its keyboard opens.
        keyboardHeight = 0;
    }

    @Override
    public void show() {
        super.show();
        // Focus comes first so that showSoftInput has the EditText as its target.
        editText.requestFocus();
        if(inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    public void setListener(OnInputListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the trimmed, non-empty text of at most maxLength characters, after the dialog has
     * been dismissed.
     */
    public interface OnInputListener {
        void onInput(String input);
    }
}
