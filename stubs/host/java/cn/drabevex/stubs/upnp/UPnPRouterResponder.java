// Stand-in for a UPnP router on the LAN: answers SSDP M-SEARCH requests on a loopback UDP port
// with a LOCATION header and serves the device description XML at that location over HTTP
// (com.sun.net.httpserver), both on loopback only. Runs and tests point the app's SSDP address
// (system property cn.drabevex.wifi.scanner.ssdp.address) at address().
package cn.drabevex.stubs.upnp;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UPnPRouterResponder implements AutoCloseable {
    private final DatagramSocket socket;
    private final HttpServer http;
    private final String location;

    /** Binds a UDP and an HTTP port on loopback (0 = any free port) and starts answering. */
    public UPnPRouterResponder(int ssdpPort, String friendlyName, String manufacturer, String modelName) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        byte[] description = ("<?xml version=\"1.0\"?>\n"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                + "  <specVersion><major>1</major><minor>0</minor></specVersion>\n"
                + "  <device>\n"
                + "    <deviceType>urn:schemas-upnp-org:device:InternetGatewayDevice:1</deviceType>\n"
                + "    <friendlyName>" + friendlyName + "</friendlyName>\n"
                + "    <manufacturer>" + manufacturer + "</manufacturer>\n"
                + "    <modelName>" + modelName + "</modelName>\n"
                + "    <UDN>uuid:loopback-router</UDN>\n"
                + "  </device>\n"
                + "</root>\n").getBytes(StandardCharsets.UTF_8);
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/description.xml", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, description.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(description);
            }
        });
        http.start();
        location = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort() + "/description.xml";
        socket = new DatagramSocket(new InetSocketAddress(loopback, ssdpPort));
        Thread thread = new Thread(this::answer, "upnp-router-responder");
        thread.setDaemon(true);
        thread.start();
    }

    /** "host:port" of the SSDP socket. */
    public String address() {
        return socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    private void answer() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buf, buf.length);
                socket.receive(request);
                String text = new String(request.getData(), 0, request.getLength(), StandardCharsets.UTF_8);
                // Any discover request gets both answers because the request's ST and MX are not
                // read, while a router answers only matching search targets, after a random delay
                // of up to MX seconds.
                if (!text.startsWith("M-SEARCH") || !text.contains("\"ssdp:discover\"")) continue;
                // A router answers once per type it offers, every answer with the same LOCATION.
                for (String st : new String[]{"upnp:rootdevice", "urn:schemas-upnp-org:device:InternetGatewayDevice:1"}) {
                    byte[] reply = ("HTTP/1.1 200 OK\r\n"
                            + "CACHE-CONTROL: max-age=120\r\n"
                            + "EXT:\r\n"
                            + "Location: " + location + "\r\n"
                            + "SERVER: Linux/1.0 UPnP/1.0 loopback-router/1.0\r\n"
                            + "ST: " + st + "\r\n"
                            + "USN: uuid:loopback-router::" + st + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    @Override
    public void close() {
        socket.close();
        http.stop(0);
    }

    /** For runs: java ... UPnPRouterResponder [ssdpPort] ; prints the address to point the app at. */
    public static void main(String[] args) throws Exception {
        UPnPRouterResponder responder = new UPnPRouterResponder(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                "Loopback Router", "Loopback Works", "LR-1");
        System.out.println(responder.address());
        Thread.currentThread().join();
    }
}
