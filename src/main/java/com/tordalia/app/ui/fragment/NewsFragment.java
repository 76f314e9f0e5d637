/*
 * Shows a paged, pull-to-refresh list of news items and opens a tapped item's URL in
 * InsureWebActivity. onActivityCreated wires the adapter and a refresh listener that passes the
 * requested page to getDatas. getDatas posts a list request, and its success callback either
 * replaces mNewsList on the first page or appends to it on later pages, then notifies the adapter.
 * The fragment stays registered with EventBus from onCreate to onDestroy, and a car-change event
 * triggers a manual refresh of the list.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.NewsListAdapter;
import com.tordalia.app.bean.CarNewsBean;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.MyActivity;
import com.tordalia.app.ui.activity.box.InsureWebActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.network.NetWorkHelp;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.loadmore.SwipeMoreCallBack;
import com.tordalia.network.loadmore.SwipeRefreshMoreView;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.zhihuichelian.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements IActionBarCarItem,IActionCarBtn {
    private NewsListAdapter mNewsListAdapter;

    /**
     * This field is never reassigned: it is handed to the adapter once in onActivityCreated, and
     * the success callback only clears it or appends to it.
     */
    private List<CarNewsBean.DetailEntity.DataListEntity> mNewsList=new ArrayList<>();
    Unbinder unbinder;
    private CarInfo curCarInfo;

    @BindView(R.id.rv_car_control_list) SwipeRefreshMoreView mRvCarControlList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate rather than with the view, so events can arrive while
        // no view is bound; onEventMainThread guards for that case.
        EventBus.getDefault().register(this);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // Binding fills mRvCarControlList from the inflated view, and onDestroyView releases the
        // binding.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitles(getString(R.string.news));
        mActionBar.getLeftBtn().setVisibility(View.GONE);
        mActionBar.setRightImageBackground();
        setRightImageBtn(com.tordalia.oxygen.R.drawable.common_nav_setting_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),MyActivity.class);
                startActivity(intent);
            }
        });
        mNewsListAdapter=new NewsListAdapter(getActivity());
        mNewsListAdapter.setDatas(mNewsList);
        mRvCarControlList.setAdapter(mNewsListAdapter);
        mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CarNewsBean.DetailEntity.DataListEntity item) {
                // Null items are ignored; otherwise the item's infoUrl opens in InsureWebActivity
                // under a fixed title.
                if(item!=null){
                    Intent intent=new Intent(getActivity(), InsureWebActivity.class);
                    intent.putExtra("title","资讯");
                    intent.putExtra("url",item.infoUrl);
                    startActivity(intent);
                }
            }
        });
        mRvCarControlList.setItemDecoration();
        // The list calls back with the page it wants, and getDatas places that page number in the
        // request body.
        mRvCarControlList.setRefrenshMoreListener(new SwipeRefreshMoreView.RefrenshMoreListener() {
            @Override
            public void onRefresh(int page) {
                getDatas(page);
            }
        });
    }

    /**
     * 切换车辆实现
     *
     */
    public void onEventMainThread(UpdateCarChangeEvent event) {
        // The null check matters because registration outlives the view: once onDestroyView
        // unbinds, ButterKnife clears the bound list field.
        if(event!=null && mRvCarControlList!=null){
            mRvCarControlList.manualRefresh();
        }
    }


    @Override
    public void onClick() {

    }
    private void getDatas(int pagePostion) {
        String corpId=MyApplication.getPref().operatorCorpId;
        String groupId= MyApplication.getPref().operatorDeptId;
        // infoType, infoCenter and infoStatus are constants, while the corp, department and user
        // ids are read from preferences on each call.
        String infoType="2";
        String infoCenter="zhihuichelian";
        // brandId is read from the default car when the request is made, or is empty when there is
        // none, so a refresh after a car change sends the new car's brand.
        String brandId=MyApplication.getDefaultCar()==null?"":MyApplication.getDefaultCar().brandId;
        String infoStatus="1";
        String driverId=MyApplication.getPref().userId;
        String postData= PackagePostData.getCmsInfoListV1(corpId,groupId,infoType,infoCenter,brandId,infoStatus,driverId,pagePostion);

        // On the first page, load completion is signalled to the recycler view with the current
        // has-more flag before the request is posted.
        if(mRvCarControlList.isFirstPage())
            mRvCarControlList.getRecyclerView().loadComplete(true, mRvCarControlList.isHasMore());

        // The callback is given the list view, and both overrides call super first so its own
        // handling runs before the data changes.
        new NetWorkHelp(getActivity(), new SwipeMoreCallBack<CarNewsBean>(mRvCarControlList) {
            @Override
            public void CallBackUiSuccess(OFBaseBean response) {
                super.CallBackUiSuccess(response);
                CarNewsBean carNewsBean=(CarNewsBean)response;
                List<CarNewsBean.DetailEntity.DataListEntity>  newsList=carNewsBean.detail.dataList;
                // Clearing only on the first page makes a refresh replace the rows while later
                // pages append to them. For example, a first-page load of 10 items followed by a
                // next-page load of 10 leaves 20 rows.
                if(mRvCarControlList!=null&&mRvCarControlList.isFirstPage()){
                    mNewsList.clear();
                }
                if(newsList!=null&&newsList.size()>0){
                    mNewsList.addAll(newsList);
                }else if(mRvCarControlList!=null){
                    // An empty or missing page shows the no-data text but keeps any rows already
                    // loaded, and the adapter is still notified.
                    mRvCarControlList.setErrortxt(getString(R.string.noData));
                }
                mNewsListAdapter.notifyDataSetChanged();
            }

            @Override
            public void CallBackUiError() {
                super.CallBackUiError();
            }
        }).netPost(TAG, NetNameID.newsFragment,MyApplication.APP_URL,postData,CarNewsBean.class);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so events keep arriving
        // across view recreation.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 切换车辆回调
     *
     * @param car
     */
    @Override
    public void actionCarItem(CarInfo car) {
        // Keeps the car chosen from the action bar, while getDatas takes its brand from
        // MyApplication's default car instead.
        curCarInfo = car;
    }
}
