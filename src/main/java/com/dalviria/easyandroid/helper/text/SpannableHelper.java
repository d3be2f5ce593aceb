/*
 * Wraps any text in a SpannableString and turns null into an empty one, so callers always get
 * something spannable.
 */
package com.dalviria.easyandroid.helper.text;

import android.content.Context;
import android.text.SpannableString;

public class SpannableHelper {

    public static CharSequence toSpannable(Context context, CharSequence text) {
        return SpannableString.valueOf(text == null ? "" : text);
    }
}
