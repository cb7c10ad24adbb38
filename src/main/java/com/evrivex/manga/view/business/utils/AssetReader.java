/*
 * Supplies the content language, asset addresses and texts, and the headers the app adds to image
 * requests; getLanguage feeds applyHeaders, so image requests follow the user's language choice.
 */
package com.evrivex.manga.view.business.utils;

import android.content.Context;

import com.evrivex.manga.view.business.module.preference.PreferenceKeys;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * The app's own assets and the values it sends along with its requests.
 */
public final class AssetReader {

    private AssetReader() {
    }

    /**
     * The language the content is asked for in: the stored choice, else the device's.
     */
    public static String getLanguage(Context context) {
        // The device locale's language code, such as "en", is used only while nothing is stored
        // under languageKey; a stored value must be a string.
        return (String) PreferenceUtil.get(context, PreferenceKeys.languageKey, Locale.getDefault().getLanguage());
    }

    /**
     * The address of the HTML asset named, e.g. "aboutus_post" gives
     * file:///android_asset/aboutus_post.html.
     */
    public static String getHtmlUrl(Context context, String name) {
        return "file:///android_asset/" + name + ".html";
    }

    /**
     * The text asset named, or "" when it cannot be read.
     */
    public static String readText(Context context, String name) {
        try {
            // Reads name plus ".txt" whole through readBytes, which closes the asset stream, and
            // decodes it as UTF-8; e.g. "terms" reads the asset terms.txt.
            return new String(ImageLoader.readBytes(context.getAssets().open(name + ".txt")), "UTF-8");
        } catch (IOException e) {
            // A missing asset throws FileNotFoundException, which is an IOException, so it too
            // yields the empty string.
            return "";
        }
    }

    /**
     * Names the app and the content language on an image request.
     */
    public static void applyHeaders(Context context, HttpURLConnection connection) {
        connection.setRequestProperty("User-Agent", "EvriVexManga/Android");
        connection.setRequestProperty("Accept-Language", getLanguage(context));
    }
}
