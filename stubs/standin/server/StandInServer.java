package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;

/**
 * Stand-in for every server the app talks to: the publisher's and reader host's catalogue, the
 * comic reader's chapter service, the community and user server, the video service and the
 * image hosts. The app keeps its host names; the JVM's http.proxyHost and http.proxyPort point
 * them all here, and the server routes on the path. It serves its own data: the seed file, plus
 * what the app sends. Images are PNGs it draws itself.
 */
public final class StandInServer {
    public static final int DEFAULT_PORT = 18080;

    private final HttpServer server;
    private final Store store;
    private final List<Route> routes = new ArrayList<Route>();
    /** Hosts or path prefixes answered with HTTP 500, to try the app on a failing server. */
    private final Set<String> failing = new CopyOnWriteArraySet<String>();

    /** One part of the API: handle answers the exchange when it is one of its paths. */
    public interface Route {
        boolean handle(Exchange exchange) throws IOException;
    }

    private StandInServer(int port) throws IOException {
        store = Store.load();
        routes.add(new UserRoutes(store));
        routes.add(new CommunityRoutes(store));
        routes.add(new CommentRoutes(store));
        routes.add(new UserHomeRoutes(store));
        routes.add(new CatalogueRoutes(store));
        routes.add(new ChapterRoutes(store));
        routes.add(new ImageRoutes(store));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange http) throws IOException {
                dispatch(new Exchange(http));
            }
        });
        server.start();
    }

    /** Starts a server on port (0: any free port). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** Points this JVM's plain-HTTP traffic at the server, whatever host it names. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public Store getStore() {
        return store;
    }

    /** Makes every request to the host, or under the path prefix, fail with HTTP 500. */
    public void fail(String hostOrPathPrefix) {
        failing.add(hostOrPathPrefix);
    }

    public void recover() {
        failing.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void dispatch(Exchange exchange) throws IOException {
        try {
            for (String rule : failing) {
                if (rule.equals(exchange.host) || exchange.path.startsWith(rule)) {
                    exchange.status(500);
                    return;
                }
            }
            for (Route route : routes) {
                if (route.handle(exchange)) {
                    return;
                }
            }
            exchange.status(404);
        } catch (RuntimeException e) {
            exchange.status(400);
        }
    }

    /** Serves on DEFAULT_PORT, or the port given, until stopped. */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
    }
}
