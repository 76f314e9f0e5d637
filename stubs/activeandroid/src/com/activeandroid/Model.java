/*
 * Working replacement of the ActiveAndroid ORM's row base class. A subclass names its table with
 * @Table and its columns with @Column on fields; each row also has an "Id" primary key. save()
 * inserts the row or updates it by its id, delete() removes it.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    public final Long save() {
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = table.open();
        ContentValues values = table.toValues(this);
        String[] idArg = mId == null ? null : new String[]{mId.toString()};
        // A model whose id matches no row is inserted under that id here. ActiveAndroid's save
        // only updates when the model already has an id.
        if (idArg == null || db.update(table.getName(), values, TableInfo.ID + " = ?", idArg) == 0) {
            if (mId != null) {
                values.put(TableInfo.ID, mId);
            }
            mId = db.insertOrThrow(table.getName(), null, values);
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo table = TableInfo.of(getClass());
        table.open().delete(table.getName(), TableInfo.ID + " = ?", new String[]{mId.toString()});
        mId = null;
    }
}
