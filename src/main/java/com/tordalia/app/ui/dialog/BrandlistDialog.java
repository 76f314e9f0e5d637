/*
 * Lists the car brands the server returns. The constructor posts the brand request right away,
 * uiSuccess adds each brand under its name, and a tap closes the dialog and passes the chosen
 * BrandInfo to the listener, if one is set.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;

import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

/** The car brands from the server; a tap picks one and closes the dialog. */
public class BrandlistDialog extends ListPickDialog<BrandBean.BrandInfo> {
    public interface onItemOnclickListener {
        void onItemClick(BrandBean.BrandInfo info);
    }

    private onItemOnclickListener listener;

    public BrandlistDialog(Context context) {
        super(context, R.string.change_brandsnews);
        // The request starts when the dialog is constructed, before it is shown, and is sent with
        // two empty arguments.
        post("getBrandInfoV3", PackagePostData.getBrandInfoV3("", ""), BrandBean.class);
    }

    public void setItemClickListener(onItemOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    void onPick(BrandBean.BrandInfo info) {
        // With no listener set, a tap just closes the dialog.
        if (listener != null) {
            listener.onItemClick(info);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        // Each reply appends to the list without clearing it first.
        for (BrandBean.BrandInfo b : ((BrandBean) msg.responsebean).detail.dataList) {
            add(b, b.name);
        }
    }
}
