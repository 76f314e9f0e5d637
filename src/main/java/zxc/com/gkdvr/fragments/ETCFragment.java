/*
 * Shows the ETC card state in four caption/value rows, refreshed by a background poll against the
 * device. Each onResume starts a thread through getEtcData that repeatedly reads the info type and
 * ESAM state, fetches the matching detail message and posts it to handler; onStop and onDestroy
 * clear isrun to end the loop. handleMessage picks a row layout through one of the set* helpers
 * and fills in the values. The isESAM flag, set by 200 and 202 messages, carries over between
 * passes and controls the label text and, for write-back cards, the first row.
 */
package zxc.com.gkdvr.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParserException;

import zxc.com.gkdvr.R;
import zxc.com.gkdvr.etc.ConstantChar;
import zxc.com.gkdvr.etc.ETCBackWriteMessage;
import zxc.com.gkdvr.etc.ETCMessageGet;
import zxc.com.gkdvr.etc.ETCSpecialCardMessage;
import zxc.com.gkdvr.etc.ETCardMessage;
import zxc.com.gkdvr.etc.ETCxmlParse;

public class ETCFragment extends Fragment {
    /**
     * etclabelN hold the captions and etctypeN the values of rows 1 to 4. Ll1 to Ll4 are the row
     * layouts, and view2 to view4 are shown or hidden along with them by the set* helpers.
     */
    private TextView etclabel1, etclabel2, etclabel3, etclabel4, etctype1, etctype2, etctype3, etctype4;
    private LinearLayout Ll1, Ll2, Ll3, Ll4;
    private View view2, view3, view4;
    /**
     * The poll thread writes this from the reply's InfoType on each pass. It is -1 when the tag is
     * missing or no reply came.
     */
    private int InfoType;//卡状态信息
    /**
     * Holds 200, 201 or 202 for ESAM state 0, 1 or 2. The same value is the message code posted
     * for states 0 and 2.
     */
    private int EASM;//ESAM 状态信息
    /**
     * Only handleMessage reads or writes this: it becomes true after a 202 message and false after
     * a 200. While true, the label status shows as not normal and setCardBack shows row 1.
     */
    private boolean isESAM = false;
    /**
     * The poll thread writes this on every pass. handleMessage reads the object carried in msg.obj
     * instead.
     */
    private ETCMessageGet etcMessageGet;
    /**
     * Cleared by onStop and onDestroy and set again by onResume. It is volatile so the poll thread
     * sees a change at its next loop check.
     */
    private volatile boolean isrun = true;
    /**
     * The poll thread that onResume started last; an older one leaves its loop at its next check.
     */
    private volatile Thread etcThread;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated with a null root, so it is not attached to container here, and the
        // lint warning for this is suppressed above.
        return inflater.inflate(R.layout.fragment_etc, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // lineerlayout is only made 65% opaque here. The other lookups are kept in fields for the
        // set* helpers and handleMessage.
        View views = view.findViewById(R.id.lineerlayout);

        etclabel1 = (TextView) view.findViewById(R.id.etclabel1);
        etclabel2 = (TextView) view.findViewById(R.id.etclabel2);
        etclabel3 = (TextView) view.findViewById(R.id.etclabel3);
        etclabel4 = (TextView) view.findViewById(R.id.etclabel4);
        etctype1 = (TextView) view.findViewById(R.id.etctype1);
        etctype2 = (TextView) view.findViewById(R.id.etctype2);
        etctype3 = (TextView) view.findViewById(R.id.etctype3);
        etctype4 = (TextView) view.findViewById(R.id.etctype4);
        Ll1 = (LinearLayout) view.findViewById(R.id.etclayout1);
        Ll2 = (LinearLayout) view.findViewById(R.id.etclayout2);
        Ll3 = (LinearLayout) view.findViewById(R.id.etclayout3);
        Ll4 = (LinearLayout) view.findViewById(R.id.etclayout4);
        view2 = view.findViewById(R.id.etcview2);
        view3 = view.findViewById(R.id.etcview3);
        view4 = view.findViewById(R.id.etcview4);
        views.setAlpha(0.65f);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This must be set before getEtcData so the new thread enters its loop. After a quick
        // onStop and onResume the old thread may still be running; the identity check in the loop
        // is what stops it.
        isrun = true;
        getEtcData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The thread leaves at its next loop check, which can be up to one fetch plus 300 ms
        // later. Messages it posts in that time still reach the handler.
        isrun = false;
    }

