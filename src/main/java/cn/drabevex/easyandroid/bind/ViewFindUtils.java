package cn.drabevex.easyandroid.bind;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        if (root == null) {
            return null;
        }
        if (id == View.NO_ID) {
            return (T) root;
        }
        return (T) root.findViewById(id);
    }

    public static void setOnClickListener(View root, int id, View.OnClickListener listener) {
        View view = findView(root, id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setText(View root, int id, CharSequence text) {
        View view = findView(root, id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public static void setText(View root, int id, int textId) {
        View view = findView(root, id);
        if (view instanceof TextView) {
            ((TextView) view).setText(textId);
        }
    }

    public static void setTextFt(View root, int id, CharSequence text) {
        setText(root, id, text);
    }

    public static void setGravity(View root, int id, int gravity) {
        View view = findView(root, id);
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).setGravity(gravity);
        } else if (view instanceof TextView) {
            ((TextView) view).setGravity(gravity);
        }
    }

    public static void setImageBitmap(View root, int id, Bitmap bitmap) {
        View view = findView(root, id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }

    public static void setImageUrl(View root, int id, Context context, String url, int placeholder) {
        View view = findView(root, id);
        if (view instanceof ImageView) {
            Glide.with(context).load(url).placeholder(placeholder).into((ImageView) view);
        }
    }

    public static void setBackground(View root, int id, Drawable background) {
        View view = findView(root, id);
        if (view != null) {
            view.setBackground(background);
        }
    }

    public static void setVisible(View root, int id, boolean visible) {
        setVisibility(root, id, visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibility(View root, int id, int visibility) {
        View view = findView(root, id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
