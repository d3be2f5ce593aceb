// Stand-in for the maker's backend server, which cannot be had: a small HTTP server (JDK
// com.sun.net.httpserver) on 127.0.0.1 that does the real work on a data file (default
// stubs/backend/data.json): users and their tokens, each app's online config and newest version,
// stored short URLs, and the coupon area's categories, goods and browsing history. Runs and tests
// point the app's base URL setting (the preference "base_url", read by EasyAppConfig.getBaseUrl)
// at url().
//
// Answers are JSON {"code": 0 on success, "msg": text, "data": payload}. Each area registers its
// handlers in a file of its own with one static register(HttpServer, Data) call, listed in the
// constructor:
//   UserApi     /user/info, /user/token_login
//   AppApi      /app/preload, /app/update
//   ShortUrlApi /shorturl/create, /s/<code>
//   CouponApi   /goods/categories, /goods/category, /shop/goods, /goods/history
// A new area adds its own XxxApi file with register(server, data), keeps its records under a
// top-level key of the data file (data.object("...")), calls data.save() after a change, and adds
// one line to the constructor.
// Requests are handled one at a time (the server's own dispatcher thread), so handlers need no
// locking of their own.
//
// Tests copy the data file to a temporary one and start the server on it; main() serves the given
// file: java ... cn.drabevex.stubs.backend.BackendServer [dataFile] [port] (port 0 = a free one).
package cn.drabevex.stubs.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class BackendServer implements AutoCloseable {
    public static final Path DEFAULT_DATA = Paths.get("stubs", "backend", "data.json");

    private final HttpServer server;
    private final Data data;

    private BackendServer(Path dataFile, int port) throws IOException {
        data = new Data(dataFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        UserApi.register(server, data);
        AppApi.register(server, data);
        ShortUrlApi.register(server, data);
        CouponApi.register(server, data);
        server.start();
    }

    /** Serves the data file on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(Path dataFile, int port) throws IOException {
        return new BackendServer(dataFile, port);
    }

    /** Serves a fresh temporary copy of the data file (tests: the project's file stays as it is). */
    public static BackendServer startOnCopy(Path dataFile) throws IOException {
        Path copy = Files.createTempFile("backend-data", ".json");
        copy.toFile().deleteOnExit();
        Files.copy(dataFile, copy, StandardCopyOption.REPLACE_EXISTING);
        return start(copy, 0);
    }

    public Data data() {
        return data;
    }

    /** The base URL, http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Path file = args.length > 0 ? Paths.get(args[0]) : DEFAULT_DATA;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        BackendServer backend = start(file, port);
        System.out.println("backend " + backend.url() + " serving " + file.toAbsolutePath());
    }
}
