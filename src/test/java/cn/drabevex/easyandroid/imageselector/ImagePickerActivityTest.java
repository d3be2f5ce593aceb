/*
 * Tests ImagePickerActivity's path through the system photo picker. The @Before method grants the
 * media permissions, launches the activity, confirms the AlertDialog of its first fragment, and
 * captures the ACTION_PICK_IMAGES intent started for result. Each test then feeds a result back
 * with receiveResult and checks what the activity returns as it finishes.
 */
package cn.drabevex.easyandroid.imageselector;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {
    private ImagePickerActivity picker;
    private ShadowActivity.IntentForResult pick;

    /** Starts the picker, confirms the notice dialog, and returns the photo picker it launched. */
    @Before
    public void openPhotoPicker() {
        // Both media permissions are granted before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The notice dialog is assumed to be the first fragment. Any other fragment there makes
        // the cast fail.
        DialogFragment notice = (DialogFragment) picker.getSupportFragmentManager().getFragments().get(0);
        ((AlertDialog) notice.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The captured entry holds the intent and its request code, which receiveResult needs to
        // route the result to the same request.
        pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.getAction());
    }

    @Test
    public void returnsThePathOfThePickedImage() throws Exception {
        Uri image = Uri.parse("content://media/picker/0/1000");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        // Registers these bytes as the content behind the Uri. The test later compares the file at
        // the returned path byte for byte, so the activity must copy the picked content into a
        // file.
        shadowOf(picker.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(bytes));

        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result extra is a list of file paths, and one pick must yield exactly one.
        ArrayList<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("EXTRA_RESULT");
        assertEquals(1, paths.size());
        assertArrayEquals(bytes, Files.readAllBytes(new File(paths.get(0)).toPath()));
    }

    @Test
    public void cancellingThePickerReturnsNothing() {
        // A cancelled pick carries no data. The activity must still finish, report RESULT_CANCELED
        // and attach no result intent.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }
}
