/*
 * Shows the selected car's picture, status and name, and sends remote control commands for it. A
 * car change sets curCar from the default car and calls check. check picks one of three paths. If
 * every stored picture file exists, the pictures rotate through Rotate360Helper. If some files are
 * missing, a static picture is shown and the download service is started. If no pictures are
 * stored, the list is requested from the server, and uiSuccess saves it and starts the download.
 * Requests go through netPost under a thread name, and uiSuccess and uiError route each reply by
 * that name. The last status reply is kept in status, which controlCar checks before sending a
 * command.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarType;
import com.tordalia.app.bean.DoorStatusBean;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.Vechicle360picModel;
import com.tordalia.app.bean.Vehicle360Bean;
import com.tordalia.app.bean.ZhVehicleStatusBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.service.Vehicle360DownloadService;
import com.tordalia.app.ui.activity.AddCarNewActivity;
import com.tordalia.app.ui.activity.BindVehicleActivity;
import com.tordalia.app.ui.activity.DetectionActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.view.Rotate360Helper;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.zhihuichelian.R;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import xcoding.commons.ui.ToastManager;

/**
 * 控车页面
 */
@Deprecated
public class ControlFragment extends BaseFragment implements View.OnClickListener, IActionBarCarItem, IActionCarBtn {

    private static final String TAG = "ControlFragment";
    private RecyclerView mRecyclerView;
    private List<String> mStringList;
    private ImageView mImg;
    private View vRightArrow;
    private TextView statusText;

    boolean isFristIn = true;

