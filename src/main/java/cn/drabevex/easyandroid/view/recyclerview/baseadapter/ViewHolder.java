package cn.drabevex.easyandroid.view.recyclerview.baseadapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.drabevex.easyandroid.bind.ViewFindUtils;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setText(int viewId, CharSequence text) {
        ViewFindUtils.setText(itemView, viewId, text);
    }

    public void setText(int viewId, int textId) {
        ViewFindUtils.setText(itemView, viewId, textId);
    }

    public void setImageResource(int viewId, int resId) {
        View view = ViewFindUtils.findView(itemView, viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    public void setVisible(int viewId, boolean visible) {
        ViewFindUtils.setVisible(itemView, viewId, visible);
    }
}
