/*
 * Holds the server's data, read once from the seed.json resource by Gson, plus rows added later.
 * Lookups by email (ignoring case) and by topic id are synchronized on the store, and callers that
 * change the lists lock the same object. Ids come from a counter seeded from the clock. Uploads
 * stay in memory only, since Gson skips transient fields.
 */
package standin.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in server's data: what seed.json holds, plus what the app sent since. Lists are
 * changed only while holding the store's lock.
 */
public final class Store {
    /** Host of the images the server draws. */
    public static final String IMAGE_HOST = "http://img.publisher.example/images/";

    public static final class User {
        public String userName;
        public String email;
        public String password;
        public String imageUrl;
    }

    public static final class Topic {
        public String topicId;
        public String email;
        public String title;
        public String content;
        public String group;
        public String lang;
        public String createdDt;
        public List<String> imageUrls;
        public String youtubeUrl;
        public String youtubeThumbnailUrl;
        public String youtubeTime;
        public Set<String> likedBy = new LinkedHashSet<String>();
    }

    /** A reply to a topic, shown as a comment on the topic's screen. */
    public static final class TopicReply {
        public String replyId;
        public String topicId;
        public String email;
        public String content;
        public String aitUser;
        public String createdDt;
        public List<String> imageUrls;
    }

    /** A reader's comment on a book. */
    public static final class Comment {
        public String commentId;
        public String title;
        public String email;
        public String commentDetail;
        public String createdDt;
        public int likeCount;
    }

    public static final class CommentReply {
        public String replyId;
        public String commentId;
        public String email;
        public String replyDetail;
        public String replyAit;
        public String createdDt;
    }

    /** A video the video service knows. */
    public static final class Video {
        public String id;
        public String thumbnailUrl;
        public String duration;
    }

    /** A work of the catalogue; banner ones head the original screen. */
    public static final class Book {
        public long id;
        public String type;
        public String title;
        public String imageUrl;
        public String views;
        public boolean banner;
    }

    /** A chapter the chapter service serves, with its number of pages. */
    public static final class Chapter {
        public String chapterId;
        public String type;
        public int pages;
    }

    public List<User> users = new ArrayList<User>();
    public List<Topic> topics = new ArrayList<Topic>();
    public List<TopicReply> topicReplies = new ArrayList<TopicReply>();
    public List<Comment> comments = new ArrayList<Comment>();
    public List<CommentReply> commentReplies = new ArrayList<CommentReply>();
    public List<Video> videos = new ArrayList<Video>();
    public List<Book> books = new ArrayList<Book>();
    public List<Chapter> chapters = new ArrayList<Chapter>();
    /** Uploaded pictures by their name on the server. */
    public final transient Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    private final transient AtomicLong ids = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);

    static Store load() throws IOException {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("standin/server/seed.json is not on the class path");
        }
        try {
            return new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Store.class);
        } finally {
            in.close();
        }
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    public synchronized User user(String email) {
        for (User user : users) {
            if (user.email.equalsIgnoreCase(String.valueOf(email))) {
                return user;
            }
        }
        return null;
    }

    public synchronized Topic topic(String topicId) {
        for (Topic topic : topics) {
            if (topic.topicId.equals(topicId)) {
                return topic;
            }
        }
        return null;
    }
}
