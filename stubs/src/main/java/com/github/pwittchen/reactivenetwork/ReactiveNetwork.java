// Stand-in for the ReactiveNetwork library (com.github.pwittchen.reactivenetwork), whose published
// artifacts offer no RxJava 3 build under this package. It really observes ConnectivityManager:
// the current state first, then one item per connectivity change broadcast.
package com.github.pwittchen.reactivenetwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import io.reactivex.rxjava3.core.Observable;

public class ReactiveNetwork {

    public static Observable<Connectivity> observeNetworkConnectivity(Context context) {
        Context appContext = context.getApplicationContext();
        // Always listens to the connectivity broadcast, while the library picks a network-callback
        // strategy on newer Android versions.
        return Observable.create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // The sticky copy repeats the state already sent first.
                    if (isInitialStickyBroadcast()) return;
                    emitter.onNext(Connectivity.create(appContext));
                }
            };
            emitter.onNext(Connectivity.create(appContext));
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            emitter.setCancellable(() -> appContext.unregisterReceiver(receiver));
        });
    }
}
