/*
 * Base class that every screen extends. onCreate creates the NetUi helper and adds the activity to
 * ActivityStack; onDestroy closes NetUi and removes the activity again. Both setContentView
 * overloads look up the layout's OFActionBar, so title and button setters only work once a layout
 * is set. Requests go through NetUi. Reply callbacks come back here: uiSuccess is left to
 * subclasses, errors and failures become toasts, and uiFinish removes the HUD kept under the
 * request's thread name. netPost must not run before super.onCreate, because netUi is created
 * there.
 */
package com.tordalia.app.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;
import com.umeng.analytics.MobclickAgent;

/** Base of the app's screens: the action bar of the layout, requests with their HUD, toasts. */
public class BaseActivtiy extends AppCompatActivity implements NetWorkHelpInterf {
    /**
     * Holds the concrete subclass's simple name, not this base's.
     */
    protected String TAG = getClass().getSimpleName();
    protected OFActionBar mActionBar;
    /**
     * Created in onCreate and closed in onDestroy.
     */
    private NetUi netUi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netUi = new NetUi(this, this);
        // Paired with removeActivity in onDestroy.
        ActivityStack.getActivityManager().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The bar is looked up again every time the content view is set, so a new layout replaces
        // the old reference.
        findActionBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        findActionBar();
    }

    /** Takes the layout's OFActionBar, whose left button goes back. */
    private void findActionBar() {
        View bar = findViewById(R.id.actionbar);
        // instanceof also rejects a missing view, so mActionBar stays null when the layout has no
        // bar.
        if (bar instanceof OFActionBar) {
            mActionBar = (OFActionBar) bar;
            mActionBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar's left button behaves like the system back key.
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng session calls must be paired, resume here and pause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // NetUi is closed before super.onDestroy so that pending replies are dropped and their
        // HUDs dismissed.
        netUi.close();
        ActivityStack.getActivityManager().removeActivity(this);
        super.onDestroy();
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void setTitles(String title) {
        if (mActionBar != null) {
            mActionBar.setTitles(title);
        }
    }

    public void setTitles(int resId) {
        // Resolves the resource and then follows the same null-checked path as the string form.
        setTitles(getString(resId));
    }

    public void setRightBtn(int textRes, View.OnClickListener l) {
        if (mActionBar != null) {
            mActionBar.setRightBtn(textRes, l);
        }
    }

    public void netPost(String threadName, String params, Class<? extends OFBaseBean> beanClass) {
        netUi.post(threadName, params, beanClass);
    }

    public void netPost(String threadName, String url, String params, Class<? extends OFBaseBean> beanClass) {
        // Lets a caller pick the URL; no extra object is attached.
        netUi.post(threadName, url, params, beanClass, null);
    }

    /** With showHint the HUD stays up until the reply comes. */
    public void netPost(String threadName, String params, Class<? extends OFBaseBean> beanClass, boolean showHint) {
        // The HUD is keyed by threadName and shown before posting, so even a fast reply's uiFinish
        // finds it and dismisses it.
        if (showHint) {
            showProgressHUD(threadName);
        }
        netPost(threadName, params, beanClass);
    }

    public void cancelNet(String threadName) {
        // Cancelling also removes any HUD shown under the same name.
        netUi.cancel(threadName);
    }

    public void showProgressHUD(String tag) {
        // A null message makes NetUi use the loading string.
        netUi.showHud(null, tag);
    }

    public void showProgressHUD(String msg, String tag) {
        netUi.showHud(msg, tag);
    }

    public void showToast(String text) {
        netUi.toast(text);
    }

    public void addaddFunctionClicks(String type, String code, String name) {
        // Reports the use as an analytics event, with no network request.
        netUi.functionClick(type, code, name);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // Shows the server's resultNote as a toast; nothing is shown when it is empty.
        netUi.error(msg);
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        netUi.failure(msg);
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
        // Removing a HUD that was never shown under this name does nothing, so this is correct for
        // every request.
        netUi.dismissHud(msg.threadName);
    }

    @Override
    public void InterruptNet(String threadName) {
    }
}
