/*
 * Horizontal bar of equal-width icon buttons, at least 48dp tall. Items are built with newItem,
 * given an icon and a key, then added in order. Each added item becomes an ImageView whose click
 * reports its position and Item to the one registered listener.
 */
package com.dalviria.easyandroid.view.bottomnavbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomNavBar extends LinearLayout {
    protected final List<Item> items = new ArrayList<>();
    protected OnBottomNavClickListener onBottomNavClickListener;

    public BottomNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48dp is converted to pixels for the current display, for example 144 px at density 3.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
    }

    public Item newItem() {
        return new Item();
    }

    public void addItem(final Item item) {
        // The position is captured before adding, so the first item reports 0 and the second 1.
        final int position = items.size();
        items.add(item);
        ImageView itemView = new ImageView(getContext());
        itemView.setScaleType(ImageView.ScaleType.CENTER);
        itemView.setImageResource(item.icon);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the items are added still
                // receives clicks. With no listener set, clicks are ignored.
                if (onBottomNavClickListener != null) {
                    onBottomNavClickListener.onItemClick(v, position, item);
                }
            }
        });
        // Zero width with weight 1 splits the bar equally, so four items each get a quarter.
        addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setOnBottomNavClickListener(OnBottomNavClickListener onBottomNavClickListener) {
        this.onBottomNavClickListener = onBottomNavClickListener;
    }

    public static class Item {
        protected int icon;
        protected String key;

        public Item setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Item setKey(String key) {
            this.key = key;
            return this;
        }

        public String getKey() {
            return key;
        }
    }

    public interface OnBottomNavClickListener {
        void onItemClick(View v, int pos, Item item);
    }
}
