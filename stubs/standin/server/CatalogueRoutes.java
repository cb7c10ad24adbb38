package standin.server;

import java.io.IOException;

/**
 * The stand-in's the publisher's and reader host's catalogue: banner and original works.
 */
final class CatalogueRoutes implements StandInServer.Route {
    private final Store store;

    CatalogueRoutes(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        return false;
    }
}
