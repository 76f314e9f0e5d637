/*
 * Base class for fragments, with the same request, HUD and toast helpers as the activity base.
 * NetUi is created in onAttach, so requests need an attached fragment, and it is closed in
 * onDestroy. The action bar is picked up in onViewCreated and, unlike in the activity base, its
 * left button is not wired here. Reply callbacks follow the same path: errors and failures become
 * toasts and uiFinish dismisses the HUD named after the request.
 */
package com.tordalia.app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

/** Base of the app's fragments: the action bar of the layout, requests with their HUD, toasts. */
public class BaseFragment extends Fragment implements NetWorkHelpInterf {
    /**
     * Holds the concrete subclass's simple name.
     */
    protected String TAG = getClass().getSimpleName();
    protected OFActionBar mActionBar;
    /**
     * Tied to the context from the most recent onAttach.
     */
    private NetUi netUi;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requests and toasts use the hosting context.
        netUi = new NetUi(context, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View bar = view.findViewById(R.id.actionbar);
        if (bar instanceof OFActionBar) {
            // Stays null when the view has no OFActionBar, and then the title setters do nothing.
            mActionBar = (OFActionBar) bar;
        }
    }

    @Override
    public void onDestroy() {
        // Drops replies still to come and closes any open HUDs before the fragment goes.
        netUi.close();
        super.onDestroy();
    }

    public View findView(int id) {
        // Works only while the fragment has a view; getView() returns null before onCreateView and
        // after the view is destroyed.
        return getView().findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View root, int id) {
        // The caller's target type is not checked here, so a wrong type fails at the assignment in
        // the caller.
        return (T) root.findViewById(id);
    }

    public void setTitles(String title) {
        if (mActionBar != null) {
            mActionBar.setTitles(title);
        }
    }

    public void setTitles(int resId) {
        // Resolves the string resource and then follows the null-checked string path.
        setTitles(getString(resId));
    }

    public void setRightImageBtn(int resId, View.OnClickListener l) {
        if (mActionBar != null) {
            mActionBar.setRightImageBtn(resId, l);
        }
    }

    public void netPost(String threadName, String params, Class<? extends OFBaseBean> beanClass) {
        netUi.post(threadName, params, beanClass);
    }

    /** The extra comes back in the reply's {@code object}. */
    public void netPost(String threadName, String params, Class<? extends OFBaseBean> beanClass, Object extra) {
        // Sends to the app URL and returns extra in the reply, so a single handler can tell
        // several posts apart.
        netUi.post(threadName, MyApplication.APP_URL, params, beanClass, extra);
    }

    /** Posts without a HUD; may be called from any thread. */
    public void netPostAlone(String threadName, String params, Class<? extends OFBaseBean> beanClass) {
        // Takes the same route as the plain netPost; neither shows a HUD.
        netUi.post(threadName, params, beanClass);
    }

    public void cancelNet(String threadName) {
        // Cancelling also dismisses a HUD shown under that name.
        netUi.cancel(threadName);
    }

    public void showProgressHUD(String tag) {
        netUi.showHud(null, tag);
    }

    public void showProgressHUD(String msg, String tag) {
        netUi.showHud(msg, tag);
    }

    public void showToast(String text) {
        netUi.toast(text);
    }

    public void addaddFunctionClicks(String type, String code, String name) {
        netUi.functionClick(type, code, name);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // Shows the reply's resultNote as a toast.
        netUi.error(msg);
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        // Shows the network-connection hint.
        netUi.failure(msg);
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
        // Closes the HUD kept under the request's thread name, if there is one.
        netUi.dismissHud(msg.threadName);
    }

    @Override
    public void InterruptNet(String threadName) {
    }
}
