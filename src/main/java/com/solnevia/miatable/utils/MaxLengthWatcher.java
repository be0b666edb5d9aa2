/*
 * Text watcher that enforces a length limit on one EditText by rewriting its text whenever it
 * grows too long.
 */
package com.solnevia.miatable.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入框最多 maxLen 个字符：超出的部分在 onTextChanged 中截掉。
 */
public class MaxLengthWatcher implements TextWatcher {
    private final int maxLen;
    private final EditText editText;

    public MaxLengthWatcher(int maxLen, EditText editText) {
        this.maxLen = maxLen;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Calling setText here runs this method again. The text is then exactly maxLen long, so
        // the second call changes nothing and the recursion stops.
        if (s.length() > maxLen) {
            // Keeps the first maxLen characters, so text pasted in the middle pushes the tail out
            // rather than being rejected. The cursor then moves to the end.
            editText.setText(s.subSequence(0, maxLen));
            editText.setSelection(maxLen);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
