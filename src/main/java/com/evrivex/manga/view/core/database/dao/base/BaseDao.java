package com.evrivex.manga.view.core.database.dao.base;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes one table of the app's database.
 */
public abstract class BaseDao<T> {
    protected final SQLiteOpenHelper dbHelper;

    protected BaseDao(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    protected List<T> query(String where, String[] args, String orderBy) {
        return new ArrayList<T>();
    }

    protected void execute(String sql, String[] args) {
    }
}
