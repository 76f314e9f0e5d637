/*
 * A vertical title bar that inflates its own layout and offers setters to show, hide, retext or
 * rebind its left, right, center, refresh, road and message-count controls. Its car button opens a
 * folder popup with a horizontal list of the cars held in the preference object. Picking a car
 * either hands off to a BeforeUpdateCar hook or, when the car differs from the stored default,
 * saves it to shared preferences, makes it the application default, tells the IActionBarCarItem
 * and posts two EventBus events. Each car-button click reloads carDatas from the preferences and
 * highlights either CurrentTrafficCarPisition, when set, or the default car's index.
 */
package com.tordalia.app.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.event.UpdateVche;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.widget.HorizontalListView;
import com.tordalia.oxygen.widget.OFOpenFolder;
import com.tordalia.zhihuichelian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OFActionBar extends LinearLayout  implements View.OnClickListener
{
    ImageView mLeftBtn, mRightIbtn;
    ImageButton mCarBtn,mRefreshBtn;
    TextView mTitle, mRightBtn,  mRoadLenBtn,tvSend;
    View mLeftView, mRightView;
    Button mCenterBtn,actionbar_message_count;
	//顶部tablayout
	TabLayout tabLayout;

    OFOpenFolder mOpenFolder;
    HorizontalListView mListview;
    HListAdapter mAdapter;
    View mFolderView;
    IActionCarBtn mActionCarBtn;
    IActionBarCarItem mIActionBarCar;
    /**
     * Backing list for the folder adapter. It is reassigned to the preference object's own list
     * whenever that list exists, so the adapter must be notified after each reassignment.
     */
    ArrayList<CarInfo> carDatas = new ArrayList<CarInfo>();
    Context mContext;
    UserPrefenrence mPref;
    DisplayImageOptions options;
    View openfolderitem;
    RelativeLayout relativeLayout;

    /**
     * Row to highlight when the folder opens; -1 means unset, and the default car's index is used
     * instead. It is set on the setter path and when a BeforeUpdateCar accepts a pick.
     */
    private int CurrentTrafficCarPisition=-1;

	public void setOnClickCar(BeforeUpdateCar beforeUpdateCar) {
		this.beforeUpdateCar = beforeUpdateCar;
	}

	/**
	 * Optional hook asked on each car pick; returning true takes over the pick, so the default car
	 * is left unchanged.
	 */
	public BeforeUpdateCar beforeUpdateCar;

    public OFActionBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Inflates with this view as the root, so the findViewById lookups below resolve inside
        // the title layout.
        LayoutInflater.from(context).inflate(R.layout.actionbartitle, this);
        mContext = context;
        setOrientation(VERTICAL);
        mLeftBtn = (ImageView)findViewById(R.id.actionbar_left_btn);
        mRightIbtn = (ImageView)findViewById(R.id.actionbar_right_ibtn);
        mCarBtn = (ImageButton)findViewById(R.id.actionbar_car_btn);
        mTitle = (TextView)findViewById(R.id.actionbar_title);
        mRightBtn = (TextView)findViewById(R.id.actionbar_rigth_btn);
        mRoadLenBtn = (TextView)findViewById(R.id.roadchange_icon);
        mLeftView = findViewById(R.id.actionbar_left);
        mRightView = findViewById(R.id.actionbar_rigth);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mLeftBtn.setOnClickListener(this);
        mCarBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mCenterBtn = (Button)findViewById(R.id.actionbar_center_btn);
        // The center button starts hidden and is only shown by setCenterBtnVisible.
        mCenterBtn.setVisibility(View.GONE);
        mCenterBtn.setOnClickListener(this);
        mRefreshBtn=(ImageButton)findViewById(R.id.actionbar_refresh_btn);
        actionbar_message_count=(Button)findViewById(R.id.actionbar_message_count);
        tvSend=(TextView)findViewById(R.id.tv_send);
        mOpenFolder = new OFOpenFolder(mContext);
        // The folder content is inflated with no parent; it is handed to the popup on the
        // car-button click, or attached to this bar only by addFolderView.
        mFolderView = LayoutInflater.from(mContext).inflate(R.layout.openfolder_cars, null);
        mListview = (HorizontalListView)mFolderView.findViewById(R.id.horizontallistview);
        relativeLayout=(RelativeLayout)findViewById(R.id.actionbarview);
        // Starts from the cars stored in preferences; if there are none, the empty list from the
        // field initializer stays.
        mPref = MyApplication.getPref();
        if (mPref.privateCars != null)
        {
            carDatas = mPref.privateCars;
        }
        mAdapter = new HListAdapter();
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Records the tapped row as highlighted before any check, even when the pick later
                // turns out to change nothing.
                mAdapter.setPosition(position);
                CarInfo info = mAdapter.getItem(position);
                if (info != null)
                {
                    // With no IActionBarCarItem registered through showCar or messageShowCar, a
                    // pick saves nothing; it only fires the listener and closes the folder.
                    if(mIActionBarCar != null)
					{
						// When the hook accepts the car, its index is kept for the next opening,
						// the folder closes and the listener fires, and the return skips the
						// default-car update below.
						if (beforeUpdateCar!=null&&beforeUpdateCar.onClickCar(info)){
							setCurrentTrafficCarPisition(position);
							mOpenFolder.dismiss();
							if (onCarClickListener != null)
							{
								onCarClickListener.onClick();
							}
							return;
						}
                        UserPrefenrence pre = MyApplication.getPref();
                        // Picking the car that is already the default does nothing here. Any other
                        // car is written to shared preferences with its list index, set as the
                        // application default, passed to the callback and announced by the two
                        // events.
                        if (!info.objId.equals(pre.defaultPrivObjId))
                        {
                            SharedPreferences sharePreferences = UserPrefenrence.getSharedPreferences(mContext);
                            SharedPreferences.Editor editor = sharePreferences.edit();
                            editor.putString("defaultPrivObjId", info.objId);
                            editor.putString("privIdName", info.idName);
                            editor.putString("privLpno", info.lpno);
                            editor.putInt("defaultPrivIndex", position);
                            // commit writes the preferences synchronously, so the values are
                            // stored before the events below are posted.
                            editor.commit();
                            MyApplication.setDefaultCar(info);
                            mIActionBarCar.actionCarItem(info);
                            EventBus.getDefault().post(new UpdateCarInfoFirstEvent(true));
                            EventBus.getDefault().post(new UpdateCarChangeEvent());
                        }
                    }
                }
                // Runs for every pick that did not go through the accepting hook, whether or not
                // the default changed.
                if (onCarClickListener != null)
                {
                    onCarClickListener.onClick();
                }
                mOpenFolder.dismiss();
            }
        });
        // The same placeholder drawable is used while loading and for an empty URI; images are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default)
                .showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory().cacheOnDisc()
                .build();
    }

    /**
     * @param textid  给中间按钮设置一个标题
     */
    public void setCenterBtn(int textid, OnClickListener l)
    {
        // Changes only text and listener; the button stays hidden unless setCenterBtnVisible is
        // also called.
        if (mCenterBtn != null)
        {
            mCenterBtn.setText(textid);
            mCenterBtn.setOnClickListener(l);
        }
    }

    /**
     *
     * @param stringID 路况按钮文字
     * @param l 路况按钮点击事件
     */
    public void setRoadlenIcon(String stringID,OnClickListener l)
    {
        if (mRoadLenBtn != null)
        {
            // Calling this shows the road button; setmRoadLenGone hides it again.
            mRoadLenBtn.setVisibility(View.VISIBLE);
            mRoadLenBtn.setText(stringID);
            mRoadLenBtn.setOnClickListener(l);
        }
    }


    /**
     * 设置带消息，根据消息数量有长方形和圆形两种模式

     */
    public  void  setMessageCount(int mesageCount){
        actionbar_message_count.setVisibility(View.VISIBLE);
        if(mesageCount>=10){
            if(mesageCount>99){
                actionbar_message_count.setText("99+");
            }else{
                actionbar_message_count.setText(""+mesageCount);
            }
            actionbar_message_count.setBackgroundResource(R.drawable.bg_message_retangle_type);
        }else{
            actionbar_message_count.setBackgroundResource(R.drawable.bg_message_circle_type);
            actionbar_message_count.setText(""+mesageCount);
        }

    }

    /**
     * 设置因为消息数量为0，得不到消息，设置消息数量的布局为Gone，不显示
     */
    public  void setMessageGone(){
        // Hides the badge; setMessageCount shows it again.
        actionbar_message_count.setVisibility(View.GONE);
    }

    public void setLeftBtn(int resid, OnClickListener l)
    {
        if (mLeftBtn != null)
        {
            // Replaces the listener set in the constructor, so clicks on this button no longer
            // reach onClick and no UpdateVche event is posted for them.
            mLeftBtn.setVisibility(View.VISIBLE);
            mLeftBtn.setImageResource(resid);
            mLeftBtn.setOnClickListener(l);
        }
    }

	public TabLayout getTabLayout() {
		return tabLayout;
	}

	/**
     * 显示刷新按钮并设置点击事件
     */
    public void setRefreshBtn(OnClickListener l){
        // Each setRefreshBtn overload makes the button visible; only the ones taking a listener
        // rebind its clicks.
        mRefreshBtn.setVisibility(View.VISIBLE);
        mRefreshBtn.setOnClickListener(l);
    }
    public void setRefreshBtn(int resId){
		mRefreshBtn.setImageResource(resId);
        mRefreshBtn.setVisibility(View.VISIBLE);
    }
    public void setRefreshBackground(){
		mRefreshBtn.setBackgroundResource(R.color.transparent);
		mRefreshBtn.setVisibility(View.VISIBLE);
	}
	public void setmCarBtnBackground(){
		mCarBtn. setBackgroundResource(R.color.transparent);
	}
	public void setRefreshBtn(int resId,OnClickListener onClickListener){
		mRefreshBtn.setOnClickListener(onClickListener);
		mRefreshBtn.setImageResource(resId);
		mRefreshBtn.setVisibility(View.VISIBLE);
	}

    /**
     * 设置刷新按钮显示
     */
    public void setRefreshBtnVisibility(){
        mRefreshBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 设置刷新按钮隐藏
     */
    public void setRefreshBtnGone(){
        mRefreshBtn.setVisibility(View.GONE);
    }

    public IActionBarCarItem getIAcitonBarCarItem()
    {
        return mIActionBarCar;
    }

    public IActionCarBtn getIActionCarBtn()
    {
        return mActionCarBtn;
    }

    public View getLeftView()
    {
        return mLeftView;
    }

    public View getRigthView()
    {
        return mRightView;
    }

    public ImageView getLeftBtn()
    {
        return mLeftBtn;
    }

    public ImageView getRightBtn()
    {
        return mRightIbtn;
    }

    public TextView getRightButton(){
        return mRightBtn;
    }

    public TextView getTitle()
    {
        return mTitle;
    }

    /**
     * The right area shows either the text button or the image button, never both; every
     * setRightBtn overload shows the area and the text button and hides the image button.
     */
    public void setRightBtn(int textid, OnClickListener l)
    {
        if (mRightBtn != null)
        {
            mRightView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.GONE);
            mRightBtn.setText(textid);
            mRightBtn.setOnClickListener(l);
        }
    }

    /**
     * The setRightImageBtn overloads do the reverse of setRightBtn: they show the image button and
     * hide the text button.
     */
    public void setRightImageBtn(OnClickListener l){
        if (mRightIbtn != null)
        {
            mRightView.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.GONE);
            mRightIbtn.setOnClickListener(l);
        }
    }
    public void setRightImageBtn(int resId){
        if (mRightIbtn != null)
        {
            mRightView.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.GONE);
            mRightIbtn.setImageResource(resId);
        }
    }
    public void setRightImageBackground(){
    	if (mRightIbtn!=null){
			mRightView.setVisibility(View.VISIBLE);
			mRightIbtn.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.GONE);
			mRightIbtn.setBackgroundResource(R.color.transparent);
		}
	}
    public void setRightImageBtn(int resId,OnClickListener l){
        if (mRightIbtn != null)
        {
            mRightView.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.VISIBLE);
            mRightIbtn.setImageResource(resId);
            mRightBtn.setVisibility(View.GONE);
            mRightIbtn.setOnClickListener(l);
        }
    }
    /**
     * Hides the whole right area along with both right buttons.
     */
    public void setRightImageBtnGone(){
        if (mRightIbtn != null)
        {
            mRightView.setVisibility(View.GONE);
            mRightIbtn.setVisibility(View.GONE);
            mRightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 使路况按钮消失
     */
    public void setmRoadLenGone(){
        if (mRoadLenBtn != null)
        {
            mRoadLenBtn.setVisibility(GONE);
        }
    }

    public void setRightBtn(String text, OnClickListener l)
    {
        if (mRightBtn != null)
        {
            mRightView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.GONE);
            mRightBtn.setText(text);
            mRightBtn.setOnClickListener(l);
        }
    }
    public void setRightBtn(String text, OnClickListener l,float textSize,int color)
    {

        if (mRightBtn != null)
        {
            mRightView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.GONE);
            mRightBtn.setText(text);
            mRightBtn.setTextSize(textSize);
            mRightBtn.setTextColor(color);
            mRightBtn.setOnClickListener(l);
        }
    }
    public void setRightBtn(String text, OnClickListener l,float textSize,int color,int backgroundImg)
    {

        if (mRightBtn != null)
        {
            mRightView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.GONE);
            mRightBtn.setText(text);
            mRightBtn.setTextSize(textSize);
            mRightBtn.setTextColor(color);
            mRightBtn.setOnClickListener(l);
            mRightBtn.setBackgroundResource(backgroundImg);
        }
    }

    public TextView getTvSend(){
    	if (tvSend!=null){
    		return   tvSend;
    	}else{
    		return  null;
    	}
		}
    public void setRightBtn(int textid)
    {
        if (mRightBtn != null)
        {
            mRightView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.GONE);
            mRightBtn.setText(textid);
        }
    }

    public void setRightBtn(final String text)
    {
        if (mRightBtn != null)
        {
            mRightView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.GONE);

			// The text is set through post, so it is applied later on the UI thread rather than
			// when this method returns.
			mRightBtn.post(new Runnable() {
				@Override
				public void run() {
					mRightBtn.setText(text);
				}
			});
        }
    }

    /**
     * 设置中间按钮为visible可见
     */
    public void setCenterBtnVisible(){
        if (mCenterBtn!=null){
            mCenterBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置中间按钮消失
     */
    public void setCenterBtnInVisible(){
        if (mCenterBtn!=null){
            // Only a visible button is hidden; any other state is left unchanged.
            if (mCenterBtn.getVisibility()== View.VISIBLE){
                mCenterBtn.setVisibility(GONE);
            }


        }
    }

    public void setTitles(int resId)
    {
        if (mTitle != null)
        {
            mTitle.setText(resId);
        }
    }

    public void setTitles(String title)
    {
        if (mTitle != null)
        {
            mTitle.setText(title);
        }
    }

    public TextView getTitlesView()
    {
        if (mTitle != null)
        {
            return mTitle;
        }
        return null;
    }

    /**
     * Reloads the car list from preferences and shows the switch icon only when there are two or
     * more cars; zero or one car hides the button. The adapter is not notified here.
     */
    public void setCarBtnIcon() {
        if (mPref.privateCars != null)
            carDatas = mPref.privateCars;
        else
            carDatas = new ArrayList<CarInfo>();
        mCarBtn.setVisibility(VISIBLE);
        if (carDatas.size() == 0)
            mCarBtn.setVisibility(View.GONE);
        else if (carDatas.size() == 1)
            mCarBtn.setVisibility(View.GONE);
        else if (carDatas.size() == 2) {
            mCarBtn.setImageResource(R.drawable.home_nav_btn_car_change);
        } else if (carDatas.size() > 2) {
            mCarBtn.setImageResource(R.drawable.home_nav_btn_car_change);
        }
    }

    public void setCarImage(int resId)
    {
        mCarBtn.setImageResource(resId);
    }

    /**
     * Registers the pick callback and shows the car button for one or more cars; a null action
     * only hides the button and keeps any earlier callback. It uses carDatas as currently held,
     * without reloading.
     */
    public void showCar(IActionBarCarItem action)
    {
        if (action == null)
        {
            mCarBtn.setVisibility(View.GONE);
        }
        else
        {
            mIActionBarCar = action;
            if (carDatas.size() == 0)
                mCarBtn.setVisibility(View.GONE);
            else
                mCarBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as showCar, except the button needs at least two cars to be shown.
     */
    public void messageShowCar(IActionBarCarItem action)
    {
        if (action == null)
        {
            mCarBtn.setVisibility(View.GONE);
        }
        else
        {
            mIActionBarCar = action;
            if (carDatas.size() <= 1)
                mCarBtn.setVisibility(View.GONE);
            else
                mCarBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This callback runs after the popup or listener on each car-button click.
     */
    public void setBarCar(IActionCarBtn action)
    {
        mActionCarBtn = action;
    }

    public void hideCar()
    {
        mCarBtn.setVisibility(View.GONE);
    }
    public void setnoBackground()
    {
        // Makes the bar background transparent and clears the title text.
        findViewById(R.id.actionbarview).setBackgroundColor(getResources().getColor(R.color.transparent));
        setTitles("");
    }

	public void setnoBackgroundColor(int color) {
		findViewById(R.id.actionbarview).setBackgroundColor(color);
	}

    /**
     * Adapter over carDatas that marks one highlighted row. curPosition starts at 0, so the first
     * row is highlighted until setPosition is called.
     */
    private class HListAdapter  extends BaseAdapter{

        private int curPosition = 0;
        public void setPosition(int pos) {
            this.curPosition = pos;
        }

        @Override
        public int getCount()
        {
            return carDatas.size();
        }

        @Override
        public CarInfo getItem(int position)
        {
            return carDatas.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Rows are recycled: a new row stores its views in a ViewHolder tag, and a reused row
            // reads them back instead of looking them up again.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext).inflate( R.layout.openfolder_item, null);
                holder = new ViewHolder();
                holder.layout = convertView.findViewById(R.id.caritemlayout);
                holder.imagview = (ImageView)convertView.findViewById(R.id.imgicon);
                holder.txtview = (TextView)convertView.findViewById(R.id.lpno);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            CarInfo info = getItem(position);
            holder.txtview.setText(info.getLpnoName());
            // The image URL is the base URL from the init preferences joined directly to the car's
            // picture path.
            ImageLoader.getInstance().displayImage(MyApplication.getInitPref().vehicle_picUrl + info.picture, holder.imagview, options);

            // The highlighted row gets a dark gray background. The other branch resets it to
            // transparent so a recycled row does not keep an old highlight.
            if (position == curPosition) {
                holder.layout.setBackgroundColor(Color.parseColor("#3A3A3A"));
            } else {
                // Clears any highlight a recycled row may carry.
                holder.layout.setBackgroundColor(Color.TRANSPARENT);
            }

            return convertView;
        }

    }

    /**
     * Registered in the constructor for the left, car, right text and center buttons, until a
     * setter replaces their listener. UpdateVche is posted on every click that reaches this
     * handler, but only the car button gets further handling.
     */
    @Override
    public void onClick(View v)
    {
    	EventBus.getDefault().post(new UpdateVche());
        // An OnCarClickListener, when set, replaces the folder popup. Otherwise the popup opens
        // over the activity's decor view, or over the parent ActivityGroup's decor view when the
        // activity is hosted in one.
        if (v.equals(mCarBtn))
        {
            // The cast needs the context this bar was created with to be an Activity.
            Activity activity = (Activity)mContext;
            if (onCarClickListener != null)
            {
                onCarClickListener.onClick();
            }
            else
            {
                View backgroundview;
                if (activity.getParent() instanceof ActivityGroup)
                    backgroundview = ((ActivityGroup)activity.getParent()).getWindow().getDecorView();
                else
                    backgroundview = activity.getWindow().getDecorView();
                mOpenFolder.openFolderView(findViewById(R.id.actionbarview), backgroundview, mFolderView,
                        (int)getResources().getDimension(R.dimen.openfolderheigth), 1);
            }
            if (mActionCarBtn != null)
            {
                mActionCarBtn.onClick();
            }
            // The list is reloaded after the popup is opened, and the adapter is notified so the
            // rows match the current preferences.
            if (mPref.privateCars != null)
                carDatas = mPref.privateCars;
            else
                carDatas = new ArrayList<CarInfo>();
            mAdapter.notifyDataSetChanged();
            // After 10 ms the list scrolls to and highlights the remembered row, or the default
            // car's row when none is remembered. For example, with CurrentTrafficCarPisition at -1
            // and the default car third in the list, row 2 is chosen.
            mListview.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                	int pos;
                	if (CurrentTrafficCarPisition>=0){
                		pos=CurrentTrafficCarPisition;
					}else{
						pos = getDefalutCarPosition();
					}

					mListview.scrollPositon(pos);
                    mAdapter.setPosition(pos);
                    mAdapter.notifyDataSetChanged();
                }
            }, 10);
            
            MobclickAgent.onEvent(mContext, "eventid_change_car");
        }
    }

    private class ViewHolder
    {
        public View layout;
        public ImageView imagview;
        public TextView txtview;
    }

    public void addFolderView()
    {
        addView(mFolderView);
    }

    public View getFolderView()
    {
        return mFolderView;
    }

    /**
     * Returns the index of the first car whose objId equals the application default car's. It
     * returns 0 when there is no default or no match, so in that case the first row is
     * highlighted.
     */
    private int getDefalutCarPosition()
    {
        int pos = 0;
        CarInfo car = MyApplication.getDefaultCar();
        if (car != null)
        {
            for (int i = 0; i < carDatas.size(); i++)
            {
                CarInfo temp = carDatas.get(i);
                if (temp.objId.equals(car.objId))
                {
                    pos = i;
                    return pos;
                }
            }
        }
        else
        {
            return pos;
        }
        return pos;
    }

    OnCarClickListener onCarClickListener;

    public OnCarClickListener getOnCarClickListener()
    {
        return onCarClickListener;
    }

    public void setOnCarClickListener(OnCarClickListener onCarClickListener)
    {
        this.onCarClickListener = onCarClickListener;
    }

    /**
     * When set, it is called instead of opening the folder on a car-button click, and again after
     * each car pick.
     */
    public interface OnCarClickListener
    {
        void onClick();
    }

    public interface  BeforeUpdateCar{
		boolean onClickCar(CarInfo car);
	}

	@SuppressLint("NewApi")
	public void setActionBarBackground(Drawable actionBarBackground){
    	// setBackground exists from API 16; older versions use setBackgroundDrawable.
    	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {

			relativeLayout.setBackground(actionBarBackground);
		}else{
			relativeLayout.setBackgroundDrawable(actionBarBackground);

		}
	}

    /**
     * Once a value of 0 or more is set, it is used instead of the default car's index each time
     * the folder opens.
     */
    public void setCurrentTrafficCarPisition(int currentTrafficCarPisition) {
        CurrentTrafficCarPisition = currentTrafficCarPisition;
    }
}
