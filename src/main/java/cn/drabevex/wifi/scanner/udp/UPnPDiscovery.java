package cn.drabevex.wifi.scanner.udp;

import android.content.Context;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * SSDP search: sends one M-SEARCH over UDP, reads the LOCATION of every reply, fetches and parses
 * that device description and emits one UPnPDevice per description URL, all on an io thread. It
 * completes when no reply has come for RECEIVE_TIMEOUT_MS.
 */
public class UPnPDiscovery {
    /**
     * The address the M-SEARCH goes to, "host:port"; runs and tests set it to a responder on
     * loopback.
     */
    public static final String SSDP_ADDRESS_PROPERTY = "cn.drabevex.wifi.scanner.ssdp.address";
    public static final String SSDP_ADDRESS_DEFAULT = "239.255.255.250:1900";
    static final int MX = 3;
    static final int RECEIVE_TIMEOUT_MS = (MX + 1) * 1000;

    public Disposable discovery(Context context, Consumer<UPnPDevice> onNext, Consumer<Throwable> onError) {
        return Observable.create(new ObservableOnSubscribe<UPnPDevice>() {
            @Override
            public void subscribe(ObservableEmitter<UPnPDevice> emitter) throws Throwable {
                String address = System.getProperty(SSDP_ADDRESS_PROPERTY, SSDP_ADDRESS_DEFAULT);
                int colon = address.lastIndexOf(':');
                String host = address.substring(0, colon);
                int port = Integer.parseInt(address.substring(colon + 1));
                String search = "M-SEARCH * HTTP/1.1\r\n"
                        + "HOST: " + address + "\r\n"
                        + "MAN: \"ssdp:discover\"\r\n"
                        + "MX: " + MX + "\r\n"
                        + "ST: ssdp:all\r\n\r\n";
                byte[] out = search.getBytes(StandardCharsets.UTF_8);
                try (DatagramSocket socket = new DatagramSocket()) {
                    socket.setSoTimeout(RECEIVE_TIMEOUT_MS);
                    socket.send(new DatagramPacket(out, out.length, InetAddress.getByName(host), port));
                    Set<String> locations = new HashSet<>();
                    byte[] buf = new byte[8192];
                    while (!emitter.isDisposed()) {
                        DatagramPacket reply = new DatagramPacket(buf, buf.length);
                        try {
                            socket.receive(reply);
                        } catch (SocketTimeoutException e) {
                            break;
                        }
                        String location = parseLocation(new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8));
                        // A device answers once per service type, all with the same LOCATION.
                        if (location == null || !locations.add(location)) continue;
                        emitter.onNext(parseDescription(reply.getAddress().getHostAddress(), location));
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(onNext, onError);
    }

    /**
     * The LOCATION header of an SSDP reply (header names are case-insensitive), or null when the
     * reply has none.
     */
    private static String parseLocation(String reply) {
        for (String line : reply.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("LOCATION")) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    /**
     * Fetches the device description at location and reads the root device's friendlyName,
     * manufacturer and modelName ("" when absent).
     */
    static UPnPDevice parseDescription(String hostAddress, String location) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
        connection.setConnectTimeout(RECEIVE_TIMEOUT_MS);
        connection.setReadTimeout(RECEIVE_TIMEOUT_MS);
        try (InputStream in = connection.getInputStream()) {
            Element device = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(in).getDocumentElement().getElementsByTagName("device").item(0);
            return new UPnPDevice(hostAddress, location, child(device, "friendlyName"),
                    child(device, "manufacturer"), child(device, "modelName"));
        } finally {
            connection.disconnect();
        }
    }

    private static String child(Element device, String name) {
        if (device == null) return "";
        NodeList children = device.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
                return node.getTextContent().trim();
            }
        }
        return "";
    }
}
