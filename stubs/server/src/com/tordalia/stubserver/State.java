// Part of the app server replacement (stubs/server): its in-memory state, seeded from data/*.json.
package com.tordalia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Tables of rows (Gson JsonObjects) by name. Each data file is an object whose keys are table
 * names and whose values are arrays of rows. Actions run one at a time under this object's lock.
 */
public class State {
    private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
    private int lastId = 1000;
    /** Mobile -> last SMS code issued to it. */
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    /** Session id -> userId of the account signed in on it. */
    public final Map<String, String> sessions = new HashMap<String, String>();
    /** Mobiles whose last code was confirmed by mobileValidateV2. */
    public final Set<String> validatedMobiles = new HashSet<String>();

    /** Loads every *.json file of the folder, in name order. */
    public static State load(File dir) throws IOException {
        State state = new State();
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("stub-server: no data folder " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File f : files) {
            if (!f.getName().endsWith(".json")) {
                continue;
            }
            Reader in = new InputStreamReader(new FileInputStream(f), "UTF-8");
            try {
                for (Entry<String, JsonElement> t : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                    for (JsonElement row : t.getValue().getAsJsonArray()) {
                        state.table(t.getKey()).add(row.getAsJsonObject());
                    }
                }
            } finally {
                in.close();
            }
        }
        return state;
    }

    /** The table's rows (live list), created empty when absent. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose field (as a string) equals value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                found.add(row);
            }
        }
        return found;
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    /** A fresh id such as "U1001". */
    public synchronized String newId(String prefix) {
        return prefix + (++lastId);
    }

    /** A field as a string ("" when absent or null). */
    public static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
