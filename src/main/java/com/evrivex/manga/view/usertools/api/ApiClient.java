/*
 * Talks to the community and user server over HTTP, with JSON answers. Public methods build a
 * parameter map with params, and get or post turns it into a URL or a form body. send then runs
 * the call on a shared thread pool through request, and Gson decodes the body. The result or
 * exception is posted to the main thread for the listener, often through the topics or user
 * adapters. Shared state lives in preferences (liked topic ids, last post time, group counts) and
 * in draftUrls, which is changed only on the main thread.
 */
package com.evrivex.manga.view.usertools.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.module.preference.PreferenceKeys;
import com.evrivex.manga.view.business.utils.ImageLoader;
import com.evrivex.manga.view.business.utils.PreferenceUtil;
import com.evrivex.manga.view.usertools.callback.CommentLoadCallback;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.util.UserInfoUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The community and user server's client. Every request runs in the background; its answer, or
 * its failure, is handed over on the main thread.
 */
public final class ApiClient {
    /**
     * Every path is appended to this base directly, e.g. "community/list", so it must keep its
     * trailing slash.
     */
    public static final String BASE_URL = "http://b.publisher.example/usertools/";
    /** Topics a page of a list holds. */
    public static final int PAGE_SIZE = 10;
    /**
     * Preference key for the JSON array of liked topic ids, e.g. ["12","40"].
     */
    private static final String LIKED_TOPICS_KEY = "likedTopicIds";
    /**
     * Applies to connecting and to each read separately, so a slow answer can take more than 20 s
     * in total.
     */
    private static final int TIMEOUT_MS = 20000;

