/*
 * Finds live hosts on the device's local /24 by pinging each address, and reports each reachable
 * one as a generic LANDevice. getLocalAddress picks the device's IPv4 address,
 * getLocalAddressPrefix cuts it to its first three parts, and discovery appends 1 to 255 to that
 * prefix. Pings run through RunTimeUtils, and the addresses that answer reach the caller's onNext
 * on the main thread.
 */
package cn.drabevex.wifi.scanner.util;

import android.content.Context;
import android.text.TextUtils;

import cn.drabevex.easyandroid.util.LogUtils;
import cn.drabevex.wifi.recovery.R;
import cn.drabevex.wifi.scanner.ui.LANDevice;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class IPScanUtils {

    public static void discovery(Context context, Consumer<LANDevice> onNext, Consumer<Throwable> onError) {
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Throwable {
                        String localIp = getLocalAddress();
                        String prefix = getLocalAddressPrefix(localIp);

                        // Ping every host of the local /24; unreachable hosts emit "" and are filtered out
                        for (int i = 1; i <= 255; i++) {
                            final String currentIp = prefix + i;
                            // Each exec call returns at once and runs its ping on its own io
                            // subscription, so the loop starts all 255 pings without waiting for
                            // any; "-c 1 -w 3" sends one packet and gives up after three seconds,
                            // inside the five-second timeout of exec. Success means exit code 0
                            // with nonempty output.
                            RunTimeUtils.exec("ping -c 1 -w 3 " + currentIp, new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Throwable {
                                    emitter.onNext(currentIp);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Throwable {
                                    emitter.onNext("");
                                }
                            });
                        }
                    }
                })
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String ip) throws Throwable {
                        // Drops the empty strings pushed by failed pings, so only reachable
                        // addresses become devices.
                        return !TextUtils.isEmpty(ip);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String ip) throws Throwable {
                        // A null onNext is tolerated: the pings still run, but nothing is
                        // reported.
                        if (onNext != null) {
                            onNext.accept(new LANDevice("generic", context.getString(R.string.lan_device_name_generic), ip, "", "", "", "", "", ""));
                        }
                    }
                }, onError);
    }

    /**
     * Walks every interface and its addresses, skipping loopback, and returns the first IPv4
     * address found, or an empty string if there is none or if enumeration throws.
     */
    public static String getLocalAddress() {
        String hostIp = "";
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if (!ia.isLoopbackAddress() && !"127.0.0.1".equals(ia.getHostAddress())) {
                        // The emptiness check keeps the first match: the break leaves only the
                        // inner loop, so later interfaces are still visited but cannot overwrite
                        // hostIp.
                        if (TextUtils.isEmpty(hostIp) && ia instanceof Inet4Address) {
                            hostIp = ia.getHostAddress();
                            break;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            LogUtils.e("获取本地ip地址失败");
            e.printStackTrace();
        }
        LogUtils.e("本机IP:" + hostIp);
        return hostIp;
    }

    // Accepts an IP Address and Returns the LAN prefix
    // Example IP Address: 192.168.0.20 Output: 192.168.0.
    public static String getLocalAddressPrefix(String ip) {
        if (!ip.equals("")) {
            // Keeps everything up to and including the last dot; an address without a dot gives an
            // empty prefix, because lastIndexOf returns -1 and the substring ends at 0.
            return ip.substring(0, ip.lastIndexOf(".") + 1);
        } else {
            return "";
        }
    }

}
