/*
 * Shows one saved Wi-Fi network's name and password, plus a QR code another device can scan to
 * join it. The network arrives as WiFiInfo JSON in the "wifi" extra; without it the screen closes
 * before any layout is set. When ads are enabled, an ad is loaded on the first resume and placed
 * in pwdview_ad_layout. adLoader is then paused, resumed and destroyed along with the activity.
 */
package cn.drabevex.wifi.recovery.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.drabevex.adplus.AdPlusLoader;
import cn.drabevex.wifi.recovery.R;
import cn.drabevex.wifi.recovery.entity.WiFiInfo;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.EasyAppConfig;
import com.dalviria.easyandroid.bind.BindUtils;
import com.dalviria.easyandroid.helper.json.JsonUtils;
import com.dalviria.easyandroid.view.titlebar.TitleBar;

import java.util.Hashtable;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class PwdViewActivity extends EasyActivity {

    private WiFiInfo wifiInfo;

    private AdPlusLoader adLoader;

    @Override
    public void onFirstResume() {
        // onFirstResume runs once per activity instance, so at most one ad load starts here;
        // adLoader stays null when ads are off.
        if (EasyAppConfig.isAdEnabled(this)) {
            adLoader = new AdPlusLoader();
            adLoader.load(this, new AdPlusLoader.AdListener() {

                @Override
                public void onAdClicked(String adId) {

                }

                @Override
                public void onAdClosed(String adId) {

                }

                @Override
                public void onAdShown(String adId) {

                }

                @Override
                public void onAdError(String adId, int network, String message) {

                }

                @Override
                public void onAdLoaded(String adId, View view) {
                    // The container is looked up when the ad arrives, and the ad is skipped if the
                    // layout lacks it.
                    FrameLayout pwdAdLayout = BindUtils.findView(PwdViewActivity.this, R.id.pwdview_ad_layout);
                    if (pwdAdLayout != null) {
                        pwdAdLayout.setVisibility(View.VISIBLE);
                        // Clearing first means a second loaded ad replaces the first instead of
                        // stacking under it.
                        pwdAdLayout.removeAllViews();
                        pwdAdLayout.addView(view);
                    }
                }

                @Override
                public void onAdSkipped(String adId) {

                }

                @Override
                public void onAdCompleted(String adId) {

                }
            });
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String wifiString = getIntent().getStringExtra("wifi");
        if (!TextUtils.isEmpty(wifiString)) {
            wifiInfo = JsonUtils.fromJson(wifiString, WiFiInfo.class);
        }
        // Covers both a missing extra and JSON that decodes to null; returning keeps the code
        // below from reading wifiInfo.
        if (wifiInfo == null) {
            finish();
            return;
        }

        setContentView(R.layout.pwdview_activity);
        TitleBar titleBar = BindUtils.findView(this, R.id.titlebar);
        titleBar.setLeftAction(new TitleBar.BackAction(this));

        BindUtils.setText(this, R.id.pwdview_ssid, wifiInfo.getSsid());
        // A net type of "NONE", in any letter case, means an open network: the password line shows
        // a fixed text and the QR code uses T:nopass.
        if ("NONE".equalsIgnoreCase(wifiInfo.getNetType())) {
            BindUtils.setTextRes(this, R.id.pwdview_pwd, R.string.pwdview_pwd_none);
        } else {
            BindUtils.setText(this, R.id.pwdview_pwd, String.format(getString(R.string.pwdview_pwd), wifiInfo.getPwd()));
        }
        BindUtils.setText(this, R.id.pwdview_share_tips, getString(R.string.pwdview_share_tips) + "\"" + wifiInfo.getSsid() + "\"");

        // For example, SSID Home, net type WPA and password abc12345 give
        // WIFI:S:Home;T:WPA;P:abc12345;H:false;; where H:false marks the network as not hidden.
        try {
            // Standard Wi-Fi QR code payload
            String qrCodeString = "NONE".equalsIgnoreCase(wifiInfo.getNetType()) ? "WIFI:S:" + wifiInfo.getSsid() + ";T:nopass;P:;H:false;;" : ("WIFI:S:" + wifiInfo.getSsid() + ";T:" + wifiInfo.getNetType() + ";P:" + wifiInfo.getPwd() + ";H:false;;");

            Map<EncodeHintType, Object> map = new Hashtable<>();
            // A margin of 1 module keeps a thin quiet zone around the code.
            map.put(EncodeHintType.MARGIN, 1);
            BarcodeEncoder qrCodeEncoder = new BarcodeEncoder();
            // Makes a square bitmap half the screen width on each side, e.g. 540 by 540 pixels on
            // a screen 1080 pixels wide.
            Bitmap bitmap = qrCodeEncoder.encodeBitmap(
                    qrCodeString,
                    BarcodeFormat.QR_CODE,
                    getResources().getDisplayMetrics().widthPixels / 2,
                    getResources().getDisplayMetrics().widthPixels / 2, map
            );
            BindUtils.setImageBitmap(this, R.id.pwdview_share_qrcode, bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adLoader is null when ads are disabled, so each lifecycle hook checks it first.
        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adLoader != null) {
            adLoader.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adLoader != null) {
            adLoader.resume();
        }
    }
}
