/*
 * Signs a user in through the userLogin request, using either the typed account and password or,
 * on entry, the stored credentials. signIn posts the request. uiSuccess saves the returned account
 * details and the typed password to the user preferences, stores the chat configuration, and opens
 * either the add-car screen or the main tabs before finishing. The resume flag set by the
 * automatic path decides which screen opens, and uiError clears it.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.UserLoginBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

/**
 * The start: account and password. A signed-in account (userId stored) other than the guest signs in
 * again with its stored account, for the server's session, and goes to the home screen.
 */
public class NewLoginActivity extends BaseActivtiy {
    private EditText etAccount, etPassword;
    /**
     * True only while a sign-in started from stored credentials is pending. It keeps a returning
     * account with no cars from being sent to add a car.
     */
    private boolean resume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        setTitles(R.string.login);
        // The left action-bar button is hidden, so this screen offers no back button in its bar.
        mActionBar.getLeftBtn().setVisibility(View.GONE);
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked before any request, and an empty account is reported
                // first. Whitespace counts as content here, even though signIn trims the account.
                if (TextUtils.isEmpty(etAccount.getText())) {
                    showToast(getString(R.string.writeUseName));
                } else if (TextUtils.isEmpty(etPassword.getText())) {
                    showToast(getString(R.string.input_login_password));
                } else {
                    signIn();
                }
            }
        });
        findViewById(R.id.tv_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewLoginActivity.this, ForgetPassActivity.class));
            }
        });
        // An empty stored userId means there was no earlier sign-in, so the form simply waits for
        // input.
        UserPrefenrence pref = MyApplication.getPref();
        // the guest (SettingFragment's number) comes here to sign in with an account of its own
        if (!TextUtils.isEmpty(pref.userId) && !"13000000000".equals(pref.username)) {
            // The fields must be filled first, because signIn and uiSuccess read the account and
            // password from the EditTexts, not from the preferences.
            resume = true;
            etAccount.setText(pref.username);
            etPassword.setText(pref.password);
            signIn();
        }
    }

    private void signIn() {
        // The account is trimmed, but the password is sent exactly as typed, spaces included.
        netPost("userLogin", PackagePostData.userLogin(etAccount.getText().toString().trim(), etPassword.getText().toString()), UserLoginBean.class, true);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        UserLoginBean.Detail d = ((UserLoginBean) msg.responsebean).detail;
        // The password saved is the field's text, so an automatic sign-in writes back the stored
        // one. commit writes synchronously, before the next activity is started.
        UserPrefenrence.getSharedPreferences(this).edit().putString("userId", d.userId).putString("username", d.loginName)
                .putString("password", etPassword.getText().toString()).putString("pushId", d.pushId)
                .putString("operatorCorpId", d.operatorCorpId).putString("operatorDeptId", d.operatorDeptId)
                .putString("operatorDeptName", d.operatorDeptName).putString("cityId", d.cityId).commit();
        ChatConfiguration.save(PreferenceManager.getDefaultSharedPreferences(this), d.loginName, d.userName);
        Intent intent;
        // A manual sign-in with zero cars goes to AddCarNewActivity with from=login. An automatic
        // sign-in always opens MainTabActivity; for example, carCount 0 with resume true still
        // opens the tabs.
        if (d.carCount == 0 && !resume) {
            intent = new Intent(this, AddCarNewActivity.class).putExtra("from", "login");
        } else {
            intent = new Intent(this, MainTabActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // resume is cleared, so a later manual sign-in on the same zero-car account is treated as
        // fresh and gets the add-car screen. The base class still reports the error.
        resume = false;
        super.uiError(msg);
    }
}
