package standin.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in for the publisher's and reader host's catalogue: banner and original works, as
 * JsonTO JSON ({"child":[...]}), on the path whatever the host.
 */
final class CatalogueRoutes implements StandInServer.Route {
    private static final String API = "/mangaapi/android/";
    private final Store store;

    CatalogueRoutes(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        if (exchange.path.startsWith(API + "common/bigeye/original/android/")) {
            exchange.json(works(true));
        } else if (exchange.path.equals(API + "original/allOriginal")) {
            exchange.json(works(false));
        } else {
            return false;
        }
        return true;
    }

    /** The banner works, or every work. */
    private Map<String, Object> works(boolean bannerOnly) {
        List<Map<String, Object>> child = new ArrayList<Map<String, Object>>();
        synchronized (store) {
            for (Store.Book book : store.books) {
                if (book.banner || !bannerOnly) {
                    Map<String, Object> work = new LinkedHashMap<String, Object>();
                    work.put("id", book.id);
                    work.put("type", book.type);
                    work.put("title", book.title);
                    work.put("imageUrl", book.imageUrl);
                    work.put("views", book.views);
                    child.add(work);
                }
            }
        }
        return Collections.<String, Object>singletonMap("child", child);
    }
}