    //开启线程获取 etc 信息
    private void getEtcData() {
        // Assigning the field before start makes any earlier thread fail the identity check. The
        // 300 ms sleep only runs when a pass finishes without an exception, so after an exception
        // the next request starts at once.
        etcThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isrun && etcThread == Thread.currentThread()) {
                    try {
                        // Step one fetches the triple {InfoType, ESAM, Handle}; a non-200 reply
                        // gives {-1, -1, -1}. A parse failure throws to the catches below.
                        int[] cardInfo = ETCxmlParse.getETCCardInfoType(ETCxmlParse.getInputStream("http://" + System.getProperty("etc.host", "192.168.63.9") + "/cgi-bin/Control.cgi?Type=Etc&Action=getEtcCardInfoType"));
                        InfoType = cardInfo[0];
                        // Read once: onDestroy may null the field while this pass is fetching.
                        Handler handler = ETCFragment.this.handler;
                        if (handler != null) {
                            // Each message carries the object fetched for its own InfoType.
                            etcMessageGet = ETCxmlParse.getETCMessageGet(InfoType);
                            if (-1 != InfoType) {
                                // For example, cardInfo {1, 2, 1} posts the status-account reply
                                // with what 1, then 202 below with the same object. handleMessage
                                // applies them in that order, so the 202 label text replaces the
                                // one set by what 1.
                                handler.obtainMessage(InfoType, etcMessageGet).sendToTarget();
                            }
                            // EASM is set for every ESAM state. When InfoType is known, 200 is
                            // posted so isESAM is cleared, and 202 when Handle is also 1.
                            switch (cardInfo[1]) {
                                case 0:
                                    EASM = 200;
                                    if (-1 != InfoType) {
                                        handler.obtainMessage(EASM, etcMessageGet).sendToTarget();
                                    }
                                    break;
                                // ESAM state 1 only records 201, and nothing is posted. A -1 from
                                // a missing ESAM tag matches no case and leaves EASM at its last
                                // value.
                                case 1:
                                    EASM = 201;
                                    break;
                                case 2:
                                    EASM = 202;
                                    if (-1 != InfoType && 1 == cardInfo[2]) {
                                        handler.obtainMessage(EASM, etcMessageGet).sendToTarget();
                                    }
                                    break;
                            }
                            Thread.sleep(300);
                        } else {
                            // A null handler means onDestroy has run, so the thread ends even if
                            // isrun were set again.
                            break;
                        }
                    } catch (XmlPullParserException e) {
                        // Each failure is only printed, and the loop tries again while isrun
                        // holds. A NumberFormatException from a non-numeric tag is handled the
                        // same way.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        etcThread.start();
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment, and handleMessage runs there. The view updates below need that thread
     * to be the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A pass that was fetching when the fragment was destroyed may still post.
            if (!isAdded()) {
                return;
            }
            // A null object means the detail request failed or InfoType was 3, which has no
            // endpoint; either way it is shown as no card. Because this check comes first, 200 and
            // 202 messages with a null object also stop here and leave isESAM unchanged.
            ETCMessageGet etcMessageGet = (ETCMessageGet) msg.obj;
            if (etcMessageGet == null) {
                setNoCard();
                etctype1.setText(getResources().getString(R.string.labelnonormal));
                etctype2.setText(getResources().getString(R.string.nocard));
                return;
            }
            switch (msg.what) {
                case -1://无卡
                    break;
                case 0://特殊卡
                    setCardSpecial();
                    ETCSpecialCardMessage etcSpecialCardMessage = (ETCSpecialCardMessage) etcMessageGet;
                    // Integer.valueOf(...) == 13 compares unboxed ints. Type 13 gets the import
                    // texts and any other type the activation texts; status 0 adds the success
                    // text in row 4.
                    if (Integer.valueOf(etcSpecialCardMessage.getCardType()) == 13) {
                        etctype2.setText(getResources().getString(R.string.cardimport));
                        if (Integer.valueOf(etcSpecialCardMessage.getCardStatus()) == 0) {
                            etctype4.setText(getResources().getString(R.string.cardimportsuccess));
                        }
                    } else {
                        etctype2.setText(getResources().getString(R.string.cardActivy));
                        if (Integer.valueOf(etcSpecialCardMessage.getCardStatus()) == 0) {
                            etctype4.setText(getResources().getString(R.string.cardActivySuccess));
                        }
                    }
                    try {
                        // The plate text comes from PlateNumInfo passed through the three
                        // ConstantChar calls. An UnsupportedEncodingException only skips the row 3
                        // update.
                        etctype3.setText(ConstantChar.getString(ConstantChar.stringChangeInt(ConstantChar.disposeHexString(etcSpecialCardMessage.getPlateNumInfo()))));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1://白名单卡
                    ETCardMessage etCardMessage = (ETCardMessage) etcMessageGet;
                    if (Integer.valueOf(etCardMessage.getCardExist()) == 0) {//是否有卡
                        setTextview();
                        // A normal label needs LabelTearDown 0 and no 202 message since the last
                        // 200. For example, LabelTearDown 0 after a 202 still shows labelnonormal.
                        if (Integer.valueOf(etCardMessage.getLabelStatus()) == 0 && !isESAM) {
                            etctype1.setText(getResources().getString(R.string.labelnormal));
                        } else {
                            etctype1.setText(getResources().getString(R.string.labelnonormal));
                        }
                        // Only type 22 fills rows 2 and 3; any other type leaves whatever text
                        // those views held before.
                        if (Integer.valueOf(etCardMessage.getCardType()) == 22) {//白名单
                            etctype2.setText(getResources().getString(R.string.etccardtype));
                            etctype3.setText(etCardMessage.getCardAccount());
                        }
                    } else {
                        setNoCard();
                        etctype1.setText(getResources().getString(R.string.labelnonormal));
                        etctype2.setText(getResources().getString(R.string.etccardtypeexit));
                    }
                    break;
                case 2://回写卡
                    ETCBackWriteMessage etcBackWriteMessage = (ETCBackWriteMessage) etcMessageGet;
                    // Types 22, 23 and 3 each get their own text, and any other type changes
                    // nothing. Type 3 sets text without calling a set* helper, so the previous row
                    // layout stays.
                    if (Integer.valueOf(etcBackWriteMessage.getCardType()) == 22) {//白名单卡
                        // setCardBack reads isESAM, so row 1 shows only after a 202 message.
                        setCardBack();
                        if (Integer.valueOf(etcBackWriteMessage.getWriteEnty()) == 1) {
                            etctype2.setText(getResources().getString(R.string.etcwritedata));
                        } else {
                            etctype2.setText(getResources().getString(R.string.etcnowritedata));
                        }
                        if (Integer.valueOf(etcBackWriteMessage.getWriteBackStatus()) == 0) {
                            etctype3.setText(getResources().getString(R.string.backwritesucces));
                        } else {
                            etctype3.setText(getResources().getString(R.string.backwritefial));
                        }
                        etctype4.setText(etcBackWriteMessage.getCardAccount());

                    } else if (Integer.valueOf(etcBackWriteMessage.getCardType()) == 23) {
                        setCardAccount();
                        if (Integer.valueOf(etcBackWriteMessage.getLabelStatus()) == 0 && !isESAM) {
                            etctype1.setText(getResources().getString(R.string.labelnormal));
                        } else {
                            etctype1.setText(getResources().getString(R.string.labelnonormal));
                        }
                        etctype2.setText(getResources().getString(R.string.etccardtype23));
                        etctype3.setText(getResources().getString(R.string.etcwritedata));

                    } else if (Integer.valueOf(etcBackWriteMessage.getCardType()) == 3) {//卡读取错误
                        etctype2.setText(getResources().getString(R.string.etcdukachucuo));
                        etctype3.setText(getResources().getString(R.string.etcdukachucuo));
                    }
                    break;
                case 3://无卡
                    setNoCard();
                    etctype1.setText(getResources().getString(R.string.labelnonormal));
                    etctype2.setText(getResources().getString(R.string.nocard));
                    break;
                // 200 and 202 arrive after the same pass's detail message, so isESAM affects the
                // label from the next detail message on; 202 also overwrites row 1 at once.
                case 200://EASM 0：ESAM 没初始化
                    isESAM = false;
                    break;
                case 201://1: ESAM 忙没数据
                    break;
                case 202:    //2：ESAM OK 有数据
                    isESAM = true;
                    etctype1.setText(getResources().getString(R.string.labelnonormal));
                    break;
            }
        }
    };

    /**
     * 显示提示链接wiif 对话框
     */
    public void showConnectingDialog() {
        // The dialog's button opens the system Wi-Fi picker through the PICK_WIFI_NETWORK action.
        // getContext is null once the fragment is detached, so this needs the fragment attached.
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.notice))
                .setMessage(getResources().getString(R.string.connecting_device))
                .setPositiveButton(getResources().getString(R.string.connecting),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                Intent intent = new Intent();
                                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                startActivity(intent);
                            }
                        }).show();
    }

    /**
     * 特殊卡
     */
    private void setCardSpecial() {
        // Shows all four rows, captioned status, type, plate and activation status.
        view2.setVisibility(View.VISIBLE);
        view3.setVisibility(View.VISIBLE);
        view4.setVisibility(View.VISIBLE);

        Ll1.setVisibility(View.VISIBLE);
        Ll2.setVisibility(View.VISIBLE);
        Ll3.setVisibility(View.VISIBLE);
        Ll4.setVisibility(View.VISIBLE);
        //卡状态
        etclabel1.setText(getResources().getString(R.string.cardstatus));
        //卡类型
        etclabel2.setText(getResources().getString(R.string.cardType));
        //车牌号
        etclabel3.setText(getResources().getString(R.string.cardLateNumber));
        //卡激活状态
        etclabel4.setText(getResources().getString(R.string.cardstatus1));
    }


    /**
     * 黑白名单
     */
    private void setTextview() {
        // Shows rows 1 to 3 and hides row 4; row 3 holds the balance.
        view2.setVisibility(View.VISIBLE);
        view3.setVisibility(View.VISIBLE);
        view4.setVisibility(View.GONE);

        Ll1.setVisibility(View.VISIBLE);
        Ll2.setVisibility(View.VISIBLE);
        Ll3.setVisibility(View.VISIBLE);
        Ll4.setVisibility(View.GONE);
        //卡状态
        etclabel1.setText(getResources().getString(R.string.cardstatus));
        //卡类型
        etclabel2.setText(getResources().getString(R.string.cardType));
        //余额
        etclabel3.setText(getResources().getString(R.string.cardMonny));

    }

    /**
     * ESAM 写卡
     */
    private void setCardAccount() {
        // Same rows as setTextview, but row 3 is captioned as the write entry.
        view2.setVisibility(View.VISIBLE);
        view3.setVisibility(View.VISIBLE);
        view4.setVisibility(View.GONE);

        Ll1.setVisibility(View.VISIBLE);
        Ll2.setVisibility(View.VISIBLE);
        Ll3.setVisibility(View.VISIBLE);
        Ll4.setVisibility(View.GONE);
        //卡状态
        etclabel1.setText(getResources().getString(R.string.cardstatus));
        //卡类型
        etclabel2.setText(getResources().getString(R.string.cardType));
        //写入类型
        etclabel3.setText(getResources().getString(R.string.writeEnty));


    }

    /**
     * 非 ESAM 写CPU 卡
     */
    private void setCardBack() {
        // Row 1 shows only while isESAM is true. For example, before any 202 message only rows 2
        // to 4 are visible.
        view2.setVisibility(isESAM ? (View.VISIBLE) : View.GONE);
        view3.setVisibility(View.VISIBLE);
        view4.setVisibility(View.VISIBLE);

        Ll1.setVisibility(isESAM ? (View.VISIBLE) : View.GONE);
        Ll2.setVisibility(View.VISIBLE);
        Ll3.setVisibility(View.VISIBLE);
        Ll4.setVisibility(View.VISIBLE);
        //卡状态
        etclabel1.setText(getResources().getString(R.string.cardstatus));
        //写入情况
        etclabel2.setText(getResources().getString(R.string.writeEnty));
        //回写状态
        etclabel3.setText(getResources().getString(R.string.writeBackStatus));
        etclabel4.setText(getResources().getString(R.string.cardMonny));
    }

    /**
     * 显示无卡
     */
    private void setNoCard() {
        // Shows rows 1 and 2 only. The callers then put the abnormal-label text in row 1 and the
        // reason in row 2.
        view2.setVisibility(View.VISIBLE);
        view3.setVisibility(View.GONE);
        view4.setVisibility(View.GONE);

        Ll1.setVisibility(View.VISIBLE);
        Ll2.setVisibility(View.VISIBLE);
        Ll3.setVisibility(View.GONE);
        Ll4.setVisibility(View.GONE);
        //卡状态
        etclabel1.setText(getResources().getString(R.string.cardstatus));
        //卡类型
        etclabel2.setText(getResources().getString(R.string.cardType));
    }

    @Override
    public void onDestroy() {
        // This also ends the poll loop if onStop did not run first; the thread's handler null
        // check ends it too.
        isrun = false;
        // This must run before the handler is nulled below. Every queued message is removed.
        handler.removeCallbacksAndMessages(null);
        if (null != handler) {
            handler = null;
        }
        super.onDestroy();
    }
}
