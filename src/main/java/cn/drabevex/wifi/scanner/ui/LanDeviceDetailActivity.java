/*
 * Shows the details of one LAN device, decoded from the JSON string in the device extra that the
 * list adapter's click handler writes. Each field is written to its text view. Each field's layout
 * row is shown only when that value is non-empty, so a device lacking, say, a brand or an OS
 * leaves no blank labelled row.
 */
package cn.drabevex.wifi.scanner.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalviria.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.util.BundleUtils;
import cn.drabevex.easyandroid.util.gson.GsonUtils;
import com.dalviria.easyandroid.view.titlebar.TitleBar;
import cn.drabevex.wifi.recovery.R;
import cn.drabevex.wifi.scanner.util.LANDeviceUtils;

public class LanDeviceDetailActivity extends EasyActivity {
    LANDevice device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields the default empty string. The activity then closes and returns
        // before setting any layout, since there is nothing to show.
        String deviceJson = BundleUtils.getExtra(getIntent(), "device",  "");
        if(TextUtils.isEmpty(deviceJson)){
            finish();
            return;
        }
        // The JSON must decode to a LANDevice, and every view filled below reads from this decoded
        // object.
        this.device = GsonUtils.fromJson(deviceJson, LANDevice.class);
        setContentView(R.layout.lan_device_detail_activity);

        TitleBar titleBar = ViewFindUtils.findView(view, R.id.titlebar);
        titleBar.setTitle(R.string.lan_device_detail_title);
        titleBar.setLeftAction(new TitleBar.BackAction(activity));

        ViewFindUtils.setText(view, R.id.lan_device_detail_name, this.device.getName());
        ViewFindUtils.setText(view, R.id.lan_device_detail_ip, this.device.getIp());
        ViewFindUtils.setText(view, R.id.lan_device_detail_mac, this.device.getMac());
        ViewFindUtils.setText(view, R.id.lan_device_detail_brand, this.device.getBrand());
        ViewFindUtils.setText(view, R.id.lan_device_detail_manufacturer, this.device.getManufacturer());
        ViewFindUtils.setText(view, R.id.lan_device_detail_model, this.device.getModel());
        ViewFindUtils.setText(view, R.id.lan_device_detail_os, this.device.getOs());
        // The known-or-not text is derived from both the IP and the MAC. Unlike the seven rows
        // below, this row has no visibility toggle and is always shown.
        ViewFindUtils.setText(view, R.id.lan_device_detail_known_or_not, LANDeviceUtils.knownOrNot(activity, this.device.getIp(), this.device.getMac()));

        // Rows are toggled by the same getters that supplied their text, so a null or empty value
        // hides the whole row, label included.
        ViewFindUtils.setVisible(view, R.id.lan_device_detail_name_layout, !TextUtils.isEmpty(this.device.getName()));
        ViewFindUtils.setVisible(view, R.id.lan_device_detail_ip_layout, !TextUtils.isEmpty(this.device.getIp()));
        ViewFindUtils.setVisible(view, R.id.lan_device_detail_mac_layout, !TextUtils.isEmpty(this.device.getMac()));
        ViewFindUtils.setVisible(view, R.id.lan_device_detail_brand_layout, !TextUtils.isEmpty(this.device.getBrand()));
        ViewFindUtils.setVisible(view, R.id.lan_device_detail_manufacturer_layout, !TextUtils.isEmpty(this.device.getManufacturer()));
        ViewFindUtils.setVisible(view, R.id.lan_device_detail_model_layout, !TextUtils.isEmpty(this.device.getModel()));
        ViewFindUtils.setVisible(view, R.id.lan_device_detail_os_layout, !TextUtils.isEmpty(this.device.getOs()));
    }
}
