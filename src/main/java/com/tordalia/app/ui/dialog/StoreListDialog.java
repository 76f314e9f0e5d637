/*
 * Lists the stores matching a keyword. The constructor posts the search, uiSuccess copies each
 * result into a StoreListInfo and adds it under the store's name, and a tap closes the dialog and
 * passes that object to the listener, if one is set.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;

import com.tordalia.app.bean.AllStoreListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

/** The stores whose names hold the keyword ("" for all); a tap picks one and closes the dialog. */
public class StoreListDialog extends ListPickDialog<StoreListDialog.StoreListInfo> {
    public interface onItemOnclickListener {
        void onItemClick(StoreListInfo storeItem);
    }

    /**
     * Holds only the id and name copied from a reply entry, so listeners do not need the reply
     * bean's nested types.
     */
    public static class StoreListInfo {
        public String storeId, storeName;
    }

    private onItemOnclickListener listener;

    public StoreListDialog(Context context, String keyword) {
        super(context, R.string.change_4sshop);
        // The keyword goes to the request unchanged; the class comment says "" lists every store.
        post("getAllStoreList", PackagePostData.getAllStoreList(keyword), AllStoreListBean.class);
    }

    public void setItemClickListener(onItemOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    void onPick(StoreListInfo info) {
        // With no listener, picking a store only closes the dialog.
        if (listener != null) {
            listener.onItemClick(info);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        // Each reply appends its stores to the list without clearing earlier rows.
        for (AllStoreListBean.DetailEntity.DataListEntity s : ((AllStoreListBean) msg.responsebean).detail.dataList) {
            StoreListInfo info = new StoreListInfo();
            info.storeId = s.storeId;
            info.storeName = s.storeName;
            // The label shown is the store name; the id is carried only in the picked object.
            add(info, s.storeName);
        }
    }
}
