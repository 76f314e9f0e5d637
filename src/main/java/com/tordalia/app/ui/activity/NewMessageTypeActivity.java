/*
 * Lists each message type with its unread count in a simple ListView. The types from
 * DNAMessageType.getTypes() are paired by index with the message_types string array. Each count is
 * looked up in MyApplication.messageCounts by the type's string form.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre, opened from the home screen's message button: the message types, each with
 * its unread count as the home screen keeps them (MyApplication.messageCounts by type).
 */
public class NewMessageTypeActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.path_like_list);
        setTitles(R.string.messagealert);
        Integer[] types = DNAMessageType.getTypes();
        // Names are matched to types by position, so the array must hold at least as many entries
        // as getTypes returns, in the same order. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        String[] names = getResources().getStringArray(R.array.message_types);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < types.length; i++) {
            // A null map and a missing key both show 0; for example, type 3 with no "3" entry in
            // the map gets a count of 0.
            Integer count = MyApplication.messageCounts == null ? null : MyApplication.messageCounts.get(String.valueOf(types[i]));
            rows.add(getString(R.string.message_type_count, names[i], count == null ? 0 : count));
        }
        ((ListView) findViewById(R.id.listview)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
