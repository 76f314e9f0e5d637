/*
 * Shows one booking passed in as the "item" intent extra and lets the user rate it. A title is
 * picked from the booking type, and the logo and service time are shown. An already evaluated
 * booking is shown read-only. Otherwise the two rating bars store their scores in fields, and the
 * submit button checks the note and both scores before posting an evaluation request. On that
 * request's success the screen returns RESULT_OK and closes.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordalia.app.bean.OnlineBookingHisBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.view.RatingBarView;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ScoreDetailActivity extends BaseActivtiy {
    @BindView(R.id.img) ImageView img;
    @BindView(com.iapppay_res.R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.ratingbar_taidu) RatingBarView ratingbarTaidu;
    @BindView(R.id.ratingbar_zhiliang) RatingBarView ratingbarZhiliang;
    @BindView(R.id.et_yijian) EditText etYijian;
    @BindView(R.id.tijiao) TextView tijiao;
    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared by every instance: img_defult is shown while loading and for an empty URI, images are
     * cached in memory and on disk, and the corner radius is 0.
     */
    protected static DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_defult).showImageForEmptyUri(R.drawable.img_defult).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_detail);
        // Binding must run before initView and setListener, which both use the bound views.
        ButterKnife.bind(this);
        setTitles("满意评分");
        initView();
        setListener();
    }

    /**
     * Set once in initView from the intent extra; its bookId is read again when the user submits.
     */
    private OnlineBookingHisBean.Item item;

    private void initView() {
        if (getIntent() != null) {
            item = (OnlineBookingHisBean.Item) getIntent().getSerializableExtra("item");
            // Book types "1" to "4" each pick a title; any other value, including null, leaves the
            // title empty.
            if ("1".equals(item.bookType)) {
                tvTitle.setText("维修预约");
            } else if ("2".equals(item.bookType)) {
                tvTitle.setText("保养预约");
            } else if ("3".equals(item.bookType)) {
                tvTitle.setText("保险预约");
            } else if ("4".equals(item.bookType)) {
                tvTitle.setText("年审预约");
            } else {
                tvTitle.setText("");
            }
            imageLoader.displayImage(item.logoPath, img, options);
            // A null or empty serviceTime shows nothing; otherwise the time is formatted as
            // yyyy-MM-dd HH:mm after a label.
            tvTime.setText(TextUtils.isEmpty(item.serviceTime) ? "" : "服务时间：" + TimeUtil.formatTime(item.serviceTime, "yyyy-MM-dd HH:mm"));
            // Status "1" marks an existing evaluation: submit is hidden, the note is locked, and
            // both bars show the saved scores. The saved scores must be numeric strings, because
            // Integer.parseInt throws otherwise.
            if ("1".equals(item.evaluationStatus)) {
                tijiao.setVisibility(View.GONE);
                etYijian.setEnabled(false);
                etYijian.setClickable(false);
                etYijian.setText(item.evaluationNote);
                ratingbarTaidu.setStar(Integer.parseInt(item.evaluationAttitude), false);
                ratingbarTaidu.setClickable(false);
                ratingbarZhiliang.setStar(Integer.parseInt(item.evaluationQuality), false);
                ratingbarZhiliang.setClickable(false);
            }

        }
    }

    /**
     * Both scores stay null until the user taps the matching bar, and submit refuses while either
     * is empty.
     */
    private String attitudeScore;
    private String qualityScore;
    private String note;

    private void setListener() {
        ratingbarTaidu.setOnRatingListener(new RatingBarView.OnRatingListener() {

            @Override public void onRating(Object bindObject, int RatingScore) {
                attitudeScore = String.valueOf(RatingScore);
            }
        });
        ratingbarZhiliang.setOnRatingListener(new RatingBarView.OnRatingListener() {

            @Override public void onRating(Object bindObject, int RatingScore) {
                qualityScore = String.valueOf(RatingScore);
            }
        });
        tijiao.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // The checks run in order (emoji, then length, then attitude, then quality), and
                // the first that fails shows its toast and stops. A 200-character note is
                // rejected, so at most 199 are accepted; an empty note passes.
                note = etYijian.getText().toString().trim();
                if (AndroidUtils.isEmoji(note)) {
                    Toast.makeText(ScoreDetailActivity.this, "禁止输入表情！", Toast.LENGTH_SHORT).show();
                } else if (note.length() >= 200) {
                    Toast.makeText(ScoreDetailActivity.this, "字数超长请重新输入！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(attitudeScore)) {
                    Toast.makeText(ScoreDetailActivity.this, "请选择服务态度！", Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(qualityScore)) {
                    Toast.makeText(ScoreDetailActivity.this, "请选择服务质量！", Toast.LENGTH_SHORT).show();

                } else {
                    onlineBookingEvaluate(item.bookId, attitudeScore, qualityScore, note);
                }
            }
        });
    }

    private String bookId;

    /**
     * The HUD tag, the post name and the threadName checked in uiSuccess are the same string; if
     * they differed, success would never close the screen.
     */
    private void onlineBookingEvaluate(String bookId, String attitudeScore, String qualityScore, String note) {
        showProgressHUD("", "onlineBookingEvaluate");
        String params = PackagePostData.onlineBookingEvaluate(bookId, attitudeScore, qualityScore, note);
        netPost("onlineBookingEvaluate", params, OFBaseBean.class);
    }

    /**
     * Only the evaluation request reacts here; RESULT_OK tells the list screen to refresh.
     */
    @Override public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("onlineBookingEvaluate".equals(msg.threadName)) {
            Toast.makeText(this, "提交成功！", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }
}
