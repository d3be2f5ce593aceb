/*
 * Reads the kernel ARP table from /proc/net/arp on an io thread and turns each usable entry into a
 * generic LANDevice, which reaches the caller's consumers on the Android main thread. Parsing
 * relies on the table's fixed-width columns, so rows are cut by character position rather than
 * split on whitespace.
 */
package cn.drabevex.wifi.scanner.util;

import android.content.Context;

import cn.drabevex.easyandroid.util.LogUtils;
import cn.drabevex.wifi.recovery.R;
import cn.drabevex.wifi.scanner.ui.LANDevice;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

public class ArpUtils {

    public static void readArp(Context context, Consumer<LANDevice> onResult, Consumer<Throwable> onError) {
        Observable.create(new ObservableOnSubscribe<LANDevice>() {
            @Override
            public void subscribe(ObservableEmitter<LANDevice> emitter) throws Throwable {
                try {
                    BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"));
                    String line;
                    while ((line = br.readLine()) != null) {
                        try {
                            line = line.trim();
                            // Rows shorter than 63 characters cannot hold the hardware address
                            // column, which ends at position 63, so they are skipped before any
                            // substring call.
                            if (line.length() < 63) continue;
                            // Skips the column header row, found by the text "IP" in any case.
                            if (line.toUpperCase(Locale.US).contains("IP")) continue;
                            String ip = line.substring(0, 17).trim();
                            String flag = line.substring(29, 32).trim();
                            String mac = line.substring(41, 63).trim();
                            // Entries whose hardware address is all zeros are dropped; the flag
                            // column is read only for the log line below.
                            if (mac.contains("00:00:00:00:00:00")) continue;
                            LogUtils.e("scanner", "readArp: mac= "+mac+" ; ip= "+ip+" ;flag= "+flag);
                            // Only the IP and MAC are known here, so the remaining fields are left
                            // empty.
                            emitter.onNext(new LANDevice("generic", context.getString(R.string.lan_device_name_generic), ip, mac, "", "", "", "", ""));
                        } catch (Exception e) {
                            LogUtils.e(e, e.getMessage());
                            emitter.onError(e);
                        }
                    }
                    br.close();
                } catch (Exception e) {
                    LogUtils.e(e, e.getMessage());
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(onResult, onError);
    }

}
