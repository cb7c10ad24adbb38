/*
 * Creates the download database at version 1 and hands out reference-counted handles. getInstance
 * keeps one helper per application context. Both database getters add a reference, which the
 * caller releases by closing the handle, as BaseDao does after each query or statement.
 */
package com.evrivex.manga.view.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database, one per application: the chapters queued for download, and the books they
 * belong to as a view over them. Every handle given out holds its own reference, so one caller's
 * close leaves the others' open.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, "evrivex.db", null, 1);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        // A helper built for a different application context is closed and replaced, so callers
        // may pass any context of the app.
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) {
                instance.close();
            }
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names are the ones BaseDao maps to fields; e.g. BOOK_ID fills a field named
        // bookId.
        db.execSQL("create table DownloadChapter(ID integer primary key autoincrement, status text, downloadUrl text,"
                + " BOOK_ID text, downloadedNumber integer, bookName text, resource text, CHAPTER_ID text, TITLE text,"
                + " chapterNumber text, TYPE text, rootDir text)");
        // Grouping by BOOK_ID and TYPE gives one book row per type, with bookName and resource
        // taken from one of that group's chapter rows.
        db.execSQL("create view DownloadBook as select BOOK_ID, bookName, TYPE, resource from DownloadChapter"
                + " group by BOOK_ID, TYPE");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = super.getWritableDatabase();
        // The extra reference means a caller's close releases only that reference, so the database
        // stays open for the helper and for other callers.
        db.acquireReference();
        return db;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Reads share the writable handle and follow the same reference rule.
        return getWritableDatabase();
    }
}
