/*
 * Builds a dialog fragment whose title, text, image and buttons are set by chained builder calls
 * and turned into views in onCreateDialog. Each builder method writes one key into the bundle
 * field and returns this. onCreateDialog reads the same keys back through getArguments(), so the
 * builder calls must come before the dialog is created. The three listeners are kept in fields,
 * not in the bundle. A button click runs its listener, if one is set, and then dismisses; a cancel
 * reaches the cancel listener through onCancel.
 */
package cn.drabevex.easyandroid.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cn.drabevex.android.R;
import com.dalviria.easyandroid.EasyTypeAction;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.util.BundleUtils;
import com.dalviria.easyandroid.helper.ConfigUtils;
import com.dalviria.easyandroid.helper.PreferencesUtils;
import cn.drabevex.easyandroid.util.character.Spanny;
import com.dalviria.easyandroid.util.res.ColorUtils;
import cn.drabevex.easyandroid.util.res.DimenUtils;
import cn.drabevex.easyandroid.util.res.DrawableUtils;

public class EasyTypeDialogFragment extends AppCompatBaseDialogFragment {
    /**
     * Called from onCancel with BUTTON_NEUTRAL as which; setting it through cancelListener() also
     * makes the dialog cancelable, whatever the stored flag says.
     */
    protected OnClickListener cancelListener;
    /**
     * When null, the positive button falls back to starting the stored type/action through
     * EasyTypeAction instead of calling a listener.
     */
    protected OnClickListener positiveClickListener;
    protected OnClickListener negativeClickListener;

    public static EasyTypeDialogFragment newInstance() {
        return new EasyTypeDialogFragment();
    }

    public EasyTypeDialogFragment title(CharSequence title) {
        bundle.putCharSequence("title", title);
        return this;
    }

    /**
     * Kept apart from "title": onCreateDialog uses this id's text only as the default for the
     * "title" key, and an id of 0 gives an empty default.
     */
    public EasyTypeDialogFragment title(int titleId) {
        bundle.putInt("titleId", titleId);
        return this;
    }

    public EasyTypeDialogFragment content(CharSequence content) {
        bundle.putCharSequence("content", content);
        return this;
    }

    public EasyTypeDialogFragment content(int contentId) {
        bundle.putInt("contentId", contentId);
        return this;
    }

    /**
     * Writes the same "content" key as content(), so whichever of message or content is called
     * last wins.
     */
    public EasyTypeDialogFragment message(CharSequence message) {
        return content(message);
    }

    public EasyTypeDialogFragment message(int messageId) {
        return content(messageId);
    }

    /**
     * The image view is shown only when this is a network URL as judged by URLUtil.isNetworkUrl;
     * an empty string or any other text hides it.
     */
    public EasyTypeDialogFragment img(String img) {
        bundle.putString("img", img);
        return this;
    }

    /**
     * type and action must both be non-empty for the positive button's fallback to call
     * EasyTypeAction.startAction, which also receives the stored title and args.
     */
    public EasyTypeDialogFragment type(String type) {
        bundle.putString("type", type);
        return this;
    }

    public EasyTypeDialogFragment action(String action) {
        bundle.putString("action", action);
        return this;
    }

    public EasyTypeDialogFragment args(String args) {
        bundle.putString("args", args);
        return this;
    }

    /**
     * Overrides the "easy_dialog_gravity_center" config default; it affects only the title gravity
     * and the gravity of horizontal buttons.
     */
    public EasyTypeDialogFragment center(boolean center) {
        bundle.putBoolean("center", center);
        return this;
    }

    /**
     * Chooses which button layout is inflated into the button frame; vertical buttons are always
     * centered, whatever center says.
     */
    public EasyTypeDialogFragment vertical(boolean vertical) {
        bundle.putBoolean("vertical", vertical);
        return this;
    }

    public EasyTypeDialogFragment cancelable(boolean cancelable) {
        bundle.putBoolean("cancelable", cancelable);
        return this;
    }

    /**
     * Also stores cancelable=true. If cancelable(false) is called later, setCancelable still
     * receives true because the listener is non-null, but onCancel then skips the listener.
     */
    public EasyTypeDialogFragment cancelListener(OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        bundle.putBoolean("cancelable", true);
        return this;
    }

