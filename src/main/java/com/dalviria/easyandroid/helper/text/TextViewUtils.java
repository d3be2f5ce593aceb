/*
 * Sets a TextView's text, doing nothing for a null view and showing an empty string for null text.
 */
package com.dalviria.easyandroid.helper.text;

import android.widget.TextView;

public class TextViewUtils {

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }
}
