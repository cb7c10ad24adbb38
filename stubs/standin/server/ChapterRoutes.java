package standin.server;

import java.io.IOException;

/**
 * The stand-in's the comic reader's chapter service: a chapter's page images.
 */
final class ChapterRoutes implements StandInServer.Route {
    private final Store store;

    ChapterRoutes(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        return false;
    }
}
