/*
 * Working replacement of the ActiveAndroid ORM's select builder: new Select().from(Type.class)
 * .where("col = ?", value).execute() reads the matching rows as models.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    /**
     * ActiveAndroid's Select can also name columns or be distinct. This one always reads whole
     * rows.
     */
    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
