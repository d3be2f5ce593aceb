/*
 * A SpannableStringBuilder that appends a piece of text and attaches any number of spans covering
 * exactly that piece.
 */
package com.dalviria.easyandroid.helper.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class SpannableBuilder extends SpannableStringBuilder {

    public SpannableBuilder(CharSequence text) {
        super(text);
    }

    public SpannableBuilder appendWithSpans(String text, Object... spans) {
        // The start is taken before appending, so each span covers only the new text. For example,
        // appending "ab" to "xy" gives spans over 2..4.
        int start = length();
        append(text);
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
