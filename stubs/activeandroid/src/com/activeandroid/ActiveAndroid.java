/*
 * Working replacement of the ActiveAndroid ORM's entry point, over android.database.sqlite.
 * initialize(Context) opens the app's database (call it from Application.onCreate); the
 * transaction calls wrap that database's own.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {

    /**
     * The name and version 1 are fixed here. ActiveAndroid reads them from the manifest's
     * AA_DB_NAME and AA_DB_VERSION entries.
     */
    private static final String DATABASE_NAME = "activeandroid.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    private ActiveAndroid() {
    }

    /** Opens the database of this application; a new application context reopens it. */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sHelper != null && sContext == app) {
            return;
        }
        if (sHelper != null) {
            sHelper.close();
        }
        sContext = app;
        sHelper = new SQLiteOpenHelper(app, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created from the model classes when first used.
            }

            // Upgrades do nothing in this stub. ActiveAndroid runs the migration scripts found in
            // the app's assets.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        TableInfo.clearCreated();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return sHelper.getWritableDatabase();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
