/*
 * Base activity for screens with a search bar under the action bar. initArcMenu binds the title
 * and right button and widens the action bar's right button to a dimension value. It routes
 * right-button taps to showSearch, which subclasses override. The fields are public so subclasses
 * can set their text.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

public class MenuPathActivity extends BaseActivtiy{
	
    public RelativeLayout searchbarview ;
    public TextView search_title ;
    public Button search_rigth_btn ;
    public RelativeLayout search_rigth_btnl ;
    protected int rightActionbarWidth = 0 ;
    
    /**
     * Must run after the layout is set so findViewById finds these views; searchbarview is not
     * bound here.
     */
    protected void initArcMenu() {
        search_title = (TextView)findViewById(R.id.search_title);
        search_rigth_btn = (Button)findViewById(R.id.search_rigth_btn);
        search_rigth_btnl  =(RelativeLayout)findViewById(R.id.search_rigth_btnl);
        rightActionbarWidth = getResources().getDimensionPixelSize(R.dimen.actionbar_leftbtn_width_onlinebookinglist);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mActionBar.getRightBtn().getLayoutParams();
        // The width is written onto the right button's existing layout params object.
        layoutParams.width = rightActionbarWidth ;
        /**
         * 搜索点击
         */
        search_rigth_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch() ;
            }
        });
    }
    
    public void setHiddeSearchBar(){
    	// searchbarview must be assigned before this call, since initArcMenu leaves it null.
    	searchbarview.setVisibility(View.GONE);
    }
    
    protected static void adjustViewRightMargin(View view,int margin){
    	// Sets the view's width, not a margin, to the given value; the view's parent must be a
    	// LinearLayout or the cast fails.
    	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
        layoutParams.width = margin ;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing by default; subclasses override it to open their own search UI.
     */
    public void showSearch() {

    }
    
}
