/*
 * Tests the password generator. create() opens it the way its home entry does, sets the length
 * seek bar and the four character-class switches, taps create, and returns the shown password. The
 * activity is kept in field a, so each test can read more views, the toast or the clipboard from
 * the same screen.
 */
package cn.drabevex.wifi.recovery.ui;

import static cn.drabevex.wifi.recovery.PhoneRoot.*;
import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.*;

import cn.drabevex.wifi.recovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** The password generator opened from its home entry. */
@RunWith(RobolectricTestRunner.class)
public class PwdGenerateActivityTest {
    /**
     * Replaced by every create() call, so the asserts always read the activity built last.
     */
    private PwdGenerateActivity a;

    private String create(int progress, boolean upper, boolean lower, boolean digits, boolean symbols) {
        a = Robolectric.buildActivity(PwdGenerateActivity.class, home(R.id.home_pwd_generate)).setup().get();
        ((SeekBar) a.findViewById(R.id.pwd_generate_length_seekbar)).setProgress(progress);
        // ids and on are parallel arrays in the order upper, lower, digits, symbols, matching
        // create()'s parameters.
        int[] ids = {R.id.pwd_generate_upper_letters, R.id.pwd_generate_lower_letters, R.id.pwd_generate_digits, R.id.pwd_generate_symbols};
        boolean[] on = {upper, lower, digits, symbols};
        for (int i = 0; i < ids.length; i++) ((CompoundButton) a.findViewById(ids[i])).setChecked(on[i]);
        a.findViewById(R.id.pwd_generate_create).performClick();
        return text(a.getWindow().getDecorView(), R.id.pwd_generate_pwd);
    }

    @Test
    public void createsPasswordOfChosenLengthAndClasses() {
        String pwd = create(16, false, true, true, false);
        // The seek bar's progress is not the length. Progress 16 shows a length of 20, and
        // progress 0 on the next line gives 4 characters, so the length is the progress plus 4.
        assertEquals("20", text(a.getWindow().getDecorView(), R.id.pwd_generate_length_value));
        assertTrue(pwd, pwd.matches("[a-z0-9]{20}"));
        // The character class is the union of A-Z and any character that is neither a letter nor a
        // digit, because only upper case and symbols are on here.
        assertTrue(create(0, true, false, false, true).matches("[A-Z[^A-Za-z0-9]]{4}"));
    }

    @Test
    public void noClassChosenShowsErrorAndMakesNothing() {
        // With no class checked, the password text stays empty, its layout stays hidden, and an
        // error toast is shown.
        assertEquals("", create(8, false, false, false, false));
        assertEquals(View.GONE, a.findViewById(R.id.pwd_generate_pwd_layout).getVisibility());
        assertEquals(a.getString(R.string.pwd_generate_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyPutsPasswordOnClipboard() {
        String pwd = create(8, true, true, true, true);
        // The copy button puts exactly the shown password into the first item of the primary clip,
        // and a toast from the shared library's strings confirms it.
        a.findViewById(R.id.pwd_generate_copy).performClick();
        assertEquals(pwd, a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(cn.drabevex.android.R.string.pwd_generate_copied), ShadowToast.getTextOfLatestToast());
    }
}
