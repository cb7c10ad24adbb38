package standin.server;

import java.io.IOException;

/**
 * The stand-in's a user's home: their topics, topic replies, comments and comment replies.
 */
final class UserHomeRoutes implements StandInServer.Route {
    private final Store store;

    UserHomeRoutes(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        return false;
    }
}
