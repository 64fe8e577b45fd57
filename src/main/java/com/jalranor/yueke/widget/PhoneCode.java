/*
 * Collects up to three entered characters from an input field and shows them in three boxes. Each
 * text change in codeInput is moved into the codes list and the field is cleared, while a delete
 * key press removes the last entry. Every change then calls refreshCodes, which fills the boxes
 * newest first and recolors their borders. getPrice joins the entries in the order they were typed
 * and parses them as an integer.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalranor.yueke.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneCode extends RelativeLayout {

    public Context context;

    public TextView codeView1;
    public TextView codeView2;
    public TextView codeView3;
    public EditText codeInput;

    /**
     * Holds entries in typing order. The text watcher caps it at three, but appendDigits adds
     * without a limit, and only the newest three are displayed.
     */
    public List<String> codes = new ArrayList<>();


    public PhoneCode(Context context) {
        super(context);

        this.context = context;

        initView();
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initView();
    }

    public final void initView() {
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Inflating with this as root attaches the layout's children to this view.
        View layout = LayoutInflater.from(this.context).inflate(R.layout.phone_code, this);
        this.bindViews(layout);
        // 监听输入框
        this.setupListeners();
    }

    public final void bindViews(View layout) {
        this.codeView1 = layout.findViewById(R.id.tv_code1);
        this.codeView2 = layout.findViewById(R.id.tv_code2);
        this.codeView3 = layout.findViewById(R.id.tv_code3);

        this.codeInput = layout.findViewById(2131296545);
        // Runs before the listeners exist, so the boxes start empty with only the first one
        // highlighted.
        this.refreshCodes();
    }

    public void appendDigits(String digits) {
        // Each character becomes its own entry, unlike typed text, which is stored whole.
        for (char digit : digits.toCharArray()) this.codes.add(digit + "");
        this.refreshCodes();
    }

    public final void setupListeners() {
        this.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    // Clearing the field fires this callback again with empty text, which the
                    // length check ignores; text typed when three entries already exist is
                    // discarded.
                    codeInput.setText("");
                    if (codes.size() < 3) {
                        // Pasted or multi-character text is kept as a single entry.
                        codes.add(s.toString());
                        refreshCodes();
                    }
                }
            }
        });

        this.codeInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumed only on the key-down of a delete when there is something to remove;
                // otherwise the event goes on to default handling.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && codes.size() > 0) {
                    codes.remove(codes.size() - 1);
                    refreshCodes();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public final void refreshCodes() {
        String s1 = "";
        String s2 = "";
        String s3 = "";

        // Slots are filled from the end of the list: after typing 1, 2, 3, codeView1 shows 3,
        // codeView2 shows 2 and codeView3 shows 1.
        if (this.codes.size() >= 1) {
            s1 = this.codes.get(this.codes.size() - 1);
        }
        if (this.codes.size() >= 2) {
            s2 = this.codes.get(this.codes.size() - 2);
        }
        if (this.codes.size() >= 3) {
            s3 = this.codes.get(this.codes.size() - 3);
        }
        this.codeView1.setText(s1);
        this.codeView2.setText(s2);
        this.codeView3.setText(s3);

        this.refreshBackgrounds();
    }

    public final void refreshBackgrounds() {
        int id1 = R.drawable.gray_line_white_bg;
        int id2 = R.drawable.gray_line_white_bg;
        int id3 = R.drawable.gray_line_white_bg;
        // Zero or one entry highlights only the first box, two entries highlight the first two,
        // and three or more highlight all boxes.
        if (this.codes.size() <= 1) {
            id1 = R.drawable.yellow_line_white_bg;
        }
        if (this.codes.size() == 2) {
            id1 = R.drawable.yellow_line_white_bg;
            id2 = R.drawable.yellow_line_white_bg;
        }
        if (this.codes.size() >= 3) {
            id1 = R.drawable.yellow_line_white_bg;
            id2 = R.drawable.yellow_line_white_bg;
            id3 = R.drawable.yellow_line_white_bg;
        }

        this.codeView1.setBackgroundResource(id1);
        this.codeView2.setBackgroundResource(id2);
        this.codeView3.setBackgroundResource(id3);
    }

    public int getPrice() {
        StringBuilder sb = new StringBuilder();
        for (String i : codes) {
            sb.append(i);
        }

        // With entries 1, 2, 3 this returns 123, and no entries give 0; non-digit or too-long
        // entries make parseInt throw NumberFormatException.
        return !TextUtils.isEmpty(sb) ? Integer.parseInt(sb.toString()) : 0;
    }
}
