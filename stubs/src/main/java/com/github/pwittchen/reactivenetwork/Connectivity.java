// Stand-in for the ReactiveNetwork library's Connectivity (com.github.pwittchen.reactivenetwork),
// see ReactiveNetwork.java: the type name and state of the active network at one moment.
package com.github.pwittchen.reactivenetwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps only the type name and state; the library's Connectivity also carries type, subtype,
 * availability and more.
 */
public class Connectivity {
    private final String typeName;
    private final NetworkInfo.State state;

    private Connectivity(String typeName, NetworkInfo.State state) {
        this.typeName = typeName;
        this.state = state;
    }

    static Connectivity create(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return new Connectivity("NONE", NetworkInfo.State.DISCONNECTED);
        }
        return new Connectivity(info.getTypeName(), info.getState());
    }

    public String typeName() {
        return typeName;
    }

    public NetworkInfo.State state() {
        return state;
    }
}
