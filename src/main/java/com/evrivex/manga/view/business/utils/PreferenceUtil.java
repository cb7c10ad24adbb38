/*
 * Wraps the app's one private SharedPreferences file, named by PreferenceKeys.PREFS_NAME. Every
 * write commits synchronously, so a read made right after put already sees the new value. The cost
 * is disk work on the calling thread.
 */
package com.evrivex.manga.view.business.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.evrivex.manga.view.business.module.preference.PreferenceKeys;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Reads and writes the app's preferences. get returns the stored value in the type of its
 * default; put stores strings, numbers and booleans as such, any other Serializable as Base64
 * text for getObject, and removes the key for null.
 */
public final class PreferenceUtil {

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The type of defaultValue picks the getter, so callers must pass a default of the stored
     * type; if the key holds a value of another type, SharedPreferences throws ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Strings and any other default, null included, end here. A null default with no stored
        // value returns null, and a default of any type not handled above fails the cast.
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Removing the key makes a later get return the caller's default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            // Other values are Java-serialized and Base64-encoded without line breaks, which is
            // the form getObject decodes.
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject((Serializable) value);
                out.close();
                editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                // A value that cannot be serialized, including one that does not implement
                // Serializable, is logged under its key; its earlier stored value stays.
                ErrorLogger.log(key, e);
            }
        }
        // commit blocks until the write reaches disk and applies all of this editor's changes at
        // once.
        editor.commit();
    }

    /**
     * Reverses the serialized form that put stores. Text that was stored as a plain string or is
     * corrupted does not decode; in that case, as with any other failure, defaultValue is
     * returned.
     */
    public static Object getObject(Context context, String key, Object defaultValue) {
        // The key must hold a string or nothing, because getString runs outside the try below.
        String text = prefs(context).getString(key, null);
        if (text == null) {
            return defaultValue;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