    private List<CarInfo> cars;
    /**
     * The car every request and command uses. It is set by car-change events and actionCarItem,
     * and null means no car, which check, checkCarStatus and controlCar each handle on their own.
     */
    private CarInfo curCar;
    private TextView carTypeText;
    /**
     * Built in onActivityCreated and used by displayHolderImg, so the logo placeholder shows while
     * a picture loads or when its URL is empty.
     */
    private DisplayImageOptions options;
    /**
     * Created the first time check finds every picture file present, then reused through
     * setNewData for later picture sets.
     */
    private Rotate360Helper rotate360Helper;
    /**
     * Last status code from a zhVehicleStatus reply. It is -1 until a reply arrives and again
     * after a car change, and the value 1 makes controlCar refuse commands.
     */
    private int status=-1;
    /**
     * The only arrow this class toggles; it is visible only while the rotating picture mode is
     * active.
     */
    private View vleftArrow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control, container, false);
        mImg = (ImageView) view.findViewById(R.id.img_car);
        // A view made again gets a helper of its own on its own image.
        rotate360Helper = null;
        initView(view);
        return view;
    }
    
    /**
     * Every control button sends its clicks to onClick, which tells them apart by view id.
     */
    private void initView(View view){
        statusText=(TextView) view.findViewById(R.id.car_status_text);
        carTypeText=(TextView) view.findViewById(R.id.car_type_text);
        vleftArrow = view.findViewById(R.id.left_arrow);
        view.findViewById(R.id.img_search).setOnClickListener(this);
        view.findViewById(R.id.img_light).setOnClickListener(this);
        view.findViewById(R.id.img_mingdi).setOnClickListener(this);
        view.findViewById(R.id.img_jiance).setOnClickListener(this);
        view.findViewById(R.id.img_close_door).setOnClickListener(this);
        view.findViewById(R.id.img_open_door).setOnClickListener(this);
    }

    private void setCars() {

        String mycar = UserPrefenrence.getSharedPreferences(getContext()).getString("mycars", "");
        Type listType = new TypeToken<ArrayList<CarInfo>>() {
        }.getType();
        cars = OFJsonUtil.fromJson(mycar, listType);

    }

    /**
     * Any posted CarType event re-runs check, so the picture mode is worked out again from the
     * local records and files.
     */
    public void onEventMainThread(CarType carType) {
        check();
    }

    private void check() {
        // Hidden first so the arrow only comes back when the all-downloaded branch below shows it.
        setArrowVisible(View.GONE);
        if (curCar != null) {
            // Stored picture records for this product and colour; an empty or null list means none
            // were ever saved.
            final List<Vechicle360picModel> data = Vehicle360DownloadService.checkPicList(curCar.productId, curCar.color);
            if (data != null && !data.isEmpty()) {
                boolean isAllDownload = true;
                List<Vechicle360picModel> undownloadList = new ArrayList<>();
                for (Vechicle360picModel model : data) {
                    // A record whose path is set but whose file is gone is queued for download
                    // again. A record with no path counts as not downloaded but is not queued. For
                    // example, with 36 records where one file is missing, isAllDownload becomes
                    // false and a list of one is reset.
                    if (!TextUtils.isEmpty(model.path)) {
                        File file = new File(model.path);
                        if (!file.exists()) {
                            undownloadList.add(model);
                            isAllDownload = false;
                        }
                    } else {
                        isAllDownload = false;
                    }
                }
                // Runs on every pass, including when the list is empty because every file exists.
                Vehicle360DownloadService.updateDownloadStatus(undownloadList, 0);
                if (isAllDownload) {
                    Logs.d(TAG, "all pic download");
                    // One helper per created view; onCreateView sets it back to null so it binds
                    // to the new image.
                    if (rotate360Helper == null) {
                        rotate360Helper = new Rotate360Helper(data, mImg);
                    }
                    setArrowVisible(View.VISIBLE);
                    rotate360Helper.setNewData(data);

                } else {
                    // Clears any rotation still showing, shows one static picture, and lets the
                    // service fetch the missing files.
                    reset360();
                    displayHolderImg();
                    Vehicle360DownloadService.startServiceWithData(getContext(), curCar.productId, curCar.color);
                }

            } else {
                // Nothing is stored for this product and colour, so the list is fetched; the reply
                // is handled under the same thread name in uiSuccess or uiError.
                String params = PackagePostData.vehiclePicByColor(curCar.color, curCar.productId);
                netPost("vehiclePicByColor", params, Vehicle360Bean.class);
            }

        } else {
            // No car: the logo drawable replaces any picture.
            reset360();
            displayIconImg();
            setArrowVisible(View.GONE);
        }

    }

    private void reset360() {
        if (rotate360Helper != null) {
            rotate360Helper.clearData();
        }

    }

    private void displayHolderImg() {
        // The URL is the configured picture prefix joined with curCar.picture, so curCar must be
        // set when this runs.
        ImageLoader.getInstance().displayImage(MyApplication.getInitPref().vehicle_picUrl + curCar.picture, mImg, options);
    }

    private void displayIconImg() {
        mImg.setImageResource(R.drawable.logo_holder);
    }

    private void setArrowVisible(int visible) {
        vleftArrow.setVisibility(visible);
    }

    /**
     * The selected car changed: re-read the default car, then refresh the pictures, the status
     * request and the name label. A picture list still to come for the previous car is dropped,
     * and its status no longer counts.
     */
    public void onEventMainThread(UpdateCarChangeEvent event) {
        Logs.d(TAG, "UpdateCarChangeEvent");
        cancelNet("vehiclePicByColor");
        status = -1;
        curCar = MyApplication.getDefaultCar();
        check();
        checkCarStatus();
        updateCarText(curCar);
    }

    /**
     * Joins brand, product and series with single spaces, for example A, B, C gives "A B C", and
     * shows the result of AndroidUtils.filterCarType. If the filter returns empty text, the
     * unknown-type string is shown instead.
     */
    private void updateCarText(CarInfo curCar) {

        if (curCar == null) {
            carTypeText.setVisibility(View.GONE);
        } else {
            StringBuilder _name = new StringBuilder();
            _name.append(curCar.brandName).append(" ").append(curCar.productName).append(" ")
                    .append(curCar.seriesName);
            carTypeText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(AndroidUtils.filterCarType(_name.toString()))) {
                carTypeText.setText(AndroidUtils.filterCarType(_name.toString()));
            } else {
                carTypeText.setText(getString(R.string.unknowCartype));
            }
        }
    }

    /**
     * Called on resume, when the fragment becomes visible and on car change, so the status may be
     * requested several times; with no car nothing is sent.
     */
    private void checkCarStatus() {
        if (curCar != null) {
            String params = PackagePostData.zhVehicleStatus(curCar.objId);
            netPost("zhVehicleStatus", params, ZhVehicleStatusBean.class);
        }
    }

    /**
     * Each branch matches the thread name that was given to netPost for the request.
     */
    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if (msg.threadName.equals("getDoorStatus")) {
            DoorStatusBean responsebean = (DoorStatusBean) msg.responsebean;
        } else if ("controlVehicle".equals(msg.threadName)) {
            Logs.d(TAG,"control success");
            ToastManager.showShort(getContext(), getString(R.string.order_success));
        } else if ("vehiclePicByColor".equals(msg.threadName)) {
            Vehicle360Bean bean = (Vehicle360Bean) msg.responsebean;
            // An empty list saves nothing, so the next check with no stored records asks the
            // server again.
            if (bean.detail.dataList == null || bean.detail.dataList.isEmpty()) {
                displayHolderImg();
            } else {
                // Rows are saved before the service starts, so the service can find them by the
                // current product and colour.
                saveColorPic(bean);
                Vehicle360DownloadService.startServiceWithData(getContext(), curCar.productId, curCar.color);
            }

        }else if ("zhVehicleStatus".equals(msg.threadName)) {
            ZhVehicleStatusBean bean=(ZhVehicleStatusBean) msg.responsebean;
            // Stored before the label is updated, so controlCar sees the new value on the next
            // tap.
            status=bean.detail.status;
            statusText.setVisibility(View.VISIBLE);
            // Codes 0, 1 and 2 each map to their own string; any other code hides the label.
            if(bean.detail.status==0){
                statusText.setText(getString(R.string.car_status1));
            }else if(bean.detail.status==1){
                statusText.setText(getString(R.string.car_status2));
            }else if(bean.detail.status==2){
                statusText.setText(getString(R.string.car_status3));
            }else{
                statusText.setVisibility(View.INVISIBLE);
                statusText.setText(getString(R.string.unkown));
            }
        }else if ("getLastVehicleExamV1".equals(msg.threadName)) {
            GetLastVehicleExamV1Bean bean = (GetLastVehicleExamV1Bean)msg.responsebean;
            String examScore;
            String examResultType = bean.detail.examResultType;
            // Only result type "1" opens the detection screen with the score as an extra; any
            // other type shows a no-data toast.
            if ("1".equals(examResultType)) {
                examScore = bean.detail.examScore;
            }
            else {
                examScore = "--";
            }
            if ("1".equals(examResultType)) {
                Intent intent = new Intent(getActivity(), DetectionActivity.class);
                intent.putExtra("scoreValue", examScore);
                startActivity(intent);
            }
            else {
                Toast.makeText(getActivity(), getString(R.string.no_vehicle_data), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Writes one row per returned image in a single ActiveAndroid transaction. Each row is tagged
     * with the current car's colour and product and has download status 0, which is what
     * checkPicList and the download service later look up. setTransactionSuccessful must come
     * before endTransaction for the rows to be committed.
     */
    private void saveColorPic(Vehicle360Bean bean) {
        ActiveAndroid.beginTransaction();
        for (Vehicle360Bean.Vehicle360Img data : bean.detail.dataList) {
            Vechicle360picModel model = new Vechicle360picModel();
            model.url = data.imageUrl;
            model.colorName = curCar.color;
            model.productId = curCar.productId;
            model.imageId = data.imageId;
            model.orderId = data.dispalyOrder;
            model.downloadStatus = 0;
            model.save();
        }
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }

    /**
     * A failed status request hides the label, and a failed picture request falls back to the
     * static picture; every other failure goes to the base handler.
     */
    @Override
    public void uiError(OFNetMessage msg) {
        if ("zhVehicleStatus".equals(msg.threadName)) {
            statusText.setVisibility(View.INVISIBLE);
            statusText.setText(getString(R.string.unkown));
        }else if ("vehiclePicByColor".equals(msg.threadName)) {
            reset360();
            displayHolderImg();
        } else {
            super.uiError(msg);
        }
    }

    private void getDoorStatus() {
        if (curCar != null && !TextUtils.isEmpty(curCar.deviceId)) {
            String params = PackagePostData.getDoorStatus(curCar.deviceId);
            netPost("getDoorStatus", params, DoorStatusBean.class);
        }
    }

    /**
     * Control type codes passed unchanged to PackagePostData.controlVehicle, one for each control
     * button in onClick.
     */
    private static final String CONTROL_SEARCH="1";
    private static final String CONTROL_LIGHT="2";
    private static final String CONTROL_MIDING="3";
    private static final String CONTROL_CLOSE="4";
    private static final String CONTROL_OPEN="5";
    /**
     * The checks run in order: with no car a dialog offers the add-car screen, with no device id a
     * toast is shown, and with status 1 another toast is shown. Only then are the progress HUD and
     * request sent. An unknown status of -1 does not block, and success shows a toast in
     * uiSuccess.
     */
    private void controlCar(final String controlType){
        if(curCar==null){
            OFAlertDialog tipDialog = new OFAlertDialog(getActivity());
            tipDialog.setTitles(R.string.remind);
            tipDialog.setMessage(R.string.frist_add_car);
            tipDialog.setPositiveButton(R.string.go_to, new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddCarNewActivity.class);
                    startActivity(intent);
                }
            });
            tipDialog.setNegativeButton(getString(R.string.button_cancel));
            tipDialog.show();
        } else if (TextUtils.isEmpty(curCar.deviceId)) {
            ToastManager.showShort(getContext(), R.string.no_device_can_not_control);
        } else if (status==1){
            ToastManager.showShort(getContext(), R.string.not_support_in_driving);
        } else {
            showProgressHUD("controlVehicle");
            String params = PackagePostData.controlVehicle(curCar.deviceId, controlType);
            netPost("controlVehicle", params, OFBaseBean.class);
        }
  
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received for the fragment's
        // whole lifetime, not just while its view exists; this runs again when the view is made
        // again, and registers only the first time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // No scaling, memory caching, and the logo as placeholder for both the loading and the
        // empty-URL cases.
        options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.NONE)
                .showStubImage(R.drawable.logo_holder).showImageForEmptyUri(R.drawable.logo_holder)
                .cacheInMemory().build();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the one registration made in onActivityCreated.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_open_door:
            controlCar(CONTROL_OPEN);
            break;
        case R.id.img_close_door:
            controlCar(CONTROL_CLOSE);
            break;
        case R.id.img_mingdi:
            controlCar(CONTROL_MIDING);
            break;
            
        case R.id.img_jiance:
            // With no private cars, the host activity must be a MainTabActivity for the cast to
            // hold. Otherwise the bound state of the default car decides between fetching the last
            // exam and offering the bind screen for its objId.
            if (MyApplication.getPref().privateCars == null || MyApplication.getPref().privateCars.isEmpty()) {
                ((MainTabActivity) getActivity()).showSkipDialog(
                        R.string.condition_index_notice_no_vehicle, false, null);
            }
            else {
                if (MyApplication.getDefaultCar().isBinded()) {
                    getLastVehicleExam();
                }
                else {
                    OFAlertDialog dialog = new OFAlertDialog(getActivity());
                    dialog.setTitles(R.string.notice);
                    dialog.setMessage(getString(R.string.condition_index_notice_no_bind_vehicle));
                    dialog.setPositiveButtonListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(getActivity(), BindVehicleActivity.class);
                            intent.putExtra("objId", MyApplication.getDefaultCar().objId);
                            startActivity(intent);
                        }
                    });
                    dialog.show();
                }

            }

            break;
        case R.id.img_search:
            controlCar(CONTROL_SEARCH);
            break;
        case R.id.img_light:
            controlCar(CONTROL_LIGHT);
            break;

        default:
            break;
        }
    }

    /**
     * Required by IActionCarBtn; it has no action here.
     */
    @Override
    public void onClick() {

    }

    /**
     * Only replaces curCar; pictures, status and name are not refreshed until a later call such as
     * check or checkCarStatus.
     */
    @Override
    public void actionCarItem(CarInfo car) {
        curCar = car;
    }
    
    /**
     * With no car or an empty objId nothing is sent, and the button gives no feedback.
     */
    private void getLastVehicleExam() {
        String objId = (curCar == null) ? "" : curCar.objId ;
		if (!TextUtils.isEmpty(objId))
		{
			String params = PackagePostData.getLastVehicleExamV1(objId);
			netPost("getLastVehicleExamV1", params, GetLastVehicleExamV1Bean.class);
		
		}
        
    }

    /**
     * Each time the fragment is marked visible to the user, the status is fetched again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logs.d(TAG, "setUserVisibleHint--" + isVisibleToUser);
        if (isVisibleToUser) {
            checkCarStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logs.d(TAG, "control fragment-- onresume");
        checkCarStatus();
    }

}
