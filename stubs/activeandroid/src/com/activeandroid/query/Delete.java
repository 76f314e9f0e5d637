/*
 * Working replacement of the ActiveAndroid ORM's delete builder: new Delete().from(Type.class)
 * .where("col = ?", value).execute() deletes the matching rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
