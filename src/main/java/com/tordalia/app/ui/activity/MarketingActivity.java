/*
 * Loads marketing activities for the default car's authId, or for the operator's department when
 * there is no default car. The search-bar title shows the department name, and the right button
 * opens a store picker that reloads the list for the chosen store.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.dialog.StoreListDialog;
import com.tordalia.zhihuichelian.R;

/**营销活动*/
public class MarketingActivity extends ActivityInfoActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitles(R.string.marketing_title);
        search_title.setText(MyApplication.getPref().operatorDeptName);
        search_rigth_btn.setText(getString(R.string.change_4sshop));
        String authId;
        if(MyApplication.getDefaultCar()!=null){
        	authId=MyApplication.getDefaultCar().authId;
        }else{
        	authId=MyApplication.getPref().operatorDeptId;
        }
        // Only an empty authId falls back to the department id; a null authId is passed on as it
        // is.
        getMarketingActivity("".equals(authId)?MyApplication.getPref().operatorDeptId:authId, "");
    }

    StoreListDialog mDialog;
    @Override
    public void showSearch() {
        // The dialog and its listener are created on the first tap and reused afterwards.
        if (mDialog == null) {
            mDialog = new StoreListDialog(this, "");
            mDialog.setItemClickListener(new StoreListDialog.onItemOnclickListener() {
                @Override
                public void onItemClick(StoreListDialog.StoreListInfo storeItem) {
                    // Existing entries are cleared first so results for the newly picked store do
                    // not mix with the old ones.
                    clear();
                    getMarketingActivity(storeItem.storeId, "");
                    search_title.setText(storeItem.storeName);
                }
            });
        }
        mDialog.show();
    }

    @Override
    public String getMenuGroupId() {
        return "2";
    }
}
