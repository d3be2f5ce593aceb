/*
 * Tests EasyTypeDialogFragment's builder: texts given as CharSequences or string resources, button
 * callbacks, and the default positive action that starts an activity from type, action and args.
 * show() displays the dialog on an AppCompatActivity and idles the main looper so the dialog's
 * views exist before they are looked up. text() returns null for any view that is not visible, so
 * each text assertion also checks visibility.
 */
package cn.drabevex.easyandroid.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.drabevex.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EasyTypeDialogFragmentTest {
    /**
     * A one-element array lets lambdas record the button they received. The 0 start differs from
     * DialogInterface.BUTTON_POSITIVE (-1) and BUTTON_NEGATIVE (-2), so an unfired callback shows
     * up as a mismatch.
     */
    private final int[] clicked = {0};
    private AppCompatActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private View show(EasyTypeDialogFragment dialog) {
        dialog.show(host);
        // The fragment transaction is posted to the main looper, so getDialog() would still be
        // null without this idle.
        shadowOf(Looper.getMainLooper()).idle();
        // Climbing to the root view from the title lets later lookups search the whole dialog
        // window.
        return dialog.getDialog().findViewById(R.id.easy_dialog_title).getRootView();
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Both GONE and INVISIBLE give null.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void showsTextsGivenAsCharSequences() {
        EasyTypeDialogFragment dialog = EasyTypeDialogFragment.newInstance().title("Update").message("Version 2 is out")
                .positiveButton("Get it", (f, which) -> clicked[0] = which).negativeButton("Later", null);
        View root = show(dialog);
        assertEquals("Update", text(root, R.id.easy_dialog_title));
        assertEquals("Version 2 is out", text(root, R.id.easy_dialog_content));
        assertEquals("Get it", text(root, R.id.easy_dialog_button_positive));
        assertEquals("Later", text(root, R.id.easy_dialog_button_negative));
        // No image was set, so the image view must be GONE.
        assertEquals(View.GONE, root.findViewById(R.id.easy_dialog_img).getVisibility());

        root.findViewById(R.id.easy_dialog_button_positive).performClick();
        // The idle lets the dismissal run. Afterwards no fragment is registered under the
        // "EasyTypeDialogFragment" tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlertDialog.BUTTON_POSITIVE, clicked[0]);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("EasyTypeDialogFragment"));
    }

    @Test
    public void showsTextsGivenAsResourceIds() {
        EasyTypeDialogFragment dialog = EasyTypeDialogFragment.newInstance().title(R.string.dialog_notice)
                .content(R.string.easypermission_media_image).vertical(true)
                .positiveButton(R.string.dialog_ok, null).negativeButton(R.string.dialog_cancel, (f, which) -> clicked[0] = which);
        View root = show(dialog);
        assertEquals(host.getString(R.string.dialog_notice), text(root, R.id.easy_dialog_title));
        assertEquals(host.getString(R.string.easypermission_media_image), text(root, R.id.easy_dialog_content));
        assertEquals(host.getString(R.string.dialog_ok), text(root, R.id.easy_dialog_button_positive));
        assertEquals(host.getString(R.string.dialog_cancel), text(root, R.id.easy_dialog_button_negative));
        // With vertical(true), the vertical button container must be present in the dialog's view
        // tree.
        assertNotNull(root.findViewById(R.id.easy_dialog_button_vertical_layout));

        root.findViewById(R.id.easy_dialog_button_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlertDialog.BUTTON_NEGATIVE, clicked[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void positiveClickWithoutListenerRunsTypeAndAction() {
        EasyTypeDialogFragment dialog = EasyTypeDialogFragment.newInstance().title("Settings").positiveButton("Open", null)
                .type("class").action("com.dalviria.easyandroid.ui.EasySettingActivity").args("from=dialog");
        show(dialog).findViewById(R.id.easy_dialog_button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("com.dalviria.easyandroid.ui.EasySettingActivity", started.getComponent().getClassName());
        assertEquals("Settings", started.getStringExtra("title"));
        assertEquals("from=dialog", started.getStringExtra("args"));
        assertFalse(dialog.isAdded());
    }
}