    /**
     * The click handler reads the listener field at click time, so calling this again replaces the
     * listener even after the dialog is shown.
     */
    public EasyTypeDialogFragment positiveButton(CharSequence text, OnClickListener positiveClickListener) {
        bundle.putCharSequence("positiveText", text);
        this.positiveClickListener = positiveClickListener;
        return this;
    }

    public EasyTypeDialogFragment positiveButton(int textId, OnClickListener positiveClickListener) {
        bundle.putInt("positiveTextId", textId);
        this.positiveClickListener = positiveClickListener;
        return this;
    }

    public EasyTypeDialogFragment negativeButton(CharSequence text, OnClickListener negativeClickListener) {
        bundle.putCharSequence("negativeText", text);
        this.negativeClickListener = negativeClickListener;
        return this;
    }

    public EasyTypeDialogFragment negativeButton(int textId, OnClickListener negativeClickListener) {
        bundle.putInt("negativeTextId", textId);
        this.negativeClickListener = negativeClickListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent, because the finished view is handed to
        // AlertDialog.Builder.setView at the end.
        View viewLayout = LayoutInflater.from(getContext()).inflate(R.layout.easy_dialog_type_layout, null);

        // The "center" argument takes precedence; its default is true only when the config value
        // is exactly "1".
        boolean center = BundleUtils.getExtra(getArguments(), "center", TextUtils.equals(ConfigUtils.getConfig(getContext(), "easy_dialog_gravity_center"), "1"));

        FrameLayout buttonLayoutView = ViewFindUtils.findView(viewLayout, R.id.easy_dialog_button_layout);
        boolean vertical = BundleUtils.getExtra(getArguments(), "vertical", false);
        if (vertical) {
            // Inflating into buttonLayoutView attaches the button row to the frame, so its views
            // can be reached from viewLayout by the lookups below.
            LayoutInflater.from(getContext()).inflate(R.layout.easy_dialog_button_vertical_layout, buttonLayoutView);
            ViewFindUtils.setGravity(viewLayout, R.id.easy_dialog_button_vertical_layout, Gravity.CENTER);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.easy_dialog_button_horizontal_layout, buttonLayoutView);
            ViewFindUtils.setGravity(viewLayout, R.id.easy_dialog_button_horizontal_layout, center ? Gravity.CENTER : Gravity.RIGHT);
        }
        // Example: title(R.string.x) alone gives that string's text; with no title call at all the
        // result is an empty Spanny, and the title view is left unset.
        CharSequence title = BundleUtils.getExtra(getArguments(), "title", getArguments().getInt("titleId") != 0 ? getText(getArguments().getInt("titleId")) : new Spanny());
        if (!TextUtils.isEmpty(title)) {
            ViewFindUtils.setTextFt(viewLayout, R.id.easy_dialog_title, title);
            ViewFindUtils.setGravity(viewLayout, R.id.easy_dialog_title,center? Gravity.CENTER: Gravity.LEFT);
        }
        // Resolved like the title; the content gets no gravity change, so it keeps its layout
        // gravity even when center is true.
        CharSequence content = BundleUtils.getExtra(getArguments(), "content", getArguments().getInt("contentId") != 0 ? getText(getArguments().getInt("contentId")) : new Spanny());
        if (!TextUtils.isEmpty(content)) {
            ViewFindUtils.setTextFt(viewLayout, R.id.easy_dialog_content, content);
        }
        String img = BundleUtils.getExtra(getArguments(), "img", "");
        if (TextUtils.isEmpty(img) || !URLUtil.isNetworkUrl(img)) {
            ViewFindUtils.setVisibility(viewLayout, R.id.easy_dialog_img, View.GONE);
        } else {
            ViewFindUtils.setVisibility(viewLayout, R.id.easy_dialog_img, View.VISIBLE);
            ViewFindUtils.setImageUrl(viewLayout, R.id.easy_dialog_img, getContext(), img, R.drawable.image_default);
        }

