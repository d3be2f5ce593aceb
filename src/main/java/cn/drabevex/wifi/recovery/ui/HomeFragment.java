/*
 * Home screen of the app, with buttons that open the saved-password, password-generator, LAN
 * scanner and settings screens. The detail button runs a chain of checks before it opens anything:
 * it needs a current Wi-Fi connection, a rooted device and a non-empty saved list, and then a
 * saved entry whose name matches the connected network. Each failed check ends the click with a
 * notice dialog or a redirect. The matched entry is kept in a field, and onActivityResult reuses
 * it to reopen the detail screen after a reward result.
 */
package cn.drabevex.wifi.recovery.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.drabevex.adplus.AdPlus;
import com.dalviria.easyandroid.EasyFragment;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.dialog.EasyAlertDialogFragment;
import com.dalviria.easyandroid.ui.EasySettingActivity;
import cn.drabevex.easyandroid.util.LogUtils;
import cn.drabevex.easyandroid.util.gson.GsonUtils;
import cn.drabevex.wifi.scanner.util.WifiManagerUtils;
import com.dalviria.easyandroid.view.titlebar.TitleBar;
import cn.drabevex.wifi.recovery.R;
import cn.drabevex.wifi.recovery.util.WiFiPwdFileUtils;
import cn.drabevex.wifi.scanner.ui.LanDeviceListActivity;

import com.scottyab.rootbeer.RootBeer;

import java.util.List;

public class HomeFragment extends EasyFragment {

    /**
     * Request code for the detail screen, matched in onActivityResult to decide whether to reopen
     * it.
     */
    public static int REQUEST_DETAIL = 1001;
    public static int REQUEST_LIST = 1002;

