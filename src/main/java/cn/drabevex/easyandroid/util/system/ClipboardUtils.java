package cn.drabevex.easyandroid.util.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public interface ClipboardListener<T> {
        void onClipboard(int result, T data);
    }

    public static void copyToClipboard(Context context, CharSequence text, ClipboardListener<CharSequence> listener) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(text, text));
        listener.onClipboard(1, text);
    }
}
