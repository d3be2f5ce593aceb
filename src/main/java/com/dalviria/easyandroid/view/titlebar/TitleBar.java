/*
 * Title bar laid out as a square left slot, a centred single-line title filling the middle, and a
 * square right slot, with each slot as tall as the 48dp bar. An Action supplies a drawable and a
 * click handler, and setAction replaces a slot's content with a tinted ImageView that calls it.
 * titleColor is shared state: new action icons are tinted with it when created, and setTitleColor
 * re-tints the icons already present, so the title and icons stay the same colour.
 */
package com.dalviria.easyandroid.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalviria.easyandroid.R;

public class TitleBar extends LinearLayout {
    protected FrameLayout leftLayout;
    protected TextView titleView;
    protected FrameLayout rightLayout;
    /**
     * White by default. createImageView and tintActions read it, so change it only through
     * setTitleColor.
     */
    protected int titleColor = Color.WHITE;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same pixel value sizes both slots, which keeps them square and equal so the title
        // stays centred.
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(barHeight);
        // A background set in XML is kept; only a bar without one gets the default colour.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.titlebar_background));
        }

        leftLayout = new FrameLayout(context);
        addView(leftLayout, new LayoutParams(barHeight, barHeight));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(titleColor);
        // Zero width with weight 1 gives the title all the space left between the two slots.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightLayout = new FrameLayout(context);
        addView(rightLayout, new LayoutParams(barHeight, barHeight));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setTitleColor(int color) {
        // The colour is stored before tinting, so tintActions and any later createImageView use
        // the new value.
        titleColor = color;
        titleView.setTextColor(color);
        tintActions(leftLayout);
        tintActions(rightLayout);
    }

    public void setLeftAction(Action action) {
        setAction(leftLayout, action);
    }

    public void setRightAction(Action action) {
        setAction(rightLayout, action);
    }

    public void setOnBackClickListener(BackClickListener listener) {
        // The back listener just occupies the left slot and replaces whatever action was there.
        setLeftAction(listener);
    }

    protected void setAction(FrameLayout layout, final Action action) {
        // The old view is removed first, so each slot holds at most one action; passing null just
        // empties the slot.
        layout.removeAllViews();
        if (action == null) {
            return;
        }
        ImageView actionView = createImageView(action.getDrawable());
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is forwarded to the action together with the tapped view.
                action.performAction(v);
            }
        });
        layout.addView(actionView);
    }

    protected ImageView createImageView(int drawableRes) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(drawableRes);
        // SRC_IN keeps the icon's shape but replaces its colours with titleColor.
        imageView.setColorFilter(titleColor, PorterDuff.Mode.SRC_IN);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    protected void tintActions(FrameLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Only ImageViews are tinted; any other children in a slot are left as they are.
            if (layout.getChildAt(i) instanceof ImageView) {
                ((ImageView) layout.getChildAt(i)).setColorFilter(titleColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public interface Action {
        int getDrawable();

        void performAction(View view);
    }

    /**
     * Fixes the drawable at construction, so subclasses supply only performAction.
     */
    public abstract static class ImageAction implements Action {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }
    }

    public static class BackAction extends ImageAction {
        private final Activity activity;

        public BackAction(Activity activity) {
            super(R.drawable.easy_titlebar_back);
            this.activity = activity;
        }

        @Override
        public void performAction(View view) {
            // Delegates to the activity's own back handling.
            activity.onBackPressed();
        }
    }

    /**
     * Behaves the same as BackAction, under the type that setOnBackClickListener takes.
     */
    public static class BackClickListener extends BackAction {
        public BackClickListener(Activity activity) {
            super(activity);
        }
    }
}
