package master.flame.danmaku.danmaku.model.android;

/**
 * Stand-in for the danmaku renderer's drawing cache of comments; it holds nothing.
 */
public class h {
}
