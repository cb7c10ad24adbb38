package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;

/**
 * Stand-in for the danmaku (scrolling comment) renderer's global settings: each setter keeps its
 * value and returns the settings for the next one.
 */
public final class DanmakuGlobalConfig {
    public static final DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();

    /**
     * Each setter only stores its value, and nothing in this stub reads it, so no setting changes
     * any drawing, unlike DanmakuFlameMaster, whose renderer draws comments by these settings.
     */
    private float[] strokeWidths;
    private h cacheStuffer;
    private HashMap<Integer, Integer> maxLines;
    private HashMap<Integer, Boolean> overlapping;
    private boolean duplicateMerging;
    private boolean showFps;
    private boolean scrollSpeedSet;
    private boolean visible;

    private DanmakuGlobalConfig() {
    }

    /** Stroke widths of the text. */
    public DanmakuGlobalConfig a(float[] widths) {
        strokeWidths = widths;
        return this;
    }

    /** Merges duplicate comments. */
    public DanmakuGlobalConfig d() {
        duplicateMerging = true;
        return this;
    }

    /** Shows the frame rate. */
    public DanmakuGlobalConfig c() {
        showFps = true;
        return this;
    }

    /** Sets the default scroll speed. */
    public DanmakuGlobalConfig a() {
        scrollSpeedSet = true;
        return this;
    }

    /** The drawing cache of the comments. */
    public DanmakuGlobalConfig a(h stuffer) {
        cacheStuffer = stuffer;
        return this;
    }

    /** Most lines per comment type. */
    public DanmakuGlobalConfig a(HashMap<Integer, Integer> lines) {
        maxLines = lines;
        return this;
    }

    /** Shows the comments. */
    public DanmakuGlobalConfig b() {
        visible = true;
        return this;
    }

    /** Whether comments of a type may overlap. */
    public DanmakuGlobalConfig b(HashMap<Integer, Boolean> pairs) {
        overlapping = pairs;
        return this;
    }
}
