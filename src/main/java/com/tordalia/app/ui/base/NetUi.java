/*
 * Holds the request and feedback logic shared by both UI base classes. One NetWorkHelp per owner
 * sends every post and reports back to the owner's callback. HUDs are kept in a map by tag; the
 * tag is normally the request's thread name, so the owner's uiFinish can close the matching one.
 * close cancels every tagged request, dismisses its HUD and then closes the NetWorkHelp.
 */
package com.tordalia.app.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.network.NetWorkHelp;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** What BaseActivtiy and BaseFragment share: requests, the progress HUD of each, toasts. */
class NetUi {
    private final Context context;
    private final NetWorkHelp net;
    /**
     * Holds at most one dialog per tag, and an entry stays until dismissHud removes it.
     */
    private final Map<String, ProgressDialog> huds = new HashMap<String, ProgressDialog>();

    NetUi(Context context, NetWorkHelpInterf callback) {
        this.context = context;
        this.net = new NetWorkHelp(context, callback);
    }

    void post(String threadName, String url, String params, Class<? extends OFBaseBean> beanClass, Object extra) {
        net.netPost(threadName, url, params, beanClass, extra);
    }

    void post(String threadName, String params, Class<? extends OFBaseBean> beanClass) {
        // With no URL given, requests go to MyApplication.APP_URL with no extra.
        post(threadName, MyApplication.APP_URL, params, beanClass, null);
    }

    /** Shows a HUD until the reply of the request posted under tag comes. */
    void showHud(String msg, String tag) {
        // An earlier HUD under the same tag is closed first, so a repeated request shows one
        // dialog, not two.
        dismissHud(tag);
        ProgressDialog hud = new ProgressDialog(context);
        hud.setMessage(TextUtils.isEmpty(msg) ? context.getString(R.string.loading) : msg);
        // The back key can close the dialog, but its map entry stays until dismissHud. That is why
        // dismissHud checks isShowing.
        hud.setCancelable(true);
        hud.show();
        huds.put(tag, hud);
    }

    void dismissHud(String tag) {
        // remove both looks up and drops the entry, so a second call with the same tag does
        // nothing.
        ProgressDialog hud = huds.remove(tag);
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    void cancel(String threadName) {
        // Cancels the request in NetWorkHelp and then closes its HUD.
        net.cancel(threadName);
        dismissHud(threadName);
    }

    /** Dismisses the HUDs and drops every reply still to come. */
    void close() {
        // The keys are copied to an array first because cancel removes entries from huds while the
        // loop is still running.
        for (String tag : huds.keySet().toArray(new String[0])) {
            cancel(tag);
        }
        net.close();
    }

    void toast(String text) {
        // Null or empty text is skipped, so an error reply without a note shows nothing.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    void error(OFNetMessage msg) {
        toast(msg.responsebean.resultNote);
    }

    void failure(OFNetMessage msg) {
        // Whatever the failure was, the user sees the same network-connection hint.
        toast(context.getString(R.string.check_network_connection));
    }

    /** Counts a use of one of the app's functions. */
    void functionClick(String type, String code, String name) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("code", code);
        // The event id joins a prefix and the name, so name "map" logs "function_click_map" with
        // type and code as attributes.
        MobclickAgent.onEvent(context, "function_click_" + name, map);
    }
}
