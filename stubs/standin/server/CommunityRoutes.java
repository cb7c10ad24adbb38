package standin.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The community server: topic lists (newest or most-liked first, by group), likes, group counts,
 * new topics, picture uploads, and the video service's check of a video id.
 */
final class CommunityRoutes implements StandInServer.Route {
    static final String[] GROUPS = {"mangadis", "originalf", "mangarec", "offtopice", "bug"};
    private final Store store;

    CommunityRoutes(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Exchange ex) throws IOException {
        String path = ex.path;
        if (path.equals("/usertools/community/list")) {
            ex.json(list(ex));
        } else if (path.equals("/usertools/community/like")) {
            ex.json(like(ex.param("topicId"), ex.param("email")));
        } else if (path.equals("/usertools/community/liked")) {
            ex.json(liked(ex.param("email")));
        } else if (path.equals("/usertools/community/likestate")) {
            Store.Topic topic = store.topic(ex.param("topicId"));
            ex.json(status(topic != null && topic.likedBy.contains(String.valueOf(ex.param("email")))));
        } else if (path.equals("/usertools/community/groupcounts")) {
            ex.json(groupCounts(ex.param("lang")));
        } else if (path.equals("/usertools/community/post")) {
            ex.json(post(ex));
        } else if (path.equals("/usertools/image/upload")) {
            ex.json(upload(ex));
        } else if (path.equals("/usertools/video/check")) {
            ex.json(video(ex.param("id")));
        } else {
            return false;
        }
        return true;
    }

    static Map<String, Object> status(boolean ok) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("status", ok ? "1" : "0");
        return answer;
    }

    /** A topic as the app reads it (CommunityJsonTO). */
    Map<String, Object> topicJson(Store.Topic topic) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        Store.User author = store.user(topic.email);
        json.put("topicId", topic.topicId);
        json.put("title", topic.title);
        json.put("content", topic.content);
        json.put("group", topic.group);
        json.put("email", topic.email);
        json.put("userName", author == null ? topic.email : author.userName);
        json.put("userPhotoUrl", author == null ? null : author.imageUrl);
        json.put("createdDt", topic.createdDt);
        json.put("imageUrls", topic.imageUrls);
        json.put("youtubeUrl", topic.youtubeUrl);
        json.put("youtubeThumbnailUrl", topic.youtubeThumbnailUrl);
        json.put("youtubeTime", topic.youtubeTime);
        json.put("likeCount", topic.likedBy.size());
        json.put("replayCount", replyCount(topic.topicId));
        return json;
    }

    int replyCount(String topicId) {
        int count = 0;
        synchronized (store) {
            for (Store.TopicReply reply : store.topicReplies) {
                if (reply.topicId.equals(topicId)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Pages of size topics, newest first or, with sort=hot, most-liked first. */
    private Map<String, Object> list(Exchange ex) {
        String group = ex.param("group");
        String lang = ex.param("lang");
        int page = ex.intParam("page", 1);
        int size = ex.intParam("size", 10);
        List<Store.Topic> found = new ArrayList<Store.Topic>();
        synchronized (store) {
            for (Store.Topic topic : store.topics) {
                if ((group == null || group.equals(topic.group)) && (lang == null || topic.lang == null || lang.equals(topic.lang))) {
                    found.add(topic);
                }
            }
        }
        Collections.reverse(found);
        if ("hot".equals(ex.param("sort"))) {
            Collections.sort(found, new Comparator<Store.Topic>() {
                @Override
                public int compare(Store.Topic a, Store.Topic b) {
                    return b.likedBy.size() - a.likedBy.size();
                }
            });
        }
        List<Object> child = new ArrayList<Object>();
        for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
            child.add(topicJson(found.get(i)));
        }
        Map<String, Object> answer = status(true);
        answer.put("child", child);
        return answer;
    }

    /** Counts a like once per user; an unknown user or topic, or a second like, is refused. */
    private Map<String, Object> like(String topicId, String email) {
        Store.Topic topic = store.topic(topicId);
        if (topic == null || store.user(email) == null) {
            return status(false);
        }
        synchronized (store) {
            return status(topic.likedBy.add(email));
        }
    }

    private Map<String, Object> liked(String email) {
        List<Object> child = new ArrayList<Object>();
        synchronized (store) {
            for (Store.Topic topic : store.topics) {
                if (topic.likedBy.contains(String.valueOf(email))) {
                    child.add(topicJson(topic));
                }
            }
        }
        Map<String, Object> answer = status(true);
        answer.put("child", child);
        return answer;
    }

    private Map<String, String> groupCounts(String lang) {
        Map<String, String> counts = new HashMap<String, String>();
        for (String group : GROUPS) {
            counts.put(group, "0");
        }
        synchronized (store) {
            for (Store.Topic topic : store.topics) {
                if (lang == null || topic.lang == null || lang.equals(topic.lang)) {
                    String old = counts.get(topic.group);
                    counts.put(topic.group, String.valueOf(old == null ? 1 : Integer.parseInt(old) + 1));
                }
            }
        }
        return counts;
    }

    /** A new topic by a known user; an empty content is refused. */
    private Map<String, Object> post(Exchange ex) {
        String email = ex.param("email");
        String content = ex.param("content");
        if (store.user(email) == null || content == null || content.trim().isEmpty()) {
            return status(false);
        }
        Store.Topic topic = new Store.Topic();
        topic.topicId = store.nextId();
        topic.email = email;
        topic.title = ex.param("title") == null ? "" : ex.param("title");
        topic.content = content;
        topic.group = ex.param("group") == null ? GROUPS[0] : ex.param("group");
        topic.lang = ex.param("lang");
        topic.createdDt = Store.now();
        topic.youtubeUrl = ex.param("youtubeUrl");
        topic.youtubeThumbnailUrl = ex.param("youtubeThumbnailUrl");
        topic.youtubeTime = ex.param("youtubeTime");
        String pictures = ex.param("imageUrls");
        if (pictures != null) {
            topic.imageUrls = new ArrayList<String>();
            for (String url : new Gson().fromJson(pictures, String[].class)) {
                topic.imageUrls.add(url);
            }
        }
        synchronized (store) {
            store.topics.add(topic);
        }
        Map<String, Object> answer = status(true);
        answer.put("topicId", topic.topicId);
        return answer;
    }

    /** Keeps the picture sent; content is its URL on the image host. */
    private Map<String, Object> upload(Exchange ex) {
        if (ex.body.length == 0) {
            return status(false);
        }
        String name = ex.param("key") + "-" + store.nextId() + "-" + ex.param("name");
        store.uploads.put(name, ex.body);
        Map<String, Object> answer = status(true);
        answer.put("content", Store.IMAGE_HOST + name);
        return answer;
    }

    /** A known video's thumbnail and duration; an unknown id is refused. */
    private Map<String, Object> video(String id) {
        synchronized (store) {
            for (Store.Video video : store.videos) {
                if (video.id.equals(id)) {
                    Map<String, Object> answer = status(true);
                    answer.put("youtubeThumbnailUrl", video.thumbnailUrl);
                    answer.put("youtubeTime", video.duration);
                    return answer;
                }
            }
        }
        return status(false);
    }
}
