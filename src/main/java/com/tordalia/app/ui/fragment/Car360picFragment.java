/*
 * Shows a 360-degree picture set for the current car that can be turned, along with the car's
 * movement status and a label naming its type. check() looks up stored picture records for the
 * car's product id and color. If there are none, it asks the server for the list, saves one record
 * per image and starts Vehicle360DownloadService. If some files are missing, it restarts that
 * service. Only when every file exists does it give the list to Rotate360Helper and show the
 * arrow. The car comes from actionCarItem or, on a car change, from the application's default car.
 * uiSuccess and uiError route each reply by its request name.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.Vechicle360picModel;
import com.tordalia.app.bean.Vehicle360Bean;
import com.tordalia.app.bean.ZhVehicleStatusBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.service.Vehicle360DownloadService;
import com.tordalia.app.ui.activity.DetectionActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.view.Rotate360Helper;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.zhihuichelian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Car360picFragment extends BaseFragment implements View.OnClickListener, IActionBarCarItem, IActionCarBtn {
    private ImageView     mImg;
    boolean               isFristIn = true;
    /**
     * Created in check() the first time a complete picture list is found for the current view,
     * then given each later list through setNewData.
     */
    private Rotate360Helper rotate360Helper;
    /**
     * Null means no car: check() shows the logo, and checkCarStatus sends no request.
     */
    private CarInfo       curCar;
    private View          vleftArrow;
    private TextView      statusText;
    private View          vRightArrow;
    private List<String>  mStringList;
    private TextView carTypeText;
    /**
     * Built in onActivityCreated: no scaling, with the logo shown while loading and for an empty
     * URI, and cached in memory.
     */
    private DisplayImageOptions options;

    private static final String TAG = "Car360picFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_360pic, container, false);
        mImg = (ImageView) view.findViewById(R.id.img_car);
        // A view made again gets a helper of its own on its own image.
        rotate360Helper = null;
        initView(view);
        return view;
    }

    private void initView(View v) {
        statusText = (TextView) v.findViewById(R.id.car_status_text);
        carTypeText = (TextView) v.findViewById(R.id.car_type_text);
        vleftArrow = v.findViewById(R.id.left_arrow);

    }

    /**
     * Re-runs check() for the car already set, without picking a new one.
     */
    public void onEventMainThread(CarType event) {
        check();
    }

    private void check() {
        // The arrow is hidden first; only the branch where every file exists shows it again.
        setArrowVisible(View.GONE);
        if (curCar != null) {
            // Records are keyed by product id and color, so the same product in another color
            // looks up a separate set.
            List<Vechicle360picModel> list = Vehicle360DownloadService.checkPicList(curCar.productId, curCar.color);
            if (list == null || list.isEmpty()) {
                // The old frames are cleared so the previous car is not shown while the list is
                // fetched.
                reset360();
                String json = PackagePostData.vehiclePicByColor(curCar.color, curCar.productId);
                // "vehiclePicByColor" is the name that uiSuccess and uiError match and that the
                // car-change handler cancels.
                netPost("vehiclePicByColor", json, Vehicle360Bean.class);


            } else {
                //文件存在,但可能文件被删了
                boolean flogAll = true;
                // Holds only records whose path is set but whose file is gone. A record with an
                // empty path marks the set incomplete without being added. Example: 36 records, 2
                // deleted files and 1 empty path give flogAll false and 2 entries here.
                List<Vechicle360picModel> undownloadlist = new ArrayList<>();
                for (Vechicle360picModel vechicle360picModel : list) {
                    if (!TextUtils.isEmpty(vechicle360picModel.path)) {
                        File file = new File(vechicle360picModel.path);
                        if (!file.exists()) {
                            flogAll = false;
                            undownloadlist.add(vechicle360picModel);
                        }
                    } else {
                        flogAll = false;
                    }
                }

                // Runs even when every file exists, and then passes an empty list.
                Vehicle360DownloadService.updateDownloadStatus(undownloadlist, 0);

                if (flogAll) {
                    Logs.d(TAG, "all pic download");

                    if (rotate360Helper == null) {
                        rotate360Helper = new Rotate360Helper(list, mImg);
                    }
                    setArrowVisible(View.VISIBLE);
                    rotate360Helper.setNewData(list);
                } else {
                    reset360();
                    displayHolderImg();
                    // Restarts the download for the same product and color while the car's own
                    // picture stands in.
                    Vehicle360DownloadService.startServiceWithData(getContext(), curCar.productId, curCar.color);

                }
            }
        } else {
            reset360();
            // With no car, the bundled logo replaces any network image.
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
        mImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The URL is the vehicle_picUrl prefix from the init preferences followed by the car's
        // picture field. It reads curCar, so it needs a current car.
        ImageLoader.getInstance().displayImage(MyApplication.getInitPref().vehicle_picUrl + curCar.picture, mImg, options);

    }

    private void displayIconImg() {
        mImg.setImageResource(R.drawable.logo_holder);
        mImg.setScaleType(ImageView.ScaleType.FIT_CENTER);

    }

    private void setArrowVisible(int visible) {
        // Only the left arrow is found in initView, so it is the only one toggled.
        vleftArrow.setVisibility(visible);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void actionCarItem(CarInfo carinfo) {
        // Only stores the car; the picture and status change on the next check() or
        // checkCarStatus().
        curCar = carinfo;
    }

    /**
     * The new car is read from the application's default car, not from the event. Pictures, status
     * and label are then all refreshed for it; a picture list still to come for the previous car
     * is dropped, and its status no longer counts.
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
     * Uses the series name if there is one, otherwise brand, a space and product name; for example
     * "B" and "P" give "B P". The result goes through AndroidUtils.filterCarType, and an empty
     * result shows the unknown-type text. A null car hides the label.
     */
    private void updateCarText(CarInfo carInfo) {
        if (carInfo == null) {
            carTypeText.setVisibility(View.GONE);
        } else {
            StringBuilder carinfoBuilder = new StringBuilder();
            if (TextUtils.isEmpty(carInfo.seriesName)) {
                carinfoBuilder.append(carInfo.brandName).append(" ").append(carInfo.productName);
            } else {
                carinfoBuilder.append(carInfo.seriesName);
            }
            carTypeText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(AndroidUtils.filterCarType(carinfoBuilder.toString()))) {
                carTypeText.setText(getString(R.string.unknowCartype));
            } else {
                carTypeText.setText(AndroidUtils.filterCarType(carinfoBuilder.toString()));
            }
        }
    }

    /**
     * Stays -1 until the car's first status response and keeps the last value after a failed
     * request.
     */
    private int status = -1;
    private List<CarInfo> cars;

    /**
     * Sent on resume, when the page becomes visible and on a car change, so the status text
     * follows the current car.
     */
    private void checkCarStatus() {
        if (curCar != null) {
            String json = PackagePostData.zhVehicleStatus(curCar.objId);
            netPost("zhVehicleStatus", json, ZhVehicleStatusBean.class);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        super.uiSuccess(netMessage);
        if ("vehiclePicByColor".equals(netMessage.threadName)) {
            Vehicle360Bean vehicle360Bean = (Vehicle360Bean) netMessage.responsebean;

            // A non-empty list is saved and downloaded for curCar at reply time. The car-change
            // handler cancels this request before switching, so the reply matches the car. An
            // empty list leaves only the car's own picture.
            if (vehicle360Bean.detail.dataList != null && !vehicle360Bean.detail.dataList.isEmpty()) {
                saveColorPic(vehicle360Bean);
                Vehicle360DownloadService.startServiceWithData(getContext(), curCar.productId, curCar.color);
            } else {
                displayHolderImg();
            }
        } else if ("zhVehicleStatus".equals(netMessage.threadName)) {

            ZhVehicleStatusBean body = (ZhVehicleStatusBean) netMessage.responsebean;
            // Stored before display, so isCarMove follows every reply. Values 0, 1 and 2 pick the
            // three status texts; any other value is kept but hides the text.
            status = body.detail.status;
            statusText.setVisibility(View.VISIBLE);
            if (body.detail.status == 0) {
                statusText.setText(getString(R.string.car_status1));
            } else if (body.detail.status == 1) {
                statusText.setText(getString(R.string.car_status2));
            } else if (body.detail.status == 2) {
                statusText.setText(getString(R.string.car_status3));
            } else {
                // INVISIBLE, unlike GONE, keeps the text's space in the layout.
                statusText.setVisibility(View.INVISIBLE);
                statusText.setText(getString(R.string.unkown));
            }
        }else if ("getLastVehicleExamV1".equals(netMessage.threadName)) {

            // An exam result type of "1" opens DetectionActivity with the score under
            // "scoreValue"; any other type shows a no-data toast.
            GetLastVehicleExamV1Bean bean = (GetLastVehicleExamV1Bean) netMessage.responsebean;
            String scoreVale  ;

            String type = bean.detail.examResultType;
            if ("1".equals(type)) {
                scoreVale = bean.detail.examScore;
            } else {
                scoreVale = "--";
            }
            if ("1".equals(bean.detail.examResultType)) {
                Intent intent = new Intent(getActivity(), DetectionActivity.class);
                intent.putExtra("scoreValue" , scoreVale);
                startActivity(intent);
            }else {
                Toast.makeText(getActivity(),getString(R.string.no_vehicle_data),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves one record per image under the current car's product id and color, with the display
     * order as orderId and download status 0 so the service will fetch it.
     */
    private void saveColorPic(Vehicle360Bean vehicle360Bean) {

        //SQLite数据库的操作默认有自己的事务管理，如果每次add操作都会新打开一次事务，增删改数据时，都会重新打开并开启事务（Transaction），导致性能大幅下降。
        //启用事务后，可以大幅提升数据库的性能
        ActiveAndroid.beginTransaction();

        // Example: 36 images give 36 saves inside one transaction, which commits once at
        // endTransaction.
        for (Vehicle360Bean.Vehicle360Img vehicle360Img : vehicle360Bean.detail.dataList) {
            Vechicle360picModel model = new Vechicle360picModel();
            model.url = vehicle360Img.imageUrl;
            model.colorName = curCar.color;
            model.productId = curCar.productId;
            model.imageId = vehicle360Img.imageId;
            model.orderId = vehicle360Img.dispalyOrder;
            model.downloadStatus = 0;
            model.save();
        }
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }

    @Override
    public void uiError(OFNetMessage netMessage) {
        // A failed status request hides the text, while status keeps its last value.
        if ("zhVehicleStatus".equals(netMessage.threadName)) {
            statusText.setVisibility(View.INVISIBLE);
            statusText.setText(getString(R.string.unkown));
        } else if ("vehiclePicByColor".equals(netMessage.threadName)) {
            // A failed list request clears any frames and falls back to the car's single picture.
            reset360();
            displayHolderImg();
        } else {
            // Failures of any other request go to the base class.
            super.uiError(netMessage);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can still arrive after the view
        // is gone; this runs again when the view is made again, and registers only the first time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.NONE).showStubImage(R.drawable.logo_holder).showImageForEmptyUri(R.drawable.logo_holder)
                .cacheInMemory().build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logs.d(TAG, "setUserVisibleHint--" + isVisibleToUser);
        if (isVisibleToUser) {
            // Also called from onResume, so one appearance can send two status requests.
            checkCarStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logs.d(TAG, "control fragment-- onresume");
        checkCarStatus();
    }

    /**
     * False while status is -1 and for every value other than 1.
     */
    public boolean isCarMove() {
        return status == 1;
    }
}
