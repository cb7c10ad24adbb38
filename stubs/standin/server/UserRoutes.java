package standin.server;

import java.io.IOException;

/**
 * The stand-in's users: sign-in and sign-up.
 */
final class UserRoutes implements StandInServer.Route {
    private final Store store;

    UserRoutes(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        return false;
    }
}
