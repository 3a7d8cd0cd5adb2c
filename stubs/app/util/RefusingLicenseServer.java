/*
 * Stand-in for the licence server, which can't be had here: a small HTTP server on this machine
 * that refuses every request (its reply's first line is 0) and keeps the requests it was sent.
 * The licence tests point LicenseTask's SERVER_URL at url(); a run leaves it as the app has it.
 */
package app.util;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RefusingLicenseServer {
    private final HttpServer server;
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public RefusingLicenseServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getQuery());
            byte[] reply = "0\n".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(reply);
            }
        });
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/licensing/MercuryAppSerial.php";
    }

    public void stop() {
        server.stop(0);
    }
}