    /**
     * The entry matched on the last detail click. onActivityResult relaunches the detail screen
     * with it, so it must be set before that result comes back.
     */
    private WiFiPwdInfo wifiPwdInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TitleBar) ViewFindUtils.findView(view, R.id.titlebar)).setTitle(R.string.app_name);

        ViewFindUtils.setOnClickListener(view, R.id.home_pwd_detail, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //检查是否连接在wifi
                WifiInfo wifiInfo = null;
                try {
                    // Any exception here is swallowed and leaves wifiInfo null, so a failure to
                    // query is handled the same as having no connection.
                    wifiInfo = WifiManagerUtils.getWifiManager(activity).getConnectionInfo();
                } catch (Exception e) {
                }
                if (wifiInfo == null) {
                    // The OK handler is empty, so the dialog only informs and then closes.
                    EasyAlertDialogFragment.newInstance().title(cn.drabevex.android.R.string.dialog_notice).message(R.string.home_wifi_connect_empty)
                            .positiveButton(cn.drabevex.android.R.string.dialog_ok, new EasyAlertDialogFragment.OnClickListener() {
                                @Override
                                public void onClick(EasyAlertDialogFragment dialog, int which) {

                                }
                            }).show(activity);
                    return;
                }
                // Root is checked before the saved passwords are read. Non-rooted devices go to
                // PwdNotRootActivity with code 20091, which onActivityResult does not handle.
                if (!new RootBeer(activity).isRooted()) {
                    activity.startActivityForResult(new Intent(activity, PwdNotRootActivity.class), 20091);
                    return;
                }
                //读取所有已保存的密码
                List<WiFiPwdInfo> wiFiPwdInfoList = WiFiPwdFileUtils.catPwdToList(activity);
                // An empty saved list gets its own message, separate from the case where no saved
                // entry matches.
                if (wiFiPwdInfoList.size() <= 0) {
                    EasyAlertDialogFragment.newInstance().title(cn.drabevex.android.R.string.dialog_notice).message(R.string.home_wifi_local_empty)
                            .positiveButton(cn.drabevex.android.R.string.dialog_ok, new EasyAlertDialogFragment.OnClickListener() {
                                @Override
                                public void onClick(EasyAlertDialogFragment dialog, int which) {

                                }
                            }).show(activity);
                    return;
                }
                // Reset first, so a match left over from an earlier click can't be shown for a
                // different network.
                wifiPwdInfo = null;
                for (WiFiPwdInfo pwdInfo : wiFiPwdInfoList) {
                    LogUtils.e(pwdInfo.getSSID());
                    LogUtils.e(wifiInfo.getSSID());
                    // WifiInfo.getSSID returns the name in double quotes for UTF-8 names, so the
                    // stored name is wrapped in quotes before comparing. A stored MyNet becomes
                    // "MyNet" and matches. The loop never breaks, so if names repeat, the last
                    // match wins.
                    if (TextUtils.equals("\"" + pwdInfo.getSSID() + "\"", wifiInfo.getSSID())) {
                        wifiPwdInfo = pwdInfo;
                    }
                }
                if (wifiPwdInfo == null) {
                    EasyAlertDialogFragment.newInstance().title(cn.drabevex.android.R.string.dialog_notice)
                            .content(R.string.home_wifi_local_error)
                            .positiveButton(cn.drabevex.android.R.string.dialog_ok, new EasyAlertDialogFragment.OnClickListener() {
                                @Override
                                public void onClick(EasyAlertDialogFragment dialog, int which) {

                                }
                            }).negativeButton(cn.drabevex.android.R.string.dialog_cancel, null).show(activity);
                    return;
                }
                // The entry is passed as JSON under "wifiPwdInfo", the key PwdDetailActivity reads
                // back.
                activity.startActivityForResult(new Intent(activity, PwdDetailActivity.class).putExtra("wifiPwdInfo", GsonUtils.toJson(wifiPwdInfo)), REQUEST_DETAIL);
            }
        });

        ViewFindUtils.setOnClickListener(view, R.id.home_pwd_list, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list button uses the same root gate as the detail button but skips the
                // connection check.
                if (!new RootBeer(activity).isRooted()) {
                    activity.startActivityForResult(new Intent(activity, PwdNotRootActivity.class), 20091);
                    return;
                }
                activity.startActivityForResult(new Intent(activity, PwdListActivity.class), REQUEST_LIST);
            }
        });
        ViewFindUtils.setOnClickListener(view, R.id.home_pwd_generate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivityForResult(new Intent(activity, PwdGenerateActivity.class), 20091);
            }
        });
        ViewFindUtils.setOnClickListener(view, R.id.home_wifi_scanner, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivityForResult(new Intent(activity, LanDeviceListActivity.class), 20091);
            }
        });
        ViewFindUtils.setOnClickListener(view, R.id.home_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivityForResult(new Intent(activity, EasySettingActivity.class), 20091);
            }
        });
    }

    @Override
    public void onInitData() {
        // The banner is loaded into home_ad_layout, and the same view is then passed to
        // setNavigationBar.
        new AdPlus().loadBannerAd(activity, ViewFindUtils.findView(view, R.id.home_ad_layout), null);
        activity.setNavigationBar(Color.WHITE, ViewFindUtils.findView(view, R.id.home_ad_layout), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen is reopened only when the result is OK and carries all three reward
        // extras. It uses the field saved on the last detail click.
        if (requestCode == REQUEST_DETAIL) {
            if (resultCode == Activity.RESULT_OK
                    && data != null
                    && data.hasExtra("adBaseType")
                    && data.hasExtra("rewardType")
                    && data.hasExtra("rewardAmount")) {
                activity.startActivityForResult(new Intent(activity, PwdDetailActivity.class).putExtra("wifiPwdInfo", GsonUtils.toJson(wifiPwdInfo)), REQUEST_DETAIL);
            }
        }
        if (requestCode == REQUEST_LIST) {
            if (resultCode == Activity.RESULT_OK
                    && data != null
                    && data.hasExtra("adBaseType")
                    && data.hasExtra("rewardType")
                    && data.hasExtra("rewardAmount")) {
                // Opened with startActivity and no request code, so this result handler is not
                // entered again.
                activity.startActivity(new Intent(activity, PwdListActivity.class));
            }
        }
    }
}