    private static final ApiClient INSTANCE = new ApiClient();
    /**
     * A cached pool starts threads as needed, so requests run in parallel and their answers may
     * arrive in any order.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so every listener call and progress update runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    // ---- requests

    /** GETs path with the query given and reads the JSON answer as type. */
    <T> void get(String path, Map<String, String> query, Class<T> type, HttpListener<T> listener) {
        // appendQueryParameter encodes each key and value. Null values are left out, so an absent
        // email drops the parameter instead of sending "null". The order follows the map, which
        // params keeps in insertion order.
        Uri.Builder url = Uri.parse(BASE_URL + path).buildUpon();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (entry.getValue() != null) {
                url.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // A null body makes request send a plain GET without writing any output.
        send("GET", url.build().toString(), null, null, type, listener);
    }

    /** POSTs the fields as a form and reads the JSON answer as type. */
    <T> void post(String path, Map<String, String> form, Class<T> type, HttpListener<T> listener) {
        // The form uses URL query encoding. When no field is non-null, getEncodedQuery returns
        // null and an empty body is posted; e.g. {topicId=7, email=null} posts "topicId=7".
        Uri.Builder body = new Uri.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (entry.getValue() != null) {
                body.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String encoded = body.build().getEncodedQuery();
        send("POST", BASE_URL + path, encoded == null ? new byte[0] : encoded.getBytes(),
                "application/x-www-form-urlencoded", type, listener);
    }

    <T> void send(final String method, final String url, final byte[] body, final String contentType,
                  final Class<T> type, final HttpListener<T> listener) {
        // Runs on a pool thread. Every failure, whether from the network, a non-200 status, a JSON
        // error or an empty answer, reaches handleException instead of handleResult.
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = gson.fromJson(request(method, url, body, contentType), type);
                    // Gson yields null for an empty body; turning that into a failure means
                    // handleResult never receives null.
                    if (result == null) {
                        throw new IOException("empty answer from " + url);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.handleResult(result);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.handleException(e);
                        }
                    });
                }
            }
        });
    }

    private static String request(String method, String url, byte[] body, String contentType) throws IOException {
        // openConnection does not connect yet, so the timeouts and method below are set before the
        // first write or status read.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                // A fixed length sends the body with its Content-Length, without buffering or
                // chunking it.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            // Only 200 counts as success; any other code, 201 and 204 included, fails the request
            // with the code in the message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            // readBytes closes the stream, and the answer is decoded as UTF-8.
            return new String(ImageLoader.readBytes(connection.getInputStream()), "UTF-8");
        } finally {
            // Disconnecting in finally frees the connection on success and on failure.
            connection.disconnect();
        }
    }

    /** Hands a topic answer to an ApiCallback. */
    private static HttpListener<CommunityJsonTO> topics(final ApiCallback callback) {
        // Adapts a listener of raw topic answers to ApiCallback. The exception itself is dropped,
        // so callers learn only that the request failed.
        return new HttpListener<CommunityJsonTO>() {
            @Override
            public void handleResult(CommunityJsonTO result) {
                callback.onSuccess(result);
            }

            @Override
            public void handleException(Exception e) {
                callback.onFailure();
            }
        };
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        // Reads the arguments in pairs: params("a","1","b") gives {a=1}, because a trailing key
        // without a value is ignored. A repeated key keeps its first position and its last value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The signed-in user's email, or null. */
    private static String userEmail(Context context) {
        // Null while signed out, which makes get and post leave out the email parameter.
        UserInfoEntity user = UserInfoUtil.getUserInfo(context);
        return user == null ? null : user.getEmail();
    }

    // ---- users

    /** Signs out: the stored user and the likes kept for them are dropped. */
    public static void logout() {
        // Uses the application context because no caller context is passed in. Putting null
        // removes the liked ids, so getLikedTopicIds returns an empty list afterwards.
        Context context = BaseApplication.getInstance();
        UserInfoUtil.saveUserInfo(context, null);
        PreferenceUtil.put(context, LIKED_TOPICS_KEY, null);
    }

    // ---- sign-in and sign-up

    /** Signs in; the listener gets the user, or null when the server refuses email and password. */
    public void login(Context context, String email, String password, HttpListener<UserInfoEntity> listener) {
        // A refusal is not an error: the user adapter passes null to handleResult, and only
        // network and decoding failures reach handleException.
        post("user/login", params("email", email, "password", password), CommunityJsonTO.class, user(listener));
    }

    /** Signs up; the listener gets the new user, or null when the email is already taken. */
    public void register(Context context, String userName, String email, String password,
                         HttpListener<UserInfoEntity> listener) {
        // Answers are handled as for login, through the user adapter.
        post("user/register", params("userName", userName, "email", email, "password", password),
                CommunityJsonTO.class, user(listener));
    }

    /** Reads a user answer: status "1" and the user, or a refusal (null). */
    private static HttpListener<CommunityJsonTO> user(final HttpListener<UserInfoEntity> listener) {
        return new HttpListener<CommunityJsonTO>() {
            @Override
            public void handleResult(CommunityJsonTO result) {
                UserInfoEntity user = null;
                // Any status other than "1", null included, counts as a refusal; e.g. status "0"
                // leads to handleResult(null).
                if ("1".equals(result.getStatus())) {
                    user = new UserInfoEntity();
                    user.setUserName(result.getUserName());
                    user.setEmail(result.getEmail());
                    user.setImageUrl(result.getUserPhotoUrl());
                }
                listener.handleResult(user);
            }

            @Override
            public void handleException(Exception e) {
                listener.handleException(e);
            }
        };
    }

    // ---- topic comments

    /** A page of a topic's comments, newest first. */
    public void getTopicReplies(Context context, String topicId, int page, ApiCallback callback) {
        get("community/replies", params("topicId", topicId, "page", String.valueOf(page), "size", String.valueOf(PAGE_SIZE)),
                CommunityJsonTO.class, topics(callback));
    }

    /** Sends a comment on a topic by the signed-in user; status "1" comes with the comment as kept. */
    public void replyTopic(Context context, String topicId, String content, String aitUser, ApiCallback callback) {
        // With no signed-in user the email parameter is left out; a null aitUser is also left out.
        post("community/reply", params("topicId", topicId, "email", userEmail(context), "content", content,
                "aitUser", aitUser), CommunityJsonTO.class, topics(callback));
    }

    // ---- user homes, comments and their replies

    /** A user's name and photo by email: status "1", or "0" for an unknown email. */
    public void getUserHome(Context context, String email, ApiCallback callback) {
        get("userhome/user", params("email", email), CommunityJsonTO.class, topics(callback));
    }

    /** A page of the user's topics, or with replies of their topic replies. */
    public void getUserTopics(Context context, String email, boolean replies, int page, ApiCallback callback) {
        get(replies ? "userhome/topicreplies" : "userhome/topics", params("email", email, "page", String.valueOf(page),
                "size", String.valueOf(PAGE_SIZE)), CommunityJsonTO.class, topics(callback));
    }

    /** A page of the user's book comments, or with replies of their comment replies. */
    public void getUserComments(Context context, String email, boolean replies, int page,
                                HttpListener<CommentJsonTO> listener) {
        get(replies ? "userhome/commentreplies" : "userhome/comments", params("email", email,
                "page", String.valueOf(page), "size", String.valueOf(PAGE_SIZE)), CommentJsonTO.class, listener);
    }

    /** Loads a comment: onDataLoaded when the server has it, then onLoadFinished either way. */
    public void getComment(Context context, String commentId, final CommentLoadCallback callback) {
        get("bookcomment/detail", params("commentId", commentId), CommentJsonTO.class, new HttpListener<CommentJsonTO>() {
            @Override
            public void handleResult(CommentJsonTO result) {
                // Any status other than "1" skips onDataLoaded, so the caller sees only
                // onLoadFinished, just as after a network failure.
                if ("1".equals(result.getStatus())) {
                    callback.onDataLoaded(result);
                }
                // onLoadFinished always comes last, after onDataLoaded when that runs, so loading
                // indicators can be hidden in one place.
                callback.onLoadFinished();
            }

            @Override
            public void handleException(Exception e) {
                callback.onLoadFinished();
            }
        });
    }

    /** A page of a comment's replies, newest first. */
    public void getCommentReplies(Context context, String commentId, int page, HttpListener<CommentJsonTO> listener) {
        get("bookcomment/replies", params("commentId", commentId, "page", String.valueOf(page),
                "size", String.valueOf(PAGE_SIZE)), CommentJsonTO.class, listener);
    }

    /** Sends the signed-in user's reply to a comment, with its @mention or null; status "1" when taken. */
    public void replyComment(Context context, String commentId, String replyDetail, String replyAit,
                             HttpListener<CommentJsonTO> listener) {
        // A null replyAit is dropped from the form by post.
        post("bookcomment/reply", params("commentId", commentId, "email", userEmail(context), "replyDetail", replyDetail,
                "replyAit", replyAit), CommentJsonTO.class, listener);
    }

    // ---- topic lists

    public void getCommunityList(Context context, String language, int page, ApiCallback callback) {
        get("community/list", params("lang", language, "page", String.valueOf(page), "size", String.valueOf(PAGE_SIZE)),
                CommunityJsonTO.class, topics(callback));
    }

    /**
     * Works like getCommunityList with a group filter added; a null group leaves the filter out.
     */
    public void getCommunityListByGroup(Context context, String group, String language, int page, ApiCallback callback) {
        get("community/list", params("lang", language, "page", String.valueOf(page), "size", String.valueOf(PAGE_SIZE),
                "group", group), CommunityJsonTO.class, topics(callback));
    }

    /** The most-liked topics first. */
    public void getHotCommunityList(Context context, String language, int page, ApiCallback callback) {
        get("community/list", params("lang", language, "page", String.valueOf(page), "size", String.valueOf(PAGE_SIZE),
                "sort", "hot"), CommunityJsonTO.class, topics(callback));
    }

    /**
     * Adds both the group filter and sort=hot to the list request.
     */
    public void getHotCommunityListByGroup(Context context, String group, String language, int page, ApiCallback callback) {
        get("community/list", params("lang", language, "page", String.valueOf(page), "size", String.valueOf(PAGE_SIZE),
                "group", group, "sort", "hot"), CommunityJsonTO.class, topics(callback));
    }

    // ---- likes

    /** The ids of the topics the signed-in user liked, as last heard from the server. */
    public static List<String> getLikedTopicIds(Context context) {
        // A null default takes the string branch of get, so the stored value must be text. With no
        // key stored, the caller gets a new empty list that it may change.
        String json = (String) PreferenceUtil.get(context, LIKED_TOPICS_KEY, null);
        if (json == null) {
            return new ArrayList<String>();
        }
        // Gson decodes the JSON array into an ArrayList, so setTopicLiked can add to it and remove
        // from it.
        return new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    private static void setTopicLiked(Context context, String topicId, boolean liked) {
        List<String> ids = getLikedTopicIds(context);
        // Removing first keeps each id at most once: liking twice stores a single entry, and
        // unliking drops it.
        ids.remove(topicId);
        if (liked) {
            ids.add(topicId);
        }
        // The whole list is rewritten on each change.
        PreferenceUtil.put(context, LIKED_TOPICS_KEY, new Gson().toJson(ids));
    }

    /** Fetches every topic the signed-in user liked and keeps their ids. */
    public void getReadTopics(final Context context, final ApiCallback callback) {
        get("community/liked", params("email", userEmail(context)), CommunityJsonTO.class,
                new HttpListener<CommunityJsonTO>() {
                    @Override
                    public void handleResult(CommunityJsonTO result) {
                        // The server's list replaces the stored ids wholesale, so likes made
                        // elsewhere appear and ones the server no longer reports disappear. A
                        // missing child list stores an empty array.
                        List<String> ids = new ArrayList<String>();
                        if (result.getChild() != null) {
                            for (CommunityJsonTO topic : result.getChild()) {
                                ids.add(topic.getTopicId());
                            }
                        }
                        PreferenceUtil.put(context, LIKED_TOPICS_KEY, new Gson().toJson(ids));
                        // The ids are stored before onSuccess runs, so the callback already sees
                        // them through getLikedTopicIds.
                        callback.onSuccess(result);
                    }

                    @Override
                    public void handleException(Exception e) {
                        callback.onFailure();
                    }
                });
    }

    /** Asks whether the signed-in user liked the topic (status "1") and keeps the answer. */
    public void getTopicLikeState(final Context context, final String topicId, final ApiCallback callback) {
        get("community/likestate", params("topicId", topicId, "email", userEmail(context)), CommunityJsonTO.class,
                new HttpListener<CommunityJsonTO>() {
                    @Override
                    public void handleResult(CommunityJsonTO result) {
                        // Status "1" marks the topic liked and any other status marks it unliked,
                        // which keeps the stored ids in step with the server.
                        setTopicLiked(context, topicId, "1".equals(result.getStatus()));
                        callback.onSuccess(result);
                    }

                    @Override
                    public void handleException(Exception e) {
                        callback.onFailure();
                    }
                });
    }

    /** Likes a topic; status "1" is a like counted, "0" a refusal. */
    public void likeTopic(final Context context, final String topicId, String language, final ApiCallback callback) {
        post("community/like", params("topicId", topicId, "email", userEmail(context), "lang", language),
                CommunityJsonTO.class, new HttpListener<CommunityJsonTO>() {
                    @Override
                    public void handleResult(CommunityJsonTO result) {
                        // Only a counted like is stored; a refusal leaves the ids as they were.
                        // The caller still gets onSuccess and can tell the two cases apart by the
                        // status.
                        if ("1".equals(result.getStatus())) {
                            setTopicLiked(context, topicId, true);
                        }
                        callback.onSuccess(result);
                    }

                    @Override
                    public void handleException(Exception e) {
                        callback.onFailure();
                    }
                });
    }

    // ---- groups

    /**
     * The post counts per group code from the server's last answer; a fresh answer is asked for
     * in the background and kept for the next call.
     */
    public Map<String, String> getGroupCounts(final Context context, String language) {
        get("community/groupcounts", params("lang", language), HashMap.class, new HttpListener<HashMap>() {
            // Stores the answer re-encoded as JSON for later calls. Failures are ignored, so the
            // old counts stay.
            @Override
            public void handleResult(HashMap counts) {
                PreferenceUtil.put(context, PreferenceKeys.communityGroupCountKey, gson.toJson(counts));
            }

            @Override
            public void handleException(Exception e) {
            }
        });
        // Reads what an earlier answer stored, because the request just sent has not returned yet;
        // while nothing is stored, the caller gets an empty map.
        String json = (String) PreferenceUtil.get(context, PreferenceKeys.communityGroupCountKey, null);
        if (json == null) {
            return new HashMap<String, String>();
        }
        // e.g. {"1":"12","2":"3"} gives group "1" a count of "12".
        return gson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    // ---- writing a topic

    /** Least time between two posts of this device. */
    public static final long POST_INTERVAL_MS = 60 * 1000L;
    /** Largest picture the server takes. */
    public static final long MAX_UPLOAD_BYTES = 5L * 1024 * 1024;

    /** False while the last post is younger than POST_INTERVAL_MS. */
    public boolean isPostAllowed(Context context) {
        // The default is zero when no post time is stored, so a first post is allowed; the
        // preference must hold a long.
        long last = (Long) PreferenceUtil.get(context, PreferenceKeys.communityPostTimeKey, 0L);
        // e.g. a last post 45,000 ms ago is under the 60,000 ms interval, which gives false.
        return System.currentTimeMillis() - last >= POST_INTERVAL_MS;
    }

    /**
     * Sends a topic by the signed-in user; true when the server took it. The video is its link,
     * thumbnail and duration; pictures are the uploaded URLs.
     */
    public void postTopic(final Context context, String title, String content, String language, String group,
                          String videoUrl, String videoThumbnailUrl, String videoTime, List<String> pictures,
                          final HttpListener<Boolean> listener) {
        UserInfoEntity user = UserInfoUtil.getUserInfo(context);
        // The video fields go under the server's youtube* names; null values among them, and the
        // email of a missing user, are left out of the form.
        Map<String, String> form = params("email", user == null ? null : user.getEmail(), "title", title,
                "content", content, "lang", language, "group", group, "youtubeUrl", videoUrl,
                "youtubeThumbnailUrl", videoThumbnailUrl, "youtubeTime", videoTime);
        if (pictures != null && !pictures.isEmpty()) {
            // Picture URLs travel as one JSON array field, e.g. ["u1","u2"]; with no pictures the
            // field is absent.
            form.put("imageUrls", gson.toJson(pictures));
        }
        post("community/post", form, CommunityJsonTO.class, new HttpListener<CommunityJsonTO>() {
            @Override
            public void handleResult(CommunityJsonTO result) {
                boolean posted = "1".equals(result.getStatus());
                if (posted) {
                    // Only an accepted post starts the interval that isPostAllowed checks.
                    PreferenceUtil.put(context, PreferenceKeys.communityPostTimeKey, System.currentTimeMillis());
                }
                listener.handleResult(posted);
            }

            @Override
            public void handleException(Exception e) {
                listener.handleException(e);
            }
        });
    }

    /** Asks the video service for a video's thumbnail URL and duration: {thumbnail, duration}. */
    public void checkVideo(Context context, String videoId, final HttpListener<String[]> listener) {
        get("video/check", params("id", videoId), CommunityJsonTO.class, new HttpListener<CommunityJsonTO>() {
            @Override
            public void handleResult(CommunityJsonTO result) {
                // Any status other than "1" becomes an exception, so the listener receives results
                // only for known videos; the array holds the thumbnail URL first, then the
                // duration.
                if ("1".equals(result.getStatus())) {
                    listener.handleResult(new String[]{result.getYoutubeThumbnailUrl(), result.getYoutubeTime()});
                } else {
                    listener.handleException(new IOException("unknown video"));
                }
            }

            @Override
            public void handleException(Exception e) {
                listener.handleException(e);
            }
        });
    }

    /**
     * Uploads the picture at path under the draft key; loadingText shows the share sent, and the
     * listener gets the picture's URL on the server.
     */
    public void uploadImage(final Activity activity, final String path, final TextView loadingText, final String key,
                            ImageView picture, Integer position, final HttpListener<String> listener) {
        // Runs on the pool. Failures in the size check, read, upload or decoding all reach
        // handleException on the main thread.
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    java.io.File file = new java.io.File(path);
                    // A file over 5 MB fails before anything is read or sent, with
                    // ImageTooLargeException so callers can tell that case apart. A missing file
                    // has length 0 and fails at the read instead.
                    if (file.length() > MAX_UPLOAD_BYTES) {
                        throw new ImageTooLargeException(path);
                    }
                    // readBytes reads the whole picture into memory and closes the file.
                    byte[] data = ImageLoader.readBytes(new java.io.FileInputStream(file));
                    // Progress goes from 0% before the upload straight to 100% after an accepted
                    // answer; nothing in between is reported.
                    progress(loadingText, "0%");
                    // The key and file name are percent-encoded into the query, e.g. the name "my
                    // pic.jpg" becomes "my%20pic.jpg".
                    String url = BASE_URL + "image/upload?key=" + Uri.encode(key) + "&name=" + Uri.encode(file.getName());
                    final CommunityJsonTO result = gson.fromJson(request("POST", url, data, "application/octet-stream"),
                            CommunityJsonTO.class);
                    // A null answer or any status other than "1" counts as refused; the answer's
                    // content field holds the picture's URL on the server.
                    if (result == null || !"1".equals(result.getStatus())) {
                        throw new IOException("upload refused");
                    }
                    progress(loadingText, "100%");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // draftUrls is changed here on the main thread, so the map needs no
                            // locking as long as saveDraft and clearDraft are also called on the
                            // main thread.
                            if (!draftUrls.containsKey(key)) {
                                draftUrls.put(key, new ArrayList<String>());
                            }
                            draftUrls.get(key).add(result.getContent());
                            listener.handleResult(result.getContent());
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.handleException(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts the text change to the main thread, because the upload runs on a pool thread.
     */
    private void progress(final TextView view, final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.setText(text);
            }
        });
    }

    /** A picture above MAX_UPLOAD_BYTES. */
    public static final class ImageTooLargeException extends IOException {
        /**
         * The exception message is the picture's path.
         */
        public ImageTooLargeException(String path) {
            super(path);
        }
    }

    /** The URLs of the pictures uploaded under each draft key since the last clearDraft. */
    private final Map<String, ArrayList<String>> draftUrls = new HashMap<String, ArrayList<String>>();

    /**
     * Keeps what the write screen holds as the draft of its key: the URLs of the pictures it
     * uploaded (preference "draft_" + key; none uploaded keeps none).
     */
    public void saveDraft(Context context, String key) {
        // Stores the list in PreferenceUtil's serialized form, which getObject reads back. A key
        // with no uploads puts null, which removes any earlier draft under that key.
        PreferenceUtil.put(context, "draft_" + key, draftUrls.get(key));
    }

    /** Forgets the uploaded pictures, as when the post was sent or its uploads are dropped. */
    public void clearDraft() {
        // Clears every key's list at once, not only the list of one draft.
        draftUrls.clear();
    }
}
