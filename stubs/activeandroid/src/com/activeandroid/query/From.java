/*
 * Working replacement of the ActiveAndroid ORM's query body, made by Select or Delete. where()
 * takes its values as bound parameters; calling it again adds a condition with AND.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class From {

    private final TableInfo mTable;
    private final boolean mDelete;
    private final List<String> mArgs = new ArrayList<String>();
    private String mWhere;
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete) {
        mTable = TableInfo.of(type);
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = mWhere == null ? "(" + clause + ")" : mWhere + " AND (" + clause + ")";
        if (args != null) {
            for (Object arg : args) {
                mArgs.add(toArg(arg));
            }
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /** The matching rows; for a Delete, removes them and returns an empty list. */
    public <T extends Model> List<T> execute() {
        return run(null);
    }

    /** The first matching row or null; for a Delete, removes the matching rows and returns null. */
    public <T extends Model> T executeSingle() {
        List<T> rows = run("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> run(String limit) {
        SQLiteDatabase db = mTable.open();
        String[] args = mArgs.toArray(new String[mArgs.size()]);
        if (mDelete) {
            db.delete(mTable.getName(), mWhere, args);
            // A Delete returns an empty list here, where ActiveAndroid's execute returns null for
            // a Delete.
            return Collections.emptyList();
        }
        List<T> rows = new ArrayList<T>();
        Cursor cursor = db.query(mTable.getName(), null, mWhere, args, null, null, mOrderBy, limit);
        try {
            while (cursor.moveToNext()) {
                rows.add((T) mTable.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** Booleans are stored as 1 and 0; a null is handed on, and SQLite refuses to bind it. */
    private static String toArg(Object arg) {
        if (arg instanceof Boolean) {
            return (Boolean) arg ? "1" : "0";
        }
        return arg == null ? null : String.valueOf(arg);
    }
}
