/*
 * Shows one saved network's name and password, plus a QR code in the WIFI: text format that
 * another device can scan to join. The entry comes in as a JSON extra. If it is missing or doesn't
 * parse, the activity finishes before any layout is set.
 */
package cn.drabevex.wifi.recovery.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalviria.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.util.BundleUtils;
import cn.drabevex.easyandroid.util.gson.GsonUtils;
import com.dalviria.easyandroid.view.titlebar.TitleBar;
import cn.drabevex.wifi.recovery.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Hashtable;

public class PwdDetailActivity extends EasyActivity {

    private WiFiPwdInfo wifiPwdInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty default makes an absent extra skip parsing and lead to the finish below.
        String wifiPwdInfoString = BundleUtils.getExtra(getIntent(), "wifiPwdInfo", "");
        if (!TextUtils.isEmpty(wifiPwdInfoString)) {
            wifiPwdInfo = GsonUtils.fromJson(wifiPwdInfoString, WiFiPwdInfo.class);
        }
        if (wifiPwdInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.pwd_detail_activity);
        ((TitleBar) ViewFindUtils.findView(view, R.id.titlebar)).setLeftAction(new TitleBar.BackAction(activity));

        ViewFindUtils.setText(view, R.id.pwd_detail_ssid, wifiPwdInfo.getSSID());
        // The security type "NONE" is matched without regard to case. The same test picks the
        // nopass form of the QR text further down.
        if ("NONE".equalsIgnoreCase(wifiPwdInfo.getSecurityType())) {
            ViewFindUtils.setText(view, R.id.pwd_detail_pwd, R.string.pwd_detail_pwd_none);
        } else {
            ViewFindUtils.setText(view, R.id.pwd_detail_pwd, String.format(getString(R.string.pwd_detail_pwd), wifiPwdInfo.getPwd()));
        }
        ViewFindUtils.setText(view, R.id.pwd_detail_share_tips, getString(R.string.pwd_detail_share_tips) + "\"" + wifiPwdInfo.getSSID() + "\"");

        try {
            //WIFI:T:WPA;S:mynetwork;P:mypass;H:true;;
            String qrCodeContent = "";
            if ("NONE".equalsIgnoreCase(wifiPwdInfo.getSecurityType())) {
                qrCodeContent = "WIFI:T:nopass;S:" + wifiPwdInfo.getSSID() + ";P:;H:false;;";
            } else {
                // Example: type WPA, SSID Home and password abc give
                // WIFI:T:WPA;S:Home;P:abc;H:false;;
                qrCodeContent = "WIFI:T:" + wifiPwdInfo.getSecurityType() + ";S:" + wifiPwdInfo.getSSID() + ";P:" + wifiPwdInfo.getPwd() + ";H:false;;";
            }
            Hashtable<EncodeHintType,Integer> hints = new Hashtable<>();
            hints.put(EncodeHintType.MARGIN, 1);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            // The code is square, with each side half the screen width. A 1080-pixel-wide screen
            // gives 540 by 540. The margin hint keeps the blank border at one module.
            Bitmap bmp = barcodeEncoder.encodeBitmap(qrCodeContent, BarcodeFormat.QR_CODE, getResources().getDisplayMetrics().widthPixels / 2, getResources().getDisplayMetrics().widthPixels / 2, hints);
            ViewFindUtils.setImageBitmap(view, R.id.pwd_detail_share_qrcode, bmp);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        setThemeColor(R.id.pwd_detail_wifi_layout);
    }
}
