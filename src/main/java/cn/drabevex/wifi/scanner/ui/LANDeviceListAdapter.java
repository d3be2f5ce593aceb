/*
 * Binds each LANDevice row of a list that can also hold header views. A row's icon, name, IP text
 * and type label depend on whether its IP matches the router IP or the phone's own IP, both set by
 * the caller. Tapping a row opens LanDeviceDetailActivity with the device passed as JSON.
 */
package cn.drabevex.wifi.scanner.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalviria.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.util.gson.GsonUtils;
import com.dalviria.easyandroid.util.res.ResourceUtils;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.wrapper.CommonHeaderFooterAdapter;
import cn.drabevex.wifi.recovery.R;

public class LANDeviceListAdapter extends CommonHeaderFooterAdapter<LANDevice> {
    /**
     * Both IPs start as empty strings. convert compares an item against them only when the item's
     * IP is non-empty, so a device without an IP is never matched to an unset router or phone IP.
     */
    String routerIp = "";
    String myIp = "";

    public LANDeviceListAdapter(EasyActivity activity) {
        super(activity, R.layout.lan_device_item_layout);
    }

    public void setRouterIp(String routerIp) {
        this.routerIp = routerIp;
    }

    public void setMyIp(String myIp) {
        this.myIp = myIp;
    }

    @Override
    public void convert(ViewHolder holder, LANDevice item, int position) {
        // The router test runs first, so if myIp and routerIp hold the same address, the matching
        // row is labelled as the router.
        if (!TextUtils.isEmpty(item.getIp()) && TextUtils.equals(item.getIp(), routerIp)) {
            holder.setImageResource(R.id.lan_device_list_item_logo, ResourceUtils.getDrawableId(activity, "ic_lan_device_" + "router"));
            holder.setText(R.id.lan_device_list_item_name, item.getName());
            holder.setText(R.id.lan_device_list_item_desc, item.getIp());
            holder.setText(R.id.lan_device_list_item_type, R.string.lan_device_name_router);
            holder.setVisible(R.id.lan_device_list_item_type, true);
        } else if (!TextUtils.isEmpty(item.getIp()) && TextUtils.equals(item.getIp(), myIp)) {
            holder.setImageResource(R.id.lan_device_list_item_logo, ResourceUtils.getDrawableId(activity, "ic_lan_device_" + "phone"));
            holder.setText(R.id.lan_device_list_item_name, item.getName());
            holder.setText(R.id.lan_device_list_item_desc, item.getIp());
            holder.setText(R.id.lan_device_list_item_type, R.string.lan_device_name_me);
            holder.setVisible(R.id.lan_device_list_item_type, true);
        } else {
            // Other devices pick their icon by type; for example, type generic gives the drawable
            // name ic_lan_device_generic.
            holder.setImageResource(R.id.lan_device_list_item_logo, ResourceUtils.getDrawableId(activity, "ic_lan_device_" + item.getType()));
            holder.setText(R.id.lan_device_list_item_name, item.getName());
            holder.setText(R.id.lan_device_list_item_desc, item.getIp());
            // Rows are recycled, so the label is cleared and hidden here. Without this, a row
            // reused from a router or phone item would keep its old label.
            holder.setText(R.id.lan_device_list_item_type, "");
            holder.setVisible(R.id.lan_device_list_item_type, false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole item goes into the device extra as a JSON string, which
                // LanDeviceDetailActivity decodes again.
                activity.startActivity(new Intent(activity, LanDeviceDetailActivity.class).putExtra("device", GsonUtils.toJson(item)));
            }
        });
    }
}
