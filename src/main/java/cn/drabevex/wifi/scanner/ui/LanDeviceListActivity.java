/*
 * Lists devices found on the current Wi-Fi network. After the location permission step,
 * networkConnectivity subscribes to connectivity changes. On a Wi-Fi connection it adds the phone
 * itself, and every connectivity event ends in onRefresh. onRefresh trims the list back to the
 * phone entry, then starts UPnP discovery. Each UPnP reply becomes a router or generic entry on
 * the main thread and also starts an IP scan whose results are merged in too. The list and set are
 * shared by all these callbacks and kept in step, and the adapter is re-fed the sorted list after
 * each change.
 */
package cn.drabevex.wifi.scanner.ui;

import android.Manifest;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalviria.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.easypermission.EasyPermission;
import cn.drabevex.easyandroid.util.LogUtils;
import cn.drabevex.easyandroid.util.gson.GsonUtils;
import cn.drabevex.easyandroid.util.system.IpAddressUtils;
import com.dalviria.easyandroid.view.loadinglayout.LoadingLayout;
import com.dalviria.easyandroid.view.swiperefreshlayout.RefreshLayout;
import cn.drabevex.wifi.recovery.R;
import cn.drabevex.wifi.scanner.udp.UPnPDevice;
import cn.drabevex.wifi.scanner.udp.UPnPDiscovery;
import cn.drabevex.wifi.scanner.util.IPScanUtils;
import cn.drabevex.wifi.scanner.util.LANDeviceUtils;
import cn.drabevex.wifi.scanner.util.WifiManagerUtils;

