/*
 * First step of a password reset: collects an account, pre-filled from the host activity's
 * "forget_phone" intent extra, and hands the trimmed value to nextClickListener when Next is
 * tapped. No request is made here, and empty input only shows a toast.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.zhihuichelian.R;

public class ForgetPassFragment extends BaseFragment {

    private Button btnNext;

    /**
     * Public, so the host can read or change the field directly.
     */
    public EditText etAccount;

    public nextClickListener listener;

    public void setOnNextClickListener(nextClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_pass, container, false);
        btnNext = (Button) view.findViewById(R.id.tv_next);
        etAccount = (EditText) view.findViewById(R.id.et_account);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a non-empty extra is copied, so a missing or empty one leaves the layout's own text
        // in place.
        String mobile = getActivity().getIntent().getStringExtra("forget_phone");
        if (!TextUtils.isEmpty(mobile)) {
            etAccount.setText(mobile);
        }
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the check and the callback, so " 138 " is passed on as "138".
                String mAccount = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(mAccount)) {
                    Toast.makeText(getActivity(), R.string.hint_empty_account, Toast.LENGTH_LONG).show();
                } else {
                    // With no listener set, a valid tap does nothing.
                    if (listener != null) {
                        listener.nextClick(mAccount);
                    }
                }
            }
        });
    }

    /**
     * Receives the trimmed, non-empty account text.
     */
    public interface nextClickListener {
        void nextClick(String account);
    }
}
