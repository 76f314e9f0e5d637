/*
 * Part of the working replacement of the ActiveAndroid ORM: the table of a Model class, read from
 * its @Table and @Column annotations. The table is created in the database when first used, and
 * rows are turned into ContentValues and back.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TableInfo {

    static final String ID = "Id";

    private static final Map<Class<?>, TableInfo> INFOS = new HashMap<Class<?>, TableInfo>();
    private static final Set<String> CREATED = new HashSet<String>();

    private final Class<? extends Model> mType;
    private final String mName;
    private final List<Field> mFields = new ArrayList<Field>();

    private TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        // A class without @Table is refused here. ActiveAndroid instead uses the class's simple
        // name as the table name.
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table");
        }
        mType = type;
        mName = table.name();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    mFields.add(field);
                }
            }
        }
    }

    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = INFOS.get(type);
        if (info == null) {
            info = new TableInfo(type);
            INFOS.put(type, info);
        }
        return info;
    }

    static synchronized void clearCreated() {
        CREATED.clear();
    }

    public String getName() {
        return mName;
    }

    /** The database, with this table created in it if it was not yet. */
    public SQLiteDatabase open() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        synchronized (TableInfo.class) {
            // Tables are created lazily, on the first use of each model. ActiveAndroid creates the
            // tables of all models when the database itself is created.
            if (!CREATED.contains(mName)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(mName)
                        .append("\" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : mFields) {
                    sql.append(", \"").append(columnName(field)).append("\" ").append(sqlType(field.getType()));
                }
                db.execSQL(sql.append(')').toString());
                CREATED.add(mName);
            }
        }
        return db;
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : mFields) {
                put(values, columnName(field), field.get(model));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** A new model filled from the cursor's current row. */
    public Model fromCursor(Cursor cursor) {
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            Model model = constructor.newInstance();
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
            for (Field field : mFields) {
                int index = cursor.getColumnIndex(columnName(field));
                if (index >= 0 && !cursor.isNull(index)) {
                    field.set(model, read(cursor, index, field.getType()));
                }
            }
            return model;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load a row of " + mName, e);
        }
    }

    private static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        // Any other field type fails here. ActiveAndroid also stores enums, dates and references
        // to other models, through type serializers and foreign keys.
        throw new IllegalArgumentException("unsupported column type " + type.getName());
    }

    private static void put(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof String) {
            values.put(name, (String) value);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(name, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(name, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            values.put(name, (byte[]) value);
        } else {
            throw new IllegalArgumentException("unsupported column value " + value.getClass().getName());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getBlob(index);
    }
}
