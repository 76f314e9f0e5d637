/*
 * Runs a vehicle check screen: a timed scan animation that scrolls through fault codes read from a
 * raw JSON resource, then shows the car's latest exam score, star rating and a grouped list of
 * exam items fetched from the network. When a default car exists, onCreate builds the header,
 * footer and list and fires two requests, and uiSuccess routes each response by its request name
 * to fill the score, stars, share button and detail list. Tapping the header calls detection(). A
 * worker thread then posts messages to mHandler, which loads the fault rows, moves the message
 * text and list scroll by elapsed time, and at the end calls endView and restarts the star thread,
 * while a Timer fills a clip drawable alongside. The fields progress, mActive and
 * ratingBarProgress are shared between the worker threads and the main-thread handlers.
 * cancalProgress, finishView and onDestroy stop a scan by clearing mActive or forcing progress to
 * 100, and Back posts the current score on EventBus.
 */
package com.tordalia.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.VehicleExamBean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.event.UpdateDetectionEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.view.waveview.WaveHelper;
import com.tordalia.app.ui.view.waveview.WaveView;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.zhihuichelian.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetectionActivity extends ThreeShareActivity {

    /**
     * Zoom animation replayed on each star as ratingBarHandler lights it.
     */
    Animation anim_in;

    /**
     * Number of stars lit so far. ratingBarRunnable raises it on its own thread, and
     * ratingBarHandler reads it on the main thread to pick which star to light.
     */
    private int ratingBarProgress = 0;

    private FrameLayout progress_ll;
    /**
     * The clip drawable's level runs from 0 to 10000. The Timer in detection() raises it, and
     * endView and finishView reset it to 0.
     */
    private ClipDrawable clipDrawable;
    private ImageView img_clip;
    private TextView mTvStatus;
    private TextView mTvStatusDetail;

    private RelativeLayout scanning_rl;

    private Button shareBtn;// 分享

    private WaveView circle_progressview;

    private WaveHelper circle_progressviewHelper;

    private ImageButton actionbar_left_btn;

    private TextView tv_history;
    private TextView car_score;

    private TextView carbon_discharge;

    private LinearLayout day_price,month_report;

    private LinearLayout ll_star;

    /**
     * Empty when no default car is set. In that case onCreate skips all header and list setup, and
     * the history button only shows a toast.
     */
    private String objId;

    /**
     * The five star images in header order. Index i lights when ratingBarProgress reaches i+1.
     */
    ImageView[] vStars;

    private RelativeLayout detect_layout;

    private LinearLayout mLLTrouble;

    /**
     * The fault rows parsed from the raw resource. endView and finishView null it, so
     * scanTroublelist reloads it on each scan.
     */
    private JSONArray eachArray;

    private ListView troubleList;

    private RelativeLayout main_backgroud;

    private ImageView scanning_line;

    private TextView scan_message;

    private Animation scaleAnimation;

    /**
     * Each call to detection() replaces this with a new thread. cancalProgress and onDestroy set
     * it back to null after clearing mActive.
     */
    private Thread detectionThread;

    private Thread ratingBarThread;

    private DetectionAdapter mAdapter;

    private VehicleExamBean vehicleExamBean;

    private DetailAdapter mDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detection);
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scanning_line_anim);

        try {
            // examTime is read as seconds and turned into milliseconds, so "20" gives allTime
            // 20000. Any parse failure, including a null value, falls back to 15000.
            allTime = Integer.parseInt(MyApplication.getInitPref().examTime)*1000;
        } catch (Exception e) {
            allTime = 15*1000;
        }

        // On KitKat and later the status and navigation bars are made translucent, so the layout
        // draws behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        actionbar_left_btn = (ImageButton) findViewById(com.tordalia.network.R.id.actionbar_left_btn);
        actionbar_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no default car there is no history to show, so only a toast appears.
                if (TextUtils.isEmpty(objId)) {
                    Toast.makeText(DetectionActivity.this, R.string.has_not_add_car, Toast.LENGTH_LONG).show();
                } else {
                    startActivityForResult(new Intent(DetectionActivity.this, FaultHistoryListActivity.class), 0);
                    // Stops a running scan before the history screen takes over. onActivityResult
                    // later restores the result view.
                    cancalProgress();
                }
            }
        });
        scanning_rl = (RelativeLayout) findViewById(R.id.scanning_rl);
        scanning_line = (ImageView) findViewById(R.id.scanning_line);
        scan_message = (TextView) findViewById(R.id.scan_message);
        progress_ll = (FrameLayout) findViewById(R.id.progress_ll);
        img_clip = (ImageView) findViewById(R.id.img_clip);
        clipDrawable = (ClipDrawable) img_clip.getDrawable();
        troubleList = (ListView) findViewById(R.id.trouble);
        // The scan list is disabled so the user cannot scroll it. Only mHandler moves it, through
        // setSelection.
        troubleList.setEnabled(false);
        mAdapter = new DetectionAdapter(this);
        troubleList.setAdapter(mAdapter);
        main_backgroud = (RelativeLayout) findViewById(R.id.main_backgroud);


            // Everything below, including the header views, stars, mLLTrouble and the network
            // calls, is set up only when a default car exists.
            if (null == MyApplication.getDefaultCar()) {
                objId = "";
            } else {
                objId = MyApplication.getDefaultCar().objId;
                scanning_rl.setVisibility(View.GONE);
                tv_history.setEnabled(true);
                progress = 0;
                // The header is inflated without a parent and added to the detail ListView further
                // down, so it scrolls together with the exam rows.
                View headView = getLayoutInflater().inflate(R.layout.view_head_vehicleexam, null);
                mTvStatus=(TextView)headView.findViewById(R.id.tv_status);
                mTvStatusDetail=(TextView)headView.findViewById(R.id.tv_status_detail);
                shareBtn = (Button) headView.findViewById(R.id.share_btn);
                shareBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getString(R.string.status_exponent);
                        File file = AndroidUtils.DrawCacheView(DetectionActivity.this);
                        String content = "";
                        // A non-numeric mScore parses to -1 and so takes the third branch. For
                        // example, 85 picks content1, 70 picks content2 and 60 picks content3.
                        int scoreValue = parseScore(mScore);
                        if (scoreValue >= 80) {
                            content = getString(R.string.content1) + scoreValue + getString(R.string.scorevalue1);
                        } else if (scoreValue > 60 && scoreValue < 80) {
                            content = getString(R.string.content2) + scoreValue + getString(R.string.scorevalue2);
                        } else if (scoreValue <= 60) {
                            content = getString(R.string.content3) + scoreValue + getString(R.string.scorevalue3);
                        }
                        shareImage(DetectionActivity.this, content, file);
                    }
                });
                detect_layout = (RelativeLayout) headView.findViewById(R.id.detect_layout);
                detect_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both counters go back to 0 so the time-based progress and the star
                        // animation restart from the beginning for this new scan.
                        progress = 0;
                        ratingBarProgress=0;

                        // Starts the scanning line animation. endView and finishView cancel it
                        // when the scan ends.
                        scanning_line.startAnimation(scaleAnimation);
                        beginView();
                        detection();
                    }
                });

                // The score passed in by the caller. It may be null, and the wave falls back to 0
                // below. getLastVehicleExam overwrites it when its response arrives.
                mScore = getIntent().getStringExtra("scoreValue");
                circle_progressview = (WaveView) headView.findViewById(R.id.circle_progressview);
                circle_progressviewHelper = new WaveHelper(circle_progressview, TextUtils.isEmpty(mScore) ? 0 : Integer.valueOf(mScore));
                circle_progressviewHelper.start();

                car_score = (TextView) headView.findViewById(R.id.car_score);
                carbon_discharge = (TextView) headView.findViewById(R.id.carbon_discharge);
                day_price = (LinearLayout) headView.findViewById(R.id.day_price);
                month_report = (LinearLayout) headView.findViewById(R.id.month_report);
                day_price.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The price page needs at least one private car stored in preferences.
                        // Otherwise only a toast is shown.
                        if (MyApplication.getPref().privateCars != null && !"".equals(MyApplication.getPref().privateCars)) {
                            getVehicleDetail();
                        } else {
                            Toast.makeText(DetectionActivity.this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                month_report.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DetectionActivity.this, MessageMonthListActivity.class);
                        intent.putExtra("msgType", "55");
                        startActivity(intent);


                    }
                });


                ll_star = (LinearLayout) headView.findViewById(R.id.ll_star);
                ll_star.setVisibility(View.VISIBLE);
                anim_in = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
                // The five stars are kept in display order so vStars[n-1] is the n-th star.
                vStars = new ImageView[] { (ImageView) headView.findViewById(R.id.ratingBar1),
                        (ImageView) headView.findViewById(R.id.ratingBar2), (ImageView) headView.findViewById(R.id.ratingBar3),
                        (ImageView) headView.findViewById(R.id.ratingBar4), (ImageView) headView.findViewById(R.id.ratingBar5) };


                // This same list instance is handed to DetailAdapter. uiSuccess adds to it and
                // then notifies the adapter, without creating a new list.
                mVehicleExams=new ArrayList<>();
                mLLTrouble = (LinearLayout) findViewById(R.id.ll_trouble);
                mLLTrouble.setVisibility(View.VISIBLE);

                ListView listView=(ListView)findViewById(R.id.listview);


                mDetailAdapter=new DetailAdapter(mVehicleExams);
                // The header must be added before setAdapter. It takes ListView position 0, so
                // item positions are shifted by one.
                listView.addHeaderView(headView);
                View footView=getLayoutInflater().inflate(R.layout.view_textview,null);
                TextView textView=(TextView)footView.findViewById(R.id.tv);
                textView.setText("此指数是提供给车主参考的汽车状况综合指数，便于车主及时检查或保养车辆，结果仅供参考，如有疑问请详询4S店等专业检测机构。");
                listView.addFooterView(footView);
                listView.setAdapter(mDetailAdapter);


                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // skip header and footer rows
                        if(position!=0&&position!=mVehicleExams.size()+1){
                            // For example, with three exams, positions 1 to 3 map to indices 0 to
                            // 2, and position 4 is the footer.
                            --position;
                            if(mVehicleExams.get(position)!=null){
                                Intent intent=new Intent(DetectionActivity.this,DetectionDetailsActivity.class);
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("VehicleExam",mVehicleExams.get(position));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                });
                // Stars and status text first come from the passed-in score. ratingBar() then
                // lights countStarts stars one every 800 ms, and the two requests later refresh
                // both.
                setStar(mScore);
                ratingBar();
                getVehicleExamEvent();
                getLastVehicleExam();

            }

    }

    //跳转车价页面
    public void getVehicleDetail() {
        // objId is looked up again from the default car here instead of using the field. The
        // request is sent only when the car has an objId.
        String objId = "";
        if (null != MyApplication.getDefaultCar()) {
            objId = MyApplication.getDefaultCar().objId;
        }
        if (!TextUtils.isEmpty(objId)) {
            // The request name "vehicleProperty" is the key uiSuccess uses to recognise this
            // response.
            showProgressHUD("", "vehicleProperty");
            netPost("vehicleProperty", PackagePostData.vehicleProperty(objId), VehiclePropertyBean.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the history screen, any pending work is dropped. The stars restart from
        // zero and the result view is shown again.
        mHandler.removeCallbacks(detectionRunnable);
        ratingBarHandler.removeCallbacks(ratingBarRunnable);
        // ratingBar() starts a fresh thread whose first update comes after 800 ms, which is after
        // finishView has reset the stars, so they light up again one by one.
        ratingBarProgress=0;
        ratingBar();
        finishView();
    }

    /**
     * This runs on its own Thread, not on mHandler's queue. Message 3 is sent before any message 1
     * from the same thread, so startTime is set before the first update is handled. Progress is
     * written only on the main thread. The loop exits once progress reaches 100, which happens
     * either because time has run out or because finishView forced it, and once mActive is
     * cleared.
     */
    private Runnable detectionRunnable = new Runnable() {
        public void run() {
            scanTroublelist();
            mHandler.sendEmptyMessage(DETECTION_TROUBLE);

            while (progress < 100) {
                try {
                    // About 60 updates per second. Each update recomputes progress from the wall
                    // clock, so the number of loop passes does not affect timing.
                    Thread.sleep(TIME_OFFSET);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A cleared mActive (history opened, or the activity destroyed) ends the scan
                // without posting anything more.
                if (!mActive)
                    break;

                mHandler.sendEmptyMessage(DETECTION_UPDATE);
            }
            // The end is sent once the main thread has applied the last update.
            if (mActive) {
                mHandler.sendEmptyMessage(DETECTION_OVER);
            }
        }
    };

    /**
     * Loads the whole fault table from res/raw into memory and parses it as JSON. Any read or
     * parse error is only printed, which leaves eachArray unchanged.
     */
    private void scanTroublelist() {
        try {

            InputStream is = getResources().openRawResource(R.raw.trouble);
            // The buffer is sized from available() and filled by a single read().
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            String troubles = EncodingUtils.getString(buffer, "UTF-8");
            // The table is an object whose "ROW" key holds an array. Each element has a code under
            // "c" and a description under "d".
            eachArray = new JSONObject(troubles).getJSONArray("ROW");
            mItemHeight = AndroidUtils.dip2px(getBaseContext(), 46);
            mItemFast = eachArray.length() / 100;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the scan thread and the clip Timer together. mActive must be true before the thread
     * starts, or its loop would exit right after the first sleep.
     */
    public void detection() {
        detectionThread = new Thread(detectionRunnable);
        mActive = true;
        detectionThread.start();
        // A local handler on the main thread. The Timer thread cannot touch the drawable directly,
        // so it sends messages here.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0x1233:
                    // Each tick adds 526. Nineteen ticks give 9994 and the twentieth passes 10000,
                    // the drawable's full level.
                    clipDrawable.setLevel(clipDrawable.getLevel() + 526);
                    break;
                default:
                    break;
                }
            }
        };

        // With a first delay of 0 and a period of allTime/19, the twentieth tick lands at about
        // allTime. For example, with 15000 ms the ticks come every 789 ms.
        clipDrawabletimer = new Timer();
        clipDrawabletimer.schedule(new TimerTask() {
            public void run() {
                Message msg = new Message();
                msg.what = 0x1233;
                handler.sendMessage(msg);
                // This check runs on the Timer thread after the message is sent, so it sees the
                // level the main thread has applied so far.
                if (clipDrawable.getLevel() >= 10000) {
                    clipDrawabletimer.cancel();
                }

            }
        }, 0, allTime / 19);

    }

    /**
     * Raises ratingBarProgress once every 800 ms until it reaches countStarts. For example, 4
     * stars give four updates over about 3.2 s.
     */
    private Runnable ratingBarRunnable = new Runnable() {
        public void run() {
            while (ratingBarProgress < countStarts) {
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The handler reads the field when the message is handled, not when it was sent.
                ratingBarProgress += 1;
                ratingBarHandler.sendEmptyMessage(RATINGBAR_UPDATE);
            }

        }
    };

    /**
     * Handles star updates on the main thread, as the view calls need.
     */
    private Handler ratingBarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case RATINGBAR_UPDATE:
                // The check keeps the index inside the five stars, so a ratingBarProgress of 0 or
                // above 5 lights nothing.
                if (ratingBarProgress >= 1 && ratingBarProgress - 1 <= vStars.length && ratingBarProgress <= vStars.length) {
                    vStars[ratingBarProgress - 1].setBackgroundResource(R.drawable.vhr_condition_star_hl);
                    vStars[ratingBarProgress - 1].startAnimation(anim_in);
                }
                break;

            default:
                break;
            }
        }
    };

    /**
     * Each call starts a new thread. It lights stars from ratingBarProgress+1 up to countStarts,
     * so callers reset ratingBarProgress first to replay all of them.
     */
    public void ratingBar() {
        ratingBarThread = new Thread(ratingBarRunnable);
        ratingBarThread.start();
    }

    /**
     * Set true by detection(). cancalProgress and onDestroy clear it, and the scan thread reads it
     * after each sleep to decide whether to keep posting.
     */
    private boolean mActive;

    private Timer clipDrawabletimer;

    /**
     * Stars to light, from 2 to 5, set by setStar from the score.
     */
    private int countStarts;

    /** The message codes that detectionRunnable and ratingBarRunnable send. */
    private static final int DETECTION_UPDATE = 0x1;

    private static final int DETECTION_OVER = 0x2;

    private static final int DETECTION_TROUBLE = 0x3;

    private static final int RATINGBAR_UPDATE = 0x4;

    // 进度时间补偿值
    private static final int TIME_OFFSET = 17;

    // 进度控制
    private int progress;

    private int mItemHeight;

    private int mItemFast;

    // 实际扫描时间，默认15秒
    private int allTime = 15*1000;

    /**
     * Main-thread handler for the scan thread. DETECTION_TROUBLE fills the list and starts the
     * clock, DETECTION_UPDATE moves the text and scroll, and DETECTION_OVER ends the scan.
     */
    private Handler mHandler = new Handler() {
        // The time the rows were loaded. Elapsed time is measured from here and not from when the
        // thread started.
        private long startTime = 0;

        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DETECTION_UPDATE:
                long postTime = System.currentTimeMillis() - startTime;
                // Percent of allTime elapsed. For example, 10800 ms of 15000 gives 72, which
                // switches to the second message.
                int progress_temp = (int) (100 * postTime / allTime);
                if (progress_temp != progress) {
                    progress = progress_temp;
                    // The message bands are 0–71, 72–76, 77–83 and 84–99. Once the percentage
                    // reaches 100 no band matches and the last text stays.
                    if (progress >= 0 && progress < 72) {
                        scan_message.setText(R.string.detectionMessage1);
                    }
                    if (72 <= progress && progress < 77) {
                        scan_message.setText(R.string.detectionMessage2);
                    }
                    if (77 <= progress && progress < 84) {
                        scan_message.setText(R.string.detectionMessage3);
                    }
                    if (84 <= progress && progress < 100) {
                        scan_message.setText(R.string.detectionMessage4);
                    }

                }
                // The scroll position follows elapsed time in proportion. For example, 500 rows at
                // 7500 of 15000 ms select row 250.
                int pos = (int) (troubleList.getCount() * postTime / allTime);
                // Late updates would give positions past the end, so the position is capped at the
                // last row.
                pos = Math.min(pos, troubleList.getCount() - 1);
                troubleList.setSelection(pos);
                break;
            // endView resets the view, and ratingBar() then replays the stars from zero, because
            // endView has set ratingBarProgress to 0.
            case DETECTION_OVER:
                endView();
                ratingBar();
                break;
            case DETECTION_TROUBLE:
                // The clock starts only after the resource is read, so parsing time is not counted
                // in the scan.
                startTime = System.currentTimeMillis();
                for (int i = 0; i < eachArray.length(); i++) {
                    try {
                        JSONObject eachTrouble = eachArray.getJSONObject(i);
                        String trouble_Code = eachTrouble.getString("c").trim();
                        String trouble_Desc = eachTrouble.getString("d").trim();
                        // The default for codes whose first letter is not one of the four below.
                        int iamgeDrawable = R.drawable.trans;
                        // The first letter of the code picks the icon. For example, "P0300" gets
                        // the power icon and "U0100" the signal icon.
                        String initial = trouble_Code.substring(0, 1);
                        if ("P".equals(initial)) {
                            iamgeDrawable = R.drawable.cxz_condition_index_icon_power;
                        } else if ("C".equals(initial)) {
                            iamgeDrawable = R.drawable.cxz_condition_index_icon_car_chasis;
                        } else if ("B".equals(initial)) {
                            iamgeDrawable = R.drawable.cxz_condition_index_icon_car_body;
                        } else if ("U".equals(initial)) {
                            iamgeDrawable = R.drawable.cxz_condition_index_icon_signal;
                        }
                        mAdapter.add(new Trouble(iamgeDrawable, trouble_Code, trouble_Desc));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
            }
        }

    };

    /**
     * Returns -1 for any string that is not a plain integer, including null. Callers treat -1 as
     * "no score".
     */
    public int parseScore(String scores) {
        int s;
        try {
            s = Integer.parseInt(scores);
        } catch (NumberFormatException e) {
            s = -1;
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Sent only when a default car exists. The response fills the grouped exam list in uiSuccess.
     */
    private void getVehicleExamEvent() {
        if (!TextUtils.isEmpty(objId)) {
            String params = PackagePostData.getVehicleExamEvent(objId);
            netPost("getVehicleExamEvent", params, VehicleExamBean.class);
        }
    }

    /**
     * The five groups from the last exam-event response. mVehicleExams joins them in this order:
     * power, chassis, body, generic network, other.
     */
    ArrayList<VehicleExamBean.VehicleExam> powerList;
    ArrayList<VehicleExamBean.VehicleExam> chassisList;
    ArrayList<VehicleExamBean.VehicleExam> bodyList;
    ArrayList<VehicleExamBean.VehicleExam> genericNetworkList;
    ArrayList<VehicleExamBean.VehicleExam> otherList;
    ArrayList<VehicleExamBean.VehicleExam> mVehicleExams;

    /**
     * Reads the car from the default car, like getVehicleDetail. The response updates mScore,
     * stars, carbon text and the share button.
     */
    private void getLastVehicleExam() {
        String objId;
        CarInfo curCarInfo = MyApplication.getDefaultCar();
        if (curCarInfo == null) {
            objId = "";
        } else {
            objId = curCarInfo.objId;
        }

        if (!TextUtils.isEmpty(objId)) {
            String params = PackagePostData.getLastVehicleExamV1(objId);
            netPost("getLastVehicleExamV1", params, GetLastVehicleExamV1Bean.class);
        }
    }

    /**
     * Dispatches on the request name given to netPost. Each branch casts responsebean to the bean
     * class that was passed with that name.
     */
    @Override
    public void uiSuccess(OFNetMessage msg) {
        if ("getVehicleExamEvent".equals(msg.threadName)) {
            vehicleExamBean = (VehicleExamBean) msg.responsebean;
            // Only a result of 0 is treated as success. Any other value leaves the list unchanged.
            if (vehicleExamBean.result == 0) {
                powerList=vehicleExamBean.detail.power;
                chassisList=vehicleExamBean.detail.chassis;
                bodyList=vehicleExamBean.detail.body;
                genericNetworkList=vehicleExamBean.detail.genericNetwork;
                otherList=vehicleExamBean.detail.other;
                mVehicleExams.addAll(powerList);
                mVehicleExams.addAll(chassisList);
                mVehicleExams.addAll(bodyList);
                mVehicleExams.addAll(genericNetworkList);
                // Every "other" item gets the same fixed paramName. DetailAdapter groups rows by
                // name, so they all share one title.
                for(VehicleExamBean.VehicleExam each:otherList){
                    each.paramName="其他事项";
                    mVehicleExams.add(each);
                }


                // mVehicleExams is the adapter's own list, so this notification is enough to
                // redraw it.
                mDetailAdapter.notifyDataSetChanged();

            }

        } else if ("getLastVehicleExamV1".equals(msg.threadName)) {
            GetLastVehicleExamV1Bean bean = (GetLastVehicleExamV1Bean) msg.responsebean;
            // Only a result type of "1" carries a score and carbon value. Any other type shows the
            // no-data marker.
            if ("1".equals(bean.detail.examResultType)) {
                mScore = bean.detail.examScore;
                carbon_discharge.setText(getString(R.string.carbonEmission, bean.detail.carbonEmission));
            } else {
                mScore = HomePageActivity.NODATA;
            }
            car_score.setText(mScore);

            // setStar sets countStarts and the status text. The star animation itself only plays
            // on the next ratingBar() call.
            setStar(String.valueOf(mScore));
            setScoreText();
        } else if ("vehicleProperty".equals(msg.threadName)) {
            VehiclePropertyBean vehiclePropertyBean = (VehiclePropertyBean) msg.responsebean;
            if (vehiclePropertyBean != null) {
                VehiclePropertyBean.BasicProperty basicProperty = vehiclePropertyBean.detail.basicProperty;
                if (basicProperty != null) {
                    // The price page needs both a registration time and a distance that is neither
                    // empty nor "0.0". Otherwise a toast names what is missing.
                    if (!"".equals(basicProperty.registTime) && !"".equals(basicProperty.displayDistance) && !"0.0".equals(basicProperty.displayDistance)) {
                        MobclickAgent.onEvent(this, "eventid_carprice", "GoCarPrice");
                        Intent intent = new Intent(this, DailyVehiclePriceActivity.class);
                        startActivity(intent);
                    } else {
                        // With no registration time, the toast depends on whether a usable
                        // distance exists.
                        if ("".equals(basicProperty.registTime)) {
                            if (!"".equals(basicProperty.displayDistance) && !"0.0".equals(basicProperty.displayDistance)) {
                                showToast(getString(R.string.notice_no_vehicle_registertime));
                            } else {
                                showToast(getString(R.string.notice_no_vehicle_registertime_displayDistance));
                            }
                        } else {
                            // With a registration time present, this branch is reached only when
                            // the distance is empty or "0.0", which shows the distance notice.
                            if ("".equals(basicProperty.displayDistance) || "0.0".equals(basicProperty.displayDistance)) {
                                if ("".equals(basicProperty.registTime)) {
                                    showToast(getString(R.string.notice_no_vehicle_registertime_displayDistance));
                                } else {
                                    showToast(getString(R.string.notice_no_vehicle_displayDistance));
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Shows the exam items below the header. It holds the caller's list, so changes from uiSuccess
     * appear after notifyDataSetChanged.
     */
    public class DetailAdapter extends BaseAdapter {
        public List<VehicleExamBean.VehicleExam> list;

        public DetailAdapter(List<VehicleExamBean.VehicleExam>list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public VehicleExamBean.VehicleExam getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, final ViewGroup parent) {
            final ViewHolder holder;

            // Inflates a row once and caches its views in a ViewHolder tag, so recycled rows skip
            // findViewById.
            if (contentView == null) {
                contentView = getLayoutInflater().inflate(R.layout.vehicleexamdetaillistitem,parent,false);
                holder = new ViewHolder();
                holder.title=(TextView) contentView.findViewById(zxc.com.gkdvr.R.id.title);
                holder.llItem=(LinearLayout)contentView.findViewById(R.id.ll_item);
                holder.desc=(TextView) contentView.findViewById(R.id.desc);
                holder.detail=(TextView) contentView.findViewById(R.id.detail);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }

            VehicleExamBean.VehicleExam vehicleExam = list.get(position);

            if(vehicleExam != null){

                // The last row gets the rounded-bottom shape so the list closes with a rounded
                // edge. Recycled rows are reset to white.
                if(position==getCount()-1){
                    holder.llItem.setBackgroundResource(R.drawable.shape_white_radus_bottom);
                }else{
                    holder.llItem.setBackgroundColor(getResources().getColor(zxc.com.gkdvr.R.color.white));
                }
                // The mapData key is the paramName, and its value is the position of the row that
                // first rendered that name.
                String name=vehicleExam.paramName;
                if(mapData != null && !TextUtils.isEmpty(name)){
                    // the group title is shown only on the first row of each parameter name
                    String defaultValue = mapData.get(name) ;
                    // For example, with rows 0–2 all named alike, row 0 stores "0" and shows the
                    // title, and rows 1 and 2 hide it.
                    if (TextUtils.isEmpty(defaultValue)) {
                        mapData.put(name, ""+position);
                        holder.title.setVisibility(View.VISIBLE);
                        Log.d("detection adapter", name +vehicleExam.paramValue+ "0");

                    } else {
                        // A row that comes back into view at its recorded position shows its title
                        // again.
                        if(defaultValue.equals(""+position)){
                            holder.title.setVisibility(View.VISIBLE);
                        }else{
                            holder.title.setVisibility(View.GONE);
                        }
                        Log.d("detection adapter", name +vehicleExam.paramValue+ "8");
                    }
                    holder.title.setText(vehicleExam.paramName);
                    holder.detail.setText(vehicleExam.paramValue);
                    holder.desc.setText(vehicleExam.penaltyDesc);
                }
            }
            return contentView;
        }

        public class ViewHolder {
            public TextView title;
            public LinearLayout llItem;
            public TextView desc;
            public TextView detail;
        }
    }

    /**
     * Group name to first position, shared across getView calls. It lasts for the life of the
     * activity.
     */
    private Map<String, String> mapData = new HashMap<>();

    /**
     * The share button is enabled only for a positive numeric score. Zero, negatives and
     * non-numeric values, which parse to -1, disable it.
     */
    public void setScoreText() {
        int scoreValue = parseScore(mScore);
        if (scoreValue <= 0) {
            shareBtn.setEnabled(false);
        } else {
            shareBtn.setEnabled(true);
        }
    }

    /**
     * Holds the three views of a scan row. attach() must run on a row inflated from
     * detection_row_item.
     */
    static class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_code;
        public TextView tv_desc;

        public void attach(View v) {
            this.iv_icon = (ImageView) v.findViewById(R.id.trouble_icon);
            this.tv_code = (TextView) v.findViewById(R.id.trouble_code);
            this.tv_desc = (TextView) v.findViewById(R.id.trouble_desc);
        }

    }

    /**
     * One scan row: an icon resource, a fault code and its description.
     */
    private class Trouble {
        int mTrouble_image;
        String mTrouble_code;
        String mTrouble_desc;

        public Trouble(int trouble_image, String trouble_code, String trouble_desc) {
            this.mTrouble_image = trouble_image;
            this.mTrouble_code = trouble_code;
            this.mTrouble_desc = trouble_desc;
        }
    }

    /**
     * Shows Trouble rows during a scan. getView casts each item to Trouble, so only Trouble
     * objects may be added.
     */
    public class DetectionAdapter extends ArrayAdapter<Object> {
        public DetectionAdapter(Context context) {
            // The resource id of 0 is never used, because getView inflates its own layout.
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            Object item = getItem(position);
            if (convertView == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.detection_row_item, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.attach(v);
                v.setTag(holder);
            } else {
                v = convertView;
            }
            // The holder is read from the tag on both paths, so a fresh view and a recycled one
            // are treated the same.
            ViewHolder holder = (ViewHolder) v.getTag();
            Trouble trouble = (Trouble) item;

            holder.iv_icon.setBackgroundResource(trouble.mTrouble_image);
            holder.tv_code.setText(trouble.mTrouble_code);
            holder.tv_desc.setText(trouble.mTrouble_desc);
            return v;
        }

    }

    /**
     * Starts a new scan like the header tap, except that it does not start the scanning line
     * animation.
     */
    public void onclickRe(View view) {
        progress = 0;
        ratingBarProgress=0;
        beginView();
        detection();
    }

    /**
     * Acts only when a scan thread exists. Clearing mActive makes the loop stop after its current
     * sleep without sending DETECTION_OVER.
     */
    public void cancalProgress() {
        if (null != detectionThread) {
            mHandler.removeCallbacks(detectionRunnable);
            mActive = false;
            detectionThread = null;
        }
    }

    /**
     * Returns 0 for a null list instead of throwing.
     */
    public int getSize(ArrayList list) {
        int size;
        if (list == null) {
            size = 0;
        } else {
            size = list.size();
        }
        return size;
    }

    @Override
    public void onBackPressed() {
        // Subscribers to UpdateDetectionEvent get the current score before the activity closes.
        EventBus.getDefault().post(new UpdateDetectionEvent(mScore));
        finish();
    }

    /**
     * Switches to the scanning state. INVISIBLE keeps the result area's space in the layout, so
     * nothing moves.
     */
    public void beginView() {
        scanning_rl.setVisibility(View.VISIBLE);
        mLLTrouble.setVisibility(View.INVISIBLE);
        main_backgroud.setBackgroundResource(R.drawable.vhr1_bg);
    }

    /**
     * endView resets the scan state: progress, the clip level, the timer, the trouble rows and the
     * stars. It redraws the wave from mScore, at 0 when that is not an integer.
     */
    public void endView() {
        // The overlay is set to GONE right after its hide animation starts.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scanning_hide);
        scanning_rl.startAnimation(animation);
        scanning_rl.setVisibility(View.GONE);

        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.vehicleexam_open);
        mLLTrouble.startAnimation(animation1);
        mLLTrouble.setVisibility(View.VISIBLE);
        main_backgroud.setBackgroundResource(R.drawable.vhr_bg);

        tv_history.setEnabled(true);
        progress = 0;
        ratingBarProgress = 0;
        mHandler.removeCallbacks(detectionRunnable);
        clipDrawable.setLevel(0);
        scaleAnimation.cancel();
        if (null != clipDrawabletimer) {
            clipDrawabletimer.cancel();
        }
        eachArray = null;
        mAdapter.clear();
        // All five stars go back to unlit. ratingBar() then lights them again.
        for (int i = 0; i < 5; i++) {
            vStars[i].setBackgroundResource(R.drawable.vhr_condition_star);
        }
        // A new WaveHelper is built for the current score. For example, "--" parses to -1 and the
        // wave is drawn at 0.
        circle_progressviewHelper = new WaveHelper(circle_progressview, Math.max(parseScore(mScore), 0));
        circle_progressviewHelper.start();
    }
    /**
     * finishView sets progress to 100 rather than 0. That lets a still-running detection loop
     * exit. It also redraws the wave from mScore, at 0 when that is not an integer.
     */
    public void finishView() {
        // Unlike endView, this keeps the star row visible, leaves ratingBarProgress alone, and
        // shows the result area with no hide animation on the overlay.
        scanning_rl.setVisibility(View.GONE);
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.vehicleexam_open);
        mLLTrouble.startAnimation(animation1);
        main_backgroud.setBackgroundResource(R.drawable.vhr_bg);
        mLLTrouble.setVisibility(View.VISIBLE);
        ll_star.setVisibility(View.VISIBLE);
        tv_history.setEnabled(true);
        progress = 100;
        clipDrawable.setLevel(0);
        scaleAnimation.cancel();
        if (null != clipDrawabletimer) {
            clipDrawabletimer.cancel();
        }
        eachArray = null;
        mAdapter.clear();
        for (int i = 0; i < 5; i++) {
            vStars[i].setBackgroundResource(R.drawable.vhr_condition_star);
        }
        circle_progressviewHelper = new WaveHelper(circle_progressview, Math.max(parseScore(mScore), 0));
        circle_progressviewHelper.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing mActive keeps a running loop from posting to a destroyed activity and ends it.
        if (null != detectionThread) {
            mHandler.removeCallbacks(detectionRunnable);
            mActive = false;
            detectionThread = null;
        }
        // Stops the wave animation. The helper is null when no default car was set.
        if (null != circle_progressviewHelper) {
            circle_progressviewHelper.cancel();
        }
    }

    /**
     * "0" until the intent extra or the exam response replaces it.
     */
    private String mScore="0";

    /**
     * Empty and "--" scores leave the stars and status text unchanged. Any other value is parsed
     * as an integer.
     */
    private void setStar(String score) {
        if(!TextUtils.isEmpty(score)&&!"--".equals(score)){
            int scoreValue = Integer.parseInt(score);
            // Star bands are 90–100 for 5, 75–89 for 4, 60–74 for 3 and below 60 for 2. A value
            // above 100 keeps the previous count.
            if (scoreValue >= 90 && scoreValue <= 100) {
                countStarts = 5;
            }else if (scoreValue >= 75 && scoreValue < 90) {
                countStarts = 4;
            } else if (scoreValue >= 60 && scoreValue < 75) {
                countStarts = 3;
            } else if (Integer.parseInt(score) < 60) {
                countStarts = 2;
            }
            // The text bands differ from the star bands. For example, 92 gives 5 stars but the
            // second text, and 75 gives 4 stars but the third text.
            if(scoreValue >= 95 && scoreValue <= 100){
                mTvStatus.setText("恭喜你，检测完成");
                mTvStatusDetail.setText("爱车车况近乎完美");
            }else if(scoreValue >= 76 && scoreValue <= 94){
                mTvStatus.setText("检测完成");
                mTvStatusDetail.setText("爱车存在以下问题");
            }else if(scoreValue < 76){
                mTvStatus.setText("检测完成");
                mTvStatusDetail.setText("爱车存在隐患，请及时检修");
            }else{
                mTvStatus.setText("恭喜你，检测完成");
                mTvStatusDetail.setText("爱车车况近乎完美");
            }
        }
    }
}
