package standin.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stand-in for the comic reader's chapter service: /mangaapi/android/common/chapter/{type}/{id}
 * answers the chapter's page-image URLs as {"mangaContent": [...]}; an unknown chapter is a 404.
 */
final class ChapterRoutes implements StandInServer.Route {
    private static final String PREFIX = "/mangaapi/android/common/chapter/";
    private final Store store;

    ChapterRoutes(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        if (!exchange.path.startsWith(PREFIX)) {
            return false;
        }
        String[] parts = exchange.path.substring(PREFIX.length()).split("/");
        synchronized (store) {
            for (Store.Chapter chapter : store.chapters) {
                if (parts.length == 2 && chapter.type.equals(parts[0]) && chapter.chapterId.equals(parts[1])) {
                    List<String> pages = new ArrayList<String>();
                    for (int i = 1; i <= chapter.pages; i++) {
                        pages.add(Store.IMAGE_HOST + "chapter-" + chapter.chapterId + "-" + i + ".png");
                    }
                    exchange.json(Collections.singletonMap("mangaContent", pages));
                    return true;
                }
            }
        }
        exchange.status(404);
        return true;
    }
}