        // The positive button is styled, shown and wired only when "positiveText" is non-empty;
        // positiveButton(int, ...) stores a string id under "positiveTextId", the default here.
        CharSequence positiveText = BundleUtils.getExtra(getArguments(), "positiveText", getArguments().getInt("positiveTextId") != 0 ? getText(getArguments().getInt("positiveTextId")) : new Spanny());
        if (!TextUtils.isEmpty(positiveText)) {
            // The resource color is turned into a string so it can take the same Color.parseColor
            // path as the "button_color" preference; a preference value that parseColor cannot
            // read throws IllegalArgumentException.
            String actionColor = ColorUtils.colorToString(ContextCompat.getColor(getContext(), R.color.easy_action_color));
            String buttonColor = (!TextUtils.isEmpty(PreferencesUtils.get(getContext(), "button_color", "")) ? PreferencesUtils.get(getContext(), "button_color", "") : actionColor);
            // Rounded background with a 32dp radius, converted to pixels for the current screen
            // density.
            ViewFindUtils.setBackground(viewLayout, R.id.easy_dialog_button_positive, DrawableUtils.getRadiusGradientDrawable(getContext(), Color.parseColor(buttonColor), true, DimenUtils.dp2px(getContext(), 32f)));
            ViewFindUtils.setVisible(viewLayout, R.id.easy_dialog_button_positive, true);
            ViewFindUtils.setTextFt(viewLayout, R.id.easy_dialog_button_positive, positiveText);
            ViewFindUtils.setOnClickListener(viewLayout, R.id.easy_dialog_button_positive, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An explicit listener takes priority over the type/action fallback; with
                    // neither one, the click only dismisses.
                    if (positiveClickListener != null) {
                        positiveClickListener.onClick(EasyTypeDialogFragment.this, AlertDialog.BUTTON_POSITIVE);
                    } else if (!TextUtils.isEmpty(BundleUtils.getExtra(getArguments(), "type", "")) && !TextUtils.isEmpty(BundleUtils.getExtra(getArguments(), "action", ""))) {
                        EasyTypeAction.startAction(getActivity(), BundleUtils.getExtra(getArguments(), "title", ""), BundleUtils.getExtra(getArguments(), "type", ""), BundleUtils.getExtra(getArguments(), "action", ""), BundleUtils.getExtra(getArguments(), "args", ""));
                    }
                    // Runs after either branch, so the dialog closes on every positive click; the
                    // state-loss variant avoids an exception if state has already been saved.
                    dismissAllowingStateLoss();
                }
            });
        }

        // Resolved like the positive text, but the negative button gets no custom background and
        // its listener is optional.
        CharSequence negativeText = BundleUtils.getExtra(getArguments(), "negativeText", getArguments().getInt("negativeTextId") != 0 ? getText(getArguments().getInt("negativeTextId")) : new Spanny());
        if (!TextUtils.isEmpty(negativeText)) {
            ViewFindUtils.setVisible(viewLayout, R.id.easy_dialog_button_negative, true);
            ViewFindUtils.setTextFt(viewLayout, R.id.easy_dialog_button_negative, negativeText);
            ViewFindUtils.setOnClickListener(viewLayout, R.id.easy_dialog_button_negative, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeClickListener != null) {
                        negativeClickListener.onClick(EasyTypeDialogFragment.this, AlertDialog.BUTTON_NEGATIVE);
                    }
                    dismissAllowingStateLoss();
                }
            });
        }

        // A non-null cancelListener forces the dialog cancelable even if the "cancelable" argument
        // is false; that argument defaults to true.
        setCancelable(cancelListener != null || BundleUtils.getExtra(getArguments(), "cancelable", true));
        Dialog dialog = new AlertDialog.Builder(getContext()).setView(viewLayout).create();
        // Touches outside never cancel, so only a back press, when cancelable, leads to onCancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs the listener only while the stored flag is still true, and passes BUTTON_NEUTRAL as
        // which.
        if (cancelListener != null && BundleUtils.getExtra(getArguments(), "cancelable", true)) {
            cancelListener.onClick(this, AlertDialog.BUTTON_NEUTRAL);
        }
    }

    /**
     * Shared by both buttons and by cancel: which is BUTTON_POSITIVE, BUTTON_NEGATIVE, or
     * BUTTON_NEUTRAL when the dialog is cancelled.
     */
    public interface OnClickListener {
        /**
         * This method will be invoked when a button in the dialog is clicked.
         *
         * @param which The button that was clicked (e.g. {@link
         *              AlertDialog#BUTTON_POSITIVE})
         */
        void onClick(EasyTypeDialogFragment fragment, int which);
    }
}
