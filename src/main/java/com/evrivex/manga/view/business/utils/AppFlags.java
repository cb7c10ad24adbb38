/*
 * Holds app-wide switches and stores whole objects in files by Java serialization. writeObject
 * overwrites a file with one object's serialized form, and readObject reads that first object
 * back. A file must therefore be read with class definitions that match the ones it was written
 * with.
 */
package com.evrivex.manga.view.business.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * App-wide switches, and the object files of the answer cache.
 */
public final class AppFlags {
    /** Set to keep every screen from asking the network. */
    public static boolean offlineMode = false;

    public static final String HOME_FLAG = "homeFlag";

    private AppFlags() {
    }

    public static void setHomeFlag(Context context, boolean home) {
        PreferenceUtil.put(context, HOME_FLAG, home);
    }


    public static void writeObject(Object object, File file) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            out.writeObject(object);
        } finally {
            // Once the stream is open, close in finally releases the file even when writeObject
            // throws, and closing the object stream also closes the file stream beneath it.
            out.close();
        }
    }

    public static Object readObject(File file) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            // Throws ClassNotFoundException when the stored class is not on the classpath; an
            // empty or cut-off file fails with an IOException such as EOFException.
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
