/*
 * Wraps Universal Image Loader's singleton. Every displayImage overload ends in the five-argument
 * form, which builds options that cache in memory and on disk and passes the request to the
 * library. readBytes and decodeBitmap turn a stream into bytes and bytes into a bitmap, for
 * callers that download data themselves.
 */
package com.evrivex.manga.view.business.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's entry to Universal Image Loader, with its placeholder images, plus the byte helpers
 * of the downloader.
 */
public final class ImageLoader {
    /**
     * Created eagerly, so getInstance always returns this one object.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String url, ImageView view) {
        // A resource id of 0 sets no placeholder in the library's options.
        displayImage(url, view, 0, 0, null);
    }

    public void displayImage(String url, ImageView view, int loadingRes) {
        // The same image stands in while loading, for an empty URL and on failure.
        displayImage(url, view, loadingRes, loadingRes, null);
    }

    public void displayImage(String url, ImageView view, int loadingRes, int failRes) {
        displayImage(url, view, loadingRes, failRes, null);
    }

    public void displayImage(String url, ImageView view, int loadingRes, int failRes, ImageLoadingListener listener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The library's singleton needs its configuration set up before this call; it loads
        // asynchronously and reports to listener, which may be null.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, options, listener);
    }

    /**
     * Copies the stream until end of stream, at most 4096 bytes per read, and closes it in every
     * case; callers therefore hand the stream over and must not reuse it.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static Bitmap decodeBitmap(byte[] data) {
        // Returns null when the bytes are not a decodable image; a null array throws
        // NullPointerException at data.length.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
