/*
 * Tests the "Mine" tab fragment hosted in an EasyActivity. Each test stores a user through
 * UserHelper.updateUser, or leaves none, then attaches the fragment with open() and reads texts
 * and visibility through text() and shown(). refreshUserInfo() re-reads the stored user without
 * rebuilding the view, so one test can step through several user states. Clicks go through
 * click(), which moves the Robolectric clock past ClickUtils' 1000 ms window and saves the static
 * lastClickTime so tearDown can put it back.
 */
package cn.drabevex.android.user;

import static cn.drabevex.wifi.recovery.Await.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.partner.DaogouPartnerInfoFragment;
import cn.drabevex.stubs.backend.BackendServer;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.helper.ClickUtils;
import com.dalviria.easyandroid.helper.PreferencesUtils;
import com.dalviria.easyandroid.helper.SharedPrefs;
import com.dalviria.easyandroid.http.EasyHttpCookie;
import com.dalviria.easyandroid.view.swiperefreshlayout.RefreshLayout;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The "Mine" tab in a host activity; user 10001's partner code is 10001 in base 26. */
@RunWith(RobolectricTestRunner.class)
public class UserMineFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UserMineFragment fragment;

    /**
     * Stores a login response for user 10001 with nick name "Wi-Fi Fan" and token "token". Only
     * userType and partnerState vary, and they are spliced into the JSON as bare numbers.
     */
    private void storeUser(int userType, int partnerState) {
        UserHelper.updateUser(app, JsonParser.parseString("{\"code\":0,\"data\":{\"userId\":\"10001\",\"nickName\":\"Wi-Fi Fan\",\"avatar\":\"\",\"userType\":"
                + userType + ",\"partnerState\":" + partnerState + "}}").getAsJsonObject(), "token", false);
    }

    private void open() {
        // setup() drives the host through create, start and resume. commitNow then attaches the
        // fragment at once, so getView() is non-null as soon as open() returns.
        EasyActivity host = Robolectric.buildActivity(EasyActivity.class).setup().get();
        fragment = new UserMineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is absent from the fragment's view.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        // Only VISIBLE counts, so both INVISIBLE and GONE read as not shown.
        return fragment.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    // ClickUtils keeps its last click across tests: click once the fast-click window is over, and
    // leave it as it was for the next test
    private Field last;
    /**
     * Read only on the first click of a test. JUnit builds a new instance for each test, so this
     * holds the static value as it was before this test ran.
     */
    private long lastBefore;

    private void click(int id) throws Exception {
        // The reflective lookup happens lazily, so tests that never click leave ClickUtils
        // untouched and tearDown skips the restore.
        if (last == null) {
            last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            lastBefore = last.getLong(null);
        }
        // Waits until 1000 ms after the last recorded click. For example, if last is 5000 and now
        // is 5300, the clock advances 700 ms. A negative wait is clamped to 0 so the clock never
        // moves backwards.
        long wait = last.getLong(null) + 1000 - SystemClock.elapsedRealtime();
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, wait)));
        fragment.getView().findViewById(id).performClick();
    }

    @After
    public void tearDown() throws Exception {
        if (last != null) last.setLong(null, lastBefore);
    }

    @Test
    public void headerWithoutAndWithAUser() {
        // With no stored user, the nick name falls back to the user_type_0 string, the type label
        // is hidden and the invite code is empty.
        open();
        assertEquals(app.getString(R.string.user_type_0), text(R.id.user_mine_nick_name));
        assertFalse(shown(R.id.user_mine_user_type));
        assertEquals("", text(R.id.user_mine_code_content));

        // userType 10 is expected to read "Member". partnerState 0 leaves the join-partner button
        // hidden.
        storeUser(10, 0);
        fragment.refreshUserInfo();
        assertEquals("Wi-Fi Fan", text(R.id.user_mine_nick_name));
        assertTrue(shown(R.id.user_mine_user_type));
        assertEquals("Member", text(R.id.user_mine_user_type));
        assertEquals("Invite code:EKH", text(R.id.user_mine_code_content));
        assertFalse(shown(R.id.user_mine_daogou_partner_join_partner));
    }

    @Test
    public void partnerStates() {
        // The preference is set before open() because the test expects the
        // DaogouPartnerInfoFragment child to exist as soon as the view is built.
        PreferencesUtils.set(app, "showDaogouPartner", "1");
        storeUser(10, 19);
        open();
        assertTrue(fragment.getChildFragmentManager().findFragmentById(R.id.user_mine_daogou_partner_info_layout) instanceof DaogouPartnerInfoFragment);
        // At partnerState 19 the partner info, the invite code and the partner type are all
        // hidden, while the user type and the join button show.
        assertFalse(shown(R.id.user_mine_daogou_partner_info_layout) || shown(R.id.user_mine_code_layout) || shown(R.id.user_mine_partner_type));
        assertEquals("Become a partner", text(R.id.user_mine_daogou_partner_join_partner));
        assertTrue(shown(R.id.user_mine_daogou_partner_join_partner) && shown(R.id.user_mine_user_type));

        // Stepping to 20 swaps the labels: the partner views appear, the user type hides, and the
        // button now asks to verify the account.
        storeUser(10, 20);
        fragment.refreshUserInfo();
        assertTrue(shown(R.id.user_mine_daogou_partner_info_layout) && shown(R.id.user_mine_code_layout) && shown(R.id.user_mine_partner_type));
        assertEquals("Partner (to verify)", text(R.id.user_mine_partner_type));
        assertEquals("Verify partner account", text(R.id.user_mine_daogou_partner_join_partner));
        assertTrue(shown(R.id.user_mine_daogou_partner_join_partner));
        assertFalse(shown(R.id.user_mine_user_type));

        // At 21 the partner type loses "(to verify)" and the join button hides.
        storeUser(10, 21);
        fragment.refreshUserInfo();
        assertEquals("Partner", text(R.id.user_mine_partner_type));
        assertFalse(shown(R.id.user_mine_daogou_partner_join_partner));
    }

    @Test
    public void pullToRefreshLogsInWithTheStoredToken() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (BackendServer backend = BackendServer.startOnCopy(BackendServer.DEFAULT_DATA)) {
            SharedPrefs.putString(app, "base_url", backend.url());
            // No user is stored here, so the name starts at the user_type_0 fallback. It can only
            // become "Wi-Fi Fan" once onRefresh logs in with this cookie token.
            EasyHttpCookie.setCookie(app, backend.url(), "token", "token-10001");
            open();
            assertEquals(app.getString(R.string.user_type_0), text(R.id.user_mine_nick_name));
            RefreshLayout refresh = fragment.getView().findViewById(R.id.refresh_layout);
            // Raises the indicator by hand, then calls onRefresh directly. The wait ends when the
            // fragment lowers the indicator after its request returns.
            refresh.setRefreshing(true);
            fragment.onRefresh();
            until(() -> !refresh.isRefreshing());
            assertEquals("Wi-Fi Fan", text(R.id.user_mine_nick_name));
            assertEquals("Invite code:EKH", text(R.id.user_mine_code_content));
            assertEquals("10001", UserBaseUtils.getCurUser(app).getUserId());
        }
    }

    @Test
    public void openTheProfileCopyTheCodeAndOpenTheVipScreen() throws Exception {
        storeUser(10, 0);
        open();
        click(R.id.user_mine_user_info);
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // intents started after it.
        assertEquals(UserBaseInfoActivity.class.getName(), shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
        click(R.id.user_mine_code_copy);
        // The clipboard gets the bare code, without the "Invite code:" prefix shown on screen.
        assertEquals("EKH", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        click(R.id.user_mine_vip_get_tip);
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(UserVipInfoActivity.class.getName(), started.getComponent().getClassName());
        // Builds the VIP screen from the exact intent the fragment started, so any extras it
        // carries reach the screen. A userType of 10 is expected to show the not-VIP state.
        UserVipInfoActivity vip = Robolectric.buildActivity(UserVipInfoActivity.class, started).setup().get();
        assertEquals(app.getString(R.string.user_vip_info_not_vip), ((TextView) vip.findViewById(R.id.user_vip_info_state)).getText().toString());
    }
}
