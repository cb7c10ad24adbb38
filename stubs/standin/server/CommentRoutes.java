package standin.server;

import java.io.IOException;

/**
 * The stand-in's a topic's comments, and book comments with their replies.
 */
final class CommentRoutes implements StandInServer.Route {
    private final Store store;

    CommentRoutes(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        return false;
    }
}
