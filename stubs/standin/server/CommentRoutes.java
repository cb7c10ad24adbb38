package standin.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        if (topicReplies(exchange)) {
            return true;
        }
        return false;
    }

    // ---- topic comments

    private boolean topicReplies(Exchange ex) throws IOException {
        if (ex.path.equals("/usertools/community/replies")) {
            ex.json(topicReplyPage(ex.param("topicId"), ex.intParam("page", 1), ex.intParam("size", 10)));
        } else if (ex.path.equals("/usertools/community/reply")) {
            ex.json(addTopicReply(ex));
        } else {
            return false;
        }
        return true;
    }

    /** A page of a topic's replies, newest first. */
    private Map<String, Object> topicReplyPage(String topicId, int page, int size) {
        List<Store.TopicReply> found = new ArrayList<Store.TopicReply>();
        synchronized (store) {
            for (Store.TopicReply reply : store.topicReplies) {
                if (reply.topicId.equals(topicId)) {
                    found.add(0, reply);
                }
            }
        }
        List<Object> child = new ArrayList<Object>();
        for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
            child.add(topicReplyJson(found.get(i)));
        }
        Map<String, Object> answer = CommunityRoutes.status(true);
        answer.put("child", child);
        return answer;
    }

    /** A reply by a known user to a known topic; an empty content is refused. */
    private Map<String, Object> addTopicReply(Exchange ex) {
        String content = ex.param("content");
        if (store.user(ex.param("email")) == null || store.topic(ex.param("topicId")) == null
                || content == null || content.trim().isEmpty()) {
            return CommunityRoutes.status(false);
        }
        Store.TopicReply reply = new Store.TopicReply();
        reply.replyId = store.nextId();
        reply.topicId = ex.param("topicId");
        reply.email = ex.param("email");
        reply.content = content;
        reply.aitUser = ex.param("aitUser");
        reply.createdDt = Store.now();
        synchronized (store) {
            store.topicReplies.add(reply);
        }
        Map<String, Object> answer = topicReplyJson(reply);
        answer.putAll(CommunityRoutes.status(true));
        return answer;
    }

    /** A reply as the app reads it (CommunityJsonTO). */
    private Map<String, Object> topicReplyJson(Store.TopicReply reply) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        Store.User author = store.user(reply.email);
        json.put("topicId", reply.topicId);
        json.put("content", reply.content);
        json.put("aitUser", reply.aitUser);
        json.put("email", reply.email);
        json.put("userName", author == null ? reply.email : author.userName);
        json.put("userPhotoUrl", author == null ? null : author.imageUrl);
        json.put("createdDt", reply.createdDt);
        json.put("imageUrls", reply.imageUrls);
        return json;
    }
}
