package com.tordalia.client.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** The chat with one user (plainest form: titled with the user's nick name, else the user). */
public class ChatActivity extends BaseActivtiy {
    public static final String USER = "user", NICK = "nick";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        String nick = getIntent().getStringExtra(NICK);
        setTitles(TextUtils.isEmpty(nick) ? getIntent().getStringExtra(USER) : nick);
    }
}
