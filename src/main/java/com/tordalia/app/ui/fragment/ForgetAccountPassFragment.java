/*
 * Fills the account field from ForgetPassdTextEvent posted on the event bus, and turns the next
 * button into a dial button that shows a fixed number. The fragment is registered in onCreate and
 * unregistered in onDestroy, so events are received across its whole lifetime.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tordalia.app.event.ForgetPassdTextEvent;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.zhihuichelian.R;

import de.greenrobot.event.EventBus;

public class ForgetAccountPassFragment extends BaseFragment {
    
    private Button btnNext;
    private TextView etAccount;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_account_pass, container, false);
        btnNext = (Button) view.findViewById(R.id.tv_next);
        etAccount = (TextView) view.findViewById(R.id.et_account);
        return view;
    }
    
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The click reads the number back from the button text, so changing this label also
        // changes the number that is dialled.
        btnNext.setText("400-555-0100");
        btnNext.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                AndroidUtils.startDial(getActivity(),btnNext.getText().toString());
            }
        });
    }

    /**
     * Empty or null text is ignored, which keeps any account already shown.
     */
    public void onEventMainThread(ForgetPassdTextEvent event){
        String mobile= event.getText();
        if(!TextUtils.isEmpty(mobile)){
            etAccount.setText(mobile);
        }
    }
    
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
