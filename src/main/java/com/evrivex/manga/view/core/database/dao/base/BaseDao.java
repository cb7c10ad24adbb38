/*
 * Maps the rows of one table to objects by reflection. The constructor finds T from the subclass's
 * type argument. query builds one T per row and copies each column as a string into the matching
 * field, and execute runs a single statement. Both close their database handle when done.
 */
package com.evrivex.manga.view.core.database.dao.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrivex.manga.view.business.utils.ErrorLogger;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes one table of the app's database: T's table is T's class name less its "To"
 * ending, and each column fills the field of the same name ("_" and case aside).
 */
public abstract class BaseDao<T> {
    protected final SQLiteOpenHelper dbHelper;
    private final Class<T> type;

    @SuppressWarnings("unchecked")
    protected BaseDao(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
        // Works only when the concrete subclass directly extends BaseDao with a class as type
        // argument, e.g. extends BaseDao<DownloadChapterTO>; otherwise the cast throws at
        // construction.
        this.type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    protected List<T> query(String where, String[] args, String orderBy) {
        List<T> ret = new ArrayList<T>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // A trailing "to" in any case is dropped from the simple name, so DownloadChapterTO
            // reads table DownloadChapter; every column is selected.
            cursor = db.query(type.getSimpleName().replaceAll("(?i)to$", ""), null, where, args, null, null, orderBy);
            while (cursor.moveToNext()) {
                // T needs an accessible no-argument constructor.
                T item = type.newInstance();
                for (Field field : type.getDeclaredFields()) {
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        // Column "BOOK_ID" becomes "BOOKID" and matches a field named bookId.
                        // Fields without a column keep their defaults, and only fields declared in
                        // T itself are filled.
                        if (cursor.getColumnName(i).replace("_", "").equalsIgnoreCase(field.getName())) {
                            field.setAccessible(true);
                            // Every value is set as a string, so matched fields must be of type
                            // String; any other type throws and ends the read.
                            field.set(item, cursor.getString(i));
                        }
                    }
                }
                ret.add(item);
            }
        } catch (Exception e) {
            // Errors are logged, not thrown: the rows read before the failure are returned, or an
            // empty list when there are none.
            ErrorLogger.log(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
            // Closing releases the reference that the helper's getter added.
            db.close();
        }
        return ret;
    }

    protected void execute(String sql, String[] args) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.execSQL(sql, args);
        } finally {
            db.close();
        }
    }
}
