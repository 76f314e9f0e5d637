/*
 * Turns ActivityInfoActivity into a brand news screen. It loads marketing activities for a
 * department id, and the right button opens BrandlistDialog so that picking a brand reloads the
 * list for that brand id and puts the brand name in the heading.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.ui.dialog.BrandlistDialog;
import com.tordalia.zhihuichelian.R;

/**
 *品牌资讯
 * */
public class BrandsNewsAcitvity extends ActivityInfoActivity{
    BrandlistDialog mDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitles(R.string.brandsnews_title);
        search_title.setText(R.string.title_all);
        search_rigth_btn.setText(getString(R.string.change_brandsnews));
        // The department id is the default car's authId, otherwise the operator's deptId, and an
        // empty authId also falls back; the empty second argument goes with the title_all heading
        // set above.
        String dep;
        if(MyApplication.getDefaultCar()!=null)
            dep= MyApplication.getDefaultCar().authId;
        else
            dep= MyApplication.getPref().operatorDeptId;
        if("".equals(dep))
            dep= MyApplication.getPref().operatorDeptId;
        getMarketingActivity(dep,"");
    }
    @Override
    public void showSearch() {
        // The dialog and its listener are built on the first tap and reused after that.
        if(mDialog==null)
        {
            mDialog = new BrandlistDialog(this);
            mDialog.setItemClickListener(new BrandlistDialog.onItemOnclickListener() {
                @Override public void onItemClick(BrandBean.BrandInfo info) {
                    clear();
                    // The department id is worked out again on every pick, so a default car that
                    // changed in the meantime is used.
                    String dep;
                    if(MyApplication.getDefaultCar()!=null)
                        dep= MyApplication.getDefaultCar().authId;
                    else
                        dep= MyApplication.getPref().operatorDeptId;
                    if("".equals(dep))
                        dep= MyApplication.getPref().operatorDeptId;
                    getMarketingActivity(dep,info.id);
                    search_title.setText(info.name);
                }
            });
        }
        mDialog.show();
    }

    @Override
    public String getMenuGroupId() {
        return "1";
    }
}
