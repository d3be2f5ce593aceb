/*
 * Overlay that covers its parent with a centred spinner and message, hidden until asked.
 * showLoading shows the spinner with a message that cannot be clicked. showError hides the spinner
 * and makes the message the retry target. hide removes the overlay. Because the overlay is
 * clickable, while visible it takes touches, so content beneath cannot be tapped.
 */
package com.dalviria.easyandroid.view.loadinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalviria.easyandroid.R;

public class LoadingLayout extends FrameLayout {
    protected ProgressBar progressBar;
    protected TextView messageView;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // A background set in XML is kept; only a view without one gets the default colour.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.easy_item_background));
        }
        LinearLayout centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        centerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        centerLayout.addView(progressBar);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(ContextCompat.getColor(context, R.color.easy_item_text));
        centerLayout.addView(messageView);
        addView(centerLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // It starts GONE, so it takes no space or touches until a show method runs.
        setVisibility(GONE);
    }

    public void showLoading(String message) {
        progressBar.setVisibility(VISIBLE);
        messageView.setText(message);
        // Both calls are needed. setOnClickListener(null) drops a retry listener left by showError
        // but leaves the view clickable, so clickability is cleared separately.
        messageView.setOnClickListener(null);
        messageView.setClickable(false);
        setVisibility(VISIBLE);
    }

    public void showError(String message, View.OnClickListener retryListener) {
        progressBar.setVisibility(GONE);
        messageView.setText(message);
        // setOnClickListener also makes the message clickable. A null listener leaves it clickable
        // with no action.
        messageView.setOnClickListener(retryListener);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
