/*
 * Lets a subclass implement only afterTextChanged, which stays abstract; the other two TextWatcher
 * callbacks do nothing.
 */
package listener;

import android.text.TextWatcher;

/**
 * TextWatcher for callers that only need afterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
