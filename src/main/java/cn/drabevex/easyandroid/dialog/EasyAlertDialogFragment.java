package cn.drabevex.easyandroid.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.dalviria.easyandroid.helper.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class EasyAlertDialogFragment extends AppCompatBaseDialogFragment {
    protected OnClickListener positiveClickListener;
    protected OnClickListener negativeClickListener;
    protected OnClickListener itemClickListener;

    public static EasyAlertDialogFragment newInstance() {
        return new EasyAlertDialogFragment();
    }

    public EasyAlertDialogFragment title(int titleId) {
        bundle.putInt("titleId", titleId);
        return this;
    }

    public EasyAlertDialogFragment content(CharSequence content) {
        bundle.putCharSequence("content", content);
        return this;
    }

    public EasyAlertDialogFragment content(int contentId) {
        bundle.putInt("contentId", contentId);
        return this;
    }

    public EasyAlertDialogFragment message(int messageId) {
        return content(messageId);
    }

    public EasyAlertDialogFragment items(List<? extends CharSequence> items, OnClickListener itemClickListener) {
        bundle.putCharSequenceArrayList("items", new ArrayList<CharSequence>(items));
        this.itemClickListener = itemClickListener;
        return this;
    }

    public EasyAlertDialogFragment items(List<String> items, final ItemClickListener itemClickListener) {
        return items(items, new OnClickListener() {
            @Override
            public void onClick(EasyAlertDialogFragment dialog, int which) {
                itemClickListener.onItemClick(dialog, which);
            }
        });
    }

    public EasyAlertDialogFragment positiveButton(int textId, OnClickListener positiveClickListener) {
        bundle.putInt("positiveTextId", textId);
        this.positiveClickListener = positiveClickListener;
        return this;
    }

    public EasyAlertDialogFragment negativeButton(int textId, OnClickListener negativeClickListener) {
        bundle.putInt("negativeTextId", textId);
        this.negativeClickListener = negativeClickListener;
        return this;
    }

    public EasyAlertDialogFragment cancelable(boolean cancelable) {
        bundle.putBoolean("cancelable", cancelable);
        return this;
    }

    // When true, later show() calls skip the dialog and run the positive listener straight away
    public EasyAlertDialogFragment showOnce(boolean showOnce) {
        bundle.putBoolean("showOnce", showOnce);
        return this;
    }

    @Override
    public void show(FragmentActivity activity) {
        if (bundle.getBoolean("showOnce", false)) {
            String key = "easy_alert_dialog_shown_" + bundle.getInt("titleId") + "_" + bundle.getInt("contentId") + "_" + bundle.getCharSequence("content", "");
            if (SharedPrefs.getInt(activity, key, 0) == 1) {
                if (positiveClickListener != null) {
                    positiveClickListener.onClick(this, AlertDialog.BUTTON_POSITIVE);
                }
                return;
            }
            SharedPrefs.putInt(activity, key, 1);
        }
        super.show(activity);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (args.getInt("titleId") != 0) {
            builder.setTitle(args.getInt("titleId"));
        }
        ArrayList<CharSequence> items = args.getCharSequenceArrayList("items");
        if (items != null) {
            builder.setItems(items.toArray(new CharSequence[0]), forward(itemClickListener));
        } else if (args.getCharSequence("content") != null) {
            builder.setMessage(args.getCharSequence("content"));
        } else if (args.getInt("contentId") != 0) {
            builder.setMessage(args.getInt("contentId"));
        }
        if (args.getInt("positiveTextId") != 0) {
            builder.setPositiveButton(args.getInt("positiveTextId"), forward(positiveClickListener));
        }
        if (args.getInt("negativeTextId") != 0) {
            builder.setNegativeButton(args.getInt("negativeTextId"), forward(negativeClickListener));
        }
        setCancelable(args.getBoolean("cancelable", true));
        return builder.create();
    }

    private DialogInterface.OnClickListener forward(final OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(EasyAlertDialogFragment.this, which);
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        TextView messageView = getDialog().findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public interface OnClickListener {
        void onClick(EasyAlertDialogFragment dialog, int which);
    }

    public interface ButtonListener extends OnClickListener {
    }

    public interface ItemClickListener {
        void onItemClick(EasyAlertDialogFragment fragment, int position);
    }
}
