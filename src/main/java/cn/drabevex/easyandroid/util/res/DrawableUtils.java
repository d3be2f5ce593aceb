package cn.drabevex.easyandroid.util.res;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    public static Drawable getRadiusGradientDrawable(Context context, int color, boolean solid, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        if (solid) {
            drawable.setColor(color);
        } else {
            drawable.setStroke(1, color);
        }
        return drawable;
    }
}