import com.github.pwittchen.reactivenetwork.Connectivity;
import com.github.pwittchen.reactivenetwork.ReactiveNetwork;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LanDeviceListActivity extends EasyActivity implements SwipeRefreshLayout.OnRefreshListener {
    protected ImageView wifiStateLogo;
    protected TextView wifiStateDesc;
    protected TextView connectDevices;
    protected WifiInfo wifiInfo;
    protected LoadingLayout mLoadingLayout;
    protected RefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected LANDeviceListAdapter mAdapter;
    /**
     * list holds the rows in display order. set mirrors it for duplicate checks, which rely on
     * LANDevice's equals and hashCode through the HashSet.
     */
    protected List<LANDevice> list;
    protected Set<LANDevice> set;
    /**
     * myInfo is the phone's own entry, rebuilt on each Wi-Fi connected event. upnpInfo holds the
     * most recently built UPnP entry.
     */
    protected LANDevice myInfo, upnpInfo;
    /**
     * Both addresses are also pushed into the adapter so it can label the phone and router rows.
     */
    protected String myIp, routerIp;
    /**
     * Created in networkConnectivity and disposed in onPause.
     */
    protected Disposable networkConnectivitySubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lan_device_list_activity);

        // The header holds the Wi-Fi state, the device count and the back button. It is added to
        // the adapter as a header view, so it sits above the device rows inside the RecyclerView.
        View headView = LayoutInflater.from(activity).inflate(R.layout.lan_device_list_activity_head_layout, null);
        wifiStateLogo = ViewFindUtils.findView(headView, R.id.lan_device_list_state_logo);
        wifiStateDesc = ViewFindUtils.findView(headView, R.id.lan_device_list_state_desc);
        connectDevices = ViewFindUtils.findView(headView, R.id.lan_device_list_connect_device_count);

        mAdapter = new LANDeviceListAdapter(activity);
        mAdapter.addHeaderView(headView);
        mLoadingLayout = ViewFindUtils.findView(view, cn.drabevex.android.R.id.loading_layout);
        mRecyclerView = ViewFindUtils.findView(view, R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout = ViewFindUtils.findView(view, cn.drabevex.android.R.id.refresh_layout);
        mRefreshLayout.setRefreshEnabled(true);
        mRefreshLayout.setOnRefreshListener(this);

        // Both collections are created empty before the first count is shown, so the header starts
        // at zero devices.
        list = new ArrayList<>();
        set = new HashSet<>();
        connectDevices.setText(getString(R.string.lan_device_discovered, list.size()));

        ViewFindUtils.setOnClickListener(headView, R.id.lan_device_list_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * On API 26 and later, fine location is requested first; on older versions the scan starts
     * directly. All four outcomes (granted, denied, rationale and never-ask) call
     * networkConnectivity, so discovery runs whether or not the permission is given.
     */
    public void askPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //前台定位权限
            EasyPermission.with(activity)
                    .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                    .askAlertShowOnce(true)
                    .askAlertContent(R.string.wifi_easypermission_access_fine_location)
                    .start(new EasyPermission.PermissionCallback() {
                                @Override
                                public void onPermissionGranted(int permissionsRequestCode, String[] permissions) {
                                    networkConnectivity();
                                }

                                @Override
                                public void onPermissionDenied(int permissionsRequestCode, String[] permissions) {
                                    networkConnectivity();
                                }

                            },
                            new EasyPermission.PermissionListener() {
                                @Override
                                public void onShowRationale(int permissionsRequestCode, String[] permissions) {
                                    networkConnectivity();
                                }

                                @Override
                                public void onShowNeverAsk(int permissionsRequestCode, String[] permissions) {
                                    networkConnectivity();
                                }
                            });
        } else {
            networkConnectivity();
        }
    }

    /**
     * Connectivity is observed on an io thread and delivered on the main thread, because the
     * handler updates views and the shared list.
     */
    public void networkConnectivity() {
        //监听WIFI网络连接状态
        networkConnectivitySubscription = ReactiveNetwork.observeNetworkConnectivity(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Connectivity>() {
                    @Override
                    public void accept(Connectivity connectivity) throws Throwable {
                        // The refresh spinner is stopped on every event, and onRefresh stops it
                        // again.
                        mRefreshLayout.setRefreshing(false);
                        // Only an event with type name WIFI in the CONNECTED state counts as
                        // online. Mobile data, or Wi-Fi in any other state, shows the Wi-Fi off
                        // text but still runs onRefresh.
                        if (TextUtils.equals(connectivity.typeName(), "WIFI")) {
                            if (connectivity.state() == NetworkInfo.State.CONNECTED) {
                                wifiInfo = WifiManagerUtils.getConnectionInfo(activity);
                                // The SSID is shown with its double quotes removed; for example, a
                                // quoted "HomeNet" becomes HomeNet.
                                wifiStateDesc.setText(wifiInfo.getSSID().replace("\"", ""));
                                wifiStateLogo.setImageResource(R.drawable.ic_wifi_on);
                                myIp = IpAddressUtils.getLocalIpAddress();
                                myInfo = new LANDevice("phone", Build.DEVICE, myIp, "",
                                        Build.BRAND, Build.MANUFACTURER, Build.MODEL, Build.DEVICE, "Android");
                                // A new phone entry is built on each event. The set check keeps it
                                // from being added again when it equals the one already listed.
                                if (!set.contains(myInfo)) {
                                    list.add(myInfo);
                                    set.add(myInfo);
                                }
                                LANDeviceUtils.sort(LanDeviceListActivity.this.list);
                                connectDevices.setText(getString(R.string.lan_device_discovered, list.size()));
                                // myIp reaches the adapter before setItems, so the rows bound from
                                // this list can be matched against it.
                                mAdapter.setMyIp(myIp);
                                mAdapter.setItems(list);

                                //每次刷新都重新执行UPNP设备搜索
                                onRefresh();
                            } else {
                                wifiStateDesc.setText(R.string.wifi_off);
                                wifiStateLogo.setImageResource(R.drawable.ic_wifi_off);
                                //每次刷新都重新执行UPNP设备搜索
                                onRefresh();
                            }
                        } else {
                            wifiStateDesc.setText(R.string.wifi_off);
                            wifiStateLogo.setImageResource(R.drawable.ic_wifi_off);
                            //每次刷新都重新执行UPNP设备搜索
                            onRefresh();
                        }
                    }
                });
    }

    /**
     * Runs on the swipe gesture and after each connectivity event. It resets the list to the phone
     * entry, then starts UPnP discovery if connection info is returned. Results arrive
     * asynchronously and merge into the same list and set.
     */
    @Override
    public void onRefresh() {
        //清空WIFI技术搜索的设备列表信息
        mRefreshLayout.setRefreshing(false);
        // Every found device is dropped with the adapter's rows; only the phone stays listed.
        mAdapter.clear();
        // retainAll with a one-element collection removes every entry not equal to myInfo, so the
        // phone entry from the last Wi-Fi event survives.
        list.retainAll(Collections.singleton(myInfo));
        // Trimming the set to match the list keeps both in step. Devices found again by the new
        // scan are then re-added rather than skipped as duplicates.
        set.retainAll(list);
        connectDevices.setText(getString(R.string.lan_device_discovered, list.size()));
        mAdapter.setItems(list);

        //检查是否已有连接至wifi
        if (WifiManagerUtils.getConnectionInfo(activity) == null) {
            return;
        }

        //UPnP开始搜索设备
        new UPnPDiscovery().discovery(activity, new Consumer<UPnPDevice>() {

                    @Override
                    public void accept(UPnPDevice uPnPDevice) throws Throwable {
                        LogUtils.e("UPnPDiscovery discovery onNext, Found: \n" + uPnPDevice.toString());
                        // Each reply is re-emitted on the main thread because the handler below
                        // changes views and the shared collections.
                        Observable.just(uPnPDevice).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UPnPDevice>() {
                            @Override
                            public void accept(UPnPDevice uPnPDevice) throws Throwable {
                                // The router is the Wi-Fi gateway; any other UPnP device, such as
                                // a TV or a printer, is listed as a generic one.
                                routerIp = Formatter.formatIpAddress(WifiManagerUtils.getWifiManager(activity).getDhcpInfo().gateway);
                                // routerIp is read again from the DHCP gateway for each reply. A
                                // reply whose host address equals it gets type router, which the
                                // adapter also uses to label that row.
                                upnpInfo = new LANDevice(TextUtils.equals(uPnPDevice.getHostAddress(), routerIp) ? "router" : "generic", uPnPDevice.getFriendlyName(),
                                        uPnPDevice.getHostAddress(), "",
                                        "", uPnPDevice.getManufacturer(),
                                        uPnPDevice.getModelName(), "", "");
                                // upnpInfo keeps only the latest reply, and the set check stops a
                                // device that replies twice from being listed twice.
                                if (!set.contains(upnpInfo)) {
                                    list.add(upnpInfo);
                                    set.add(upnpInfo);
                                }
                                LANDeviceUtils.sort(LanDeviceListActivity.this.list);
                                connectDevices.setText(getString(R.string.lan_device_discovered, list.size()));
                                // The router IP is handed to the adapter before setItems, so the
                                // gateway row is labelled on this bind.
                                mAdapter.setRouterIp(routerIp);
                                mAdapter.setItems(list);

                                //UPnP信息获取成功，主动再次执行IP地址搜索
                                IPScanUtils.discovery(activity, new Consumer<LANDevice>() {
                                    @Override
                                    public void accept(LANDevice lanDevice) throws Throwable {
                                        LogUtils.e("IPScanUtils discovery onNext, Found: \n" + GsonUtils.toJson(lanDevice));
                                        if (!set.contains(lanDevice)) {
                                            list.add(lanDevice);
                                            set.add(lanDevice);
                                        }
                                        // Each found device goes through the same insert, sort,
                                        // recount and re-feed steps as the UPnP entries.
                                        LANDeviceUtils.sort(LanDeviceListActivity.this.list);
                                        connectDevices.setText(getString(R.string.lan_device_discovered, list.size()));
                                        mAdapter.setItems(list);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Throwable {
                                        // Scan errors are only logged, and rows already found stay
                                        // listed.
                                        LogUtils.e(throwable, "IPScanUtils discovery onError " + throwable.getMessage());
                                    }
                                });
                            }
                        });
                    }
                }

                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // A UPnP failure is only logged, so the list keeps the phone entry and
                        // whatever was merged before it.
                        LogUtils.e(throwable, "UPnPDiscovery discovery onError " + throwable.getMessage());
                    }
                });

    }

    @Override
    public void onInitData() {
        super.onInitData();
        // The whole chain of permission, connectivity and discovery starts here.
        askPermission();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The connectivity subscription is released here. Within this class, it is created again
        // only through askPermission, which onInitData calls.
        if (networkConnectivitySubscription != null && !networkConnectivitySubscription.isDisposed()) {
            networkConnectivitySubscription.dispose();
        }
    }

    @Override
    public void setStatusBar(int statusBarColor, View statusBarHideView) {
        // The passed color and view are ignored. The status bar always uses easy_action_color and
        // the head layout's status bar view.
        super.setStatusBar(ContextCompat.getColor(activity, R.color.easy_action_color), ViewFindUtils.findView(view, R.id.lan_device_list_head_status_bar));
    }
}
