/*
 * Field checks for the input forms, each returning true when the value is acceptable. isNotEmpty
 * trims spaces first, while isValidPassword does not.
 */
package com.telvevia.dispatch1;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * Checks of the input fields. Each check answers true when the value is acceptable.
 */
public class Validation {

    /**
     * True when the field holds text other than spaces.
     */
    public boolean isNotEmpty(EditText editText) {
        return !TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * True for any non-empty password.
     */
    public boolean isValidPassword(String password) {
        // Null and "" fail, but a password of only spaces passes because it is not trimmed.
        return !TextUtils.isEmpty(password);
    }
}
