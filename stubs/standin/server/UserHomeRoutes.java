/*
 * Serves the paths under /usertools/userhome/. "user" returns the profile with a status flag. The
 * four list names collect the user's rows under the store lock, newest first by inserting at index
 * 0, then page them through CommentRoutes.page. An unknown list name leaves the request unhandled.
 */
package standin.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in for a user's home: their topics, topic replies, comments and comment replies.
 */
final class UserHomeRoutes implements StandInServer.Route {
    private static final String HOME = "/usertools/userhome/";
    private final Store store;
    private final CommunityRoutes topics;
    private final CommentRoutes comments;

    UserHomeRoutes(Store store) {
        this.store = store;
        topics = new CommunityRoutes(store);
        comments = new CommentRoutes(store);
    }

    /** user: the user by email (status "0" when unknown); the lists: their rows, newest first, page by page. */
    @Override
    public boolean handle(Exchange ex) throws IOException {
        if (!ex.path.startsWith(HOME)) {
            return false;
        }
        String email = String.valueOf(ex.param("email"));
        String list = ex.path.substring(HOME.length());
        List<Object> rows = new ArrayList<Object>();
        synchronized (store) {
            if (list.equals("user")) {
                Store.User user = store.user(email);
                Map<String, Object> json = CommunityRoutes.status(user != null);
                if (user != null) {
                    json.put("userName", user.userName);
                    json.put("email", user.email);
                    json.put("userPhotoUrl", user.imageUrl);
                }
                ex.json(json);
                return true;
            } else if (list.equals("topics")) {
                for (Store.Topic topic : store.topics) {
                    if (topic.email.equalsIgnoreCase(email)) {
                        rows.add(0, topics.topicJson(topic));
                    }
                }
            } else if (list.equals("topicreplies")) {
                for (Store.TopicReply reply : store.topicReplies) {
                    if (reply.email.equalsIgnoreCase(email)) {
                        rows.add(0, topicReplyJson(reply));
                    }
                }
            } else if (list.equals("comments")) {
                for (Store.Comment comment : store.comments) {
                    if (comment.email.equalsIgnoreCase(email)) {
                        rows.add(0, comments.commentJson(comment));
                    }
                }
            } else if (list.equals("commentreplies")) {
                for (Store.CommentReply reply : store.commentReplies) {
                    if (reply.email.equalsIgnoreCase(email)) {
                        rows.add(0, comments.replyJson(reply));
                    }
                }
            } else {
                return false;
            }
        }
        ex.json(CommentRoutes.page(ex, rows));
        return true;
    }

    /** A topic reply as the home's reply row reads it (CommunityJsonTO): subContent is the topic's title. */
    private Map<String, Object> topicReplyJson(Store.TopicReply reply) {
        Store.Topic topic = store.topic(reply.topicId);
        Map<String, Object> json = comments.topicReplyJson(reply);
        json.put("subContent", topic == null ? null : topic.title);
        return json;
    }
}
