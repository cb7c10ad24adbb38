package standin.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in for a topic's comments, and book comments with their replies.
 */
final class CommentRoutes implements StandInServer.Route {
    private final Store store;

    CommentRoutes(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        if (exchange.path.startsWith(BOOK_COMMENT)) {
            return bookComment(exchange);
        }
        return topicReplies(exchange);
    }

    // ---- book comments and their replies

    private static final String BOOK_COMMENT = "/usertools/bookcomment/";

    /** detail: a comment by id; replies: its replies, newest first, page by page; reply: adds one. */
    private boolean bookComment(Exchange ex) throws IOException {
        String action = ex.path.substring(BOOK_COMMENT.length());
        String id = String.valueOf(ex.param("commentId"));
        Store.Comment comment = null;
        List<Object> replies = new ArrayList<Object>();
        synchronized (store) {
            for (Store.Comment candidate : store.comments) {
                if (candidate.commentId.equals(id)) {
                    comment = candidate;
                }
            }
            for (Store.CommentReply reply : store.commentReplies) {
                if (reply.commentId.equals(id)) {
                    replies.add(0, replyJson(reply));
                }
            }
        }
        if (action.equals("detail")) {
            Map<String, Object> json = CommunityRoutes.status(comment != null);
            if (comment != null) {
                json.putAll(commentJson(comment));
            }
            ex.json(json);
        } else if (action.equals("replies")) {
            ex.json(page(ex, replies));
        } else if (action.equals("reply")) {
            String detail = ex.param("replyDetail");
            boolean ok = comment != null && store.user(ex.param("email")) != null && detail != null
                    && !detail.trim().isEmpty();
            if (ok) {
                Store.CommentReply reply = new Store.CommentReply();
                reply.replyId = store.nextId();
                reply.commentId = id;
                reply.email = ex.param("email");
                reply.replyDetail = detail;
                reply.replyAit = ex.param("replyAit");
                reply.createdDt = Store.now();
                synchronized (store) {
                    store.commentReplies.add(reply);
                }
            }
            ex.json(CommunityRoutes.status(ok));
        } else {
            return false;
        }
        return true;
    }

    /** The rows of the page asked for (page from 1, size rows each) under child. */
    static Map<String, Object> page(Exchange ex, List<Object> rows) {
        int page = ex.intParam("page", 1);
        int size = ex.intParam("size", 10);
        Map<String, Object> answer = CommunityRoutes.status(true);
        answer.put("child", rows.subList(Math.min(rows.size(), Math.max(0, page - 1) * size),
                Math.min(rows.size(), Math.max(0, page) * size)));
        return answer;
    }

    /** A comment as the app reads it (CommentJsonTO). */
    Map<String, Object> commentJson(Store.Comment comment) {
        Map<String, Object> json = author(comment.email);
        int count = 0;
        synchronized (store) {
            for (Store.CommentReply reply : store.commentReplies) {
                count += reply.commentId.equals(comment.commentId) ? 1 : 0;
            }
        }
        json.put("commentId", comment.commentId);
        json.put("title", comment.title);
        json.put("commentDetail", comment.commentDetail);
        json.put("createCommentDateStr", comment.createdDt);
        json.put("likeCount", comment.likeCount);
        json.put("replyCount", count);
        return json;
    }

    /** A reply as the app reads it; commentDetail is the text of the comment it answers. */
    Map<String, Object> replyJson(Store.CommentReply reply) {
        Map<String, Object> json = author(reply.email);
        synchronized (store) {
            for (Store.Comment comment : store.comments) {
                if (comment.commentId.equals(reply.commentId)) {
                    json.put("commentDetail", comment.commentDetail);
                }
            }
        }
        json.put("replyId", reply.replyId);
        json.put("commentId", reply.commentId);
        json.put("replyDetail", reply.replyDetail);
        json.put("replyAit", reply.replyAit);
        json.put("replyDateStr", reply.createdDt);
        return json;
    }

    private Map<String, Object> author(String email) {
        Store.User user = store.user(email);
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("email", email);
        json.put("userName", user == null ? email : user.userName);
        json.put("userImageUrl", user == null ? null : user.imageUrl);
        return json;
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
    Map<String, Object> topicReplyJson(Store.TopicReply reply) {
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
