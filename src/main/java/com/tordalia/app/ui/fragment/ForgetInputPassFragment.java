/*
 * Password-entry step of a reset flow. It reads two password fields, checks them after trimming,
 * and passes the password to the registered listener only when both match. Two checkboxes each
 * switch one field between masked and plain text on their own. The listener can be set at any time
 * before the button is tapped, since the click reads the field at that moment.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.zhihuichelian.R;

public class ForgetInputPassFragment extends BaseFragment {

    /**
     * Callback that receives the trimmed password once both fields are filled and equal.
     */
    public interface nextClickListener {
        void nextClick(String text);
    }

    /**
     * May be null; a valid entry then produces no callback and no message.
     */
    public nextClickListener listener;
    private Button btnNext;
    private EditText etPassword;
    private EditText etDoublePass;
    private CheckBox cbPass;
    private CheckBox cbPassDouble;

    public void setOnNextClickListener(nextClickListener nextlistener) {
        listener = nextlistener;
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_pass, container, false);
        btnNext = (Button) view.findViewById(R.id.tv_next);
        etPassword = (EditText) view.findViewById(R.id.et_account_pass);
        etDoublePass = (EditText) view.findViewById(R.id.et_double_pass);
        cbPass = (CheckBox) view.findViewById(R.id.img_eye_pass);
        cbPassDouble = (CheckBox) view.findViewById(R.id.img_eye_double_pass);
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both values are trimmed, so " abc" and "abc" count as equal, and the trimmed
                // value is the one passed on.
                String password = etPassword.getText().toString().trim();
                String doublePass = etDoublePass.getText().toString().trim();
                // Checks run in order and only the first failure is shown. For example, an empty
                // first field reports that even if the second field is filled. A filled first
                // field with an empty second field shows the second toast, and two filled fields
                // that differ show the must-match toast.
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getActivity(), R.string.input_password, Toast.LENGTH_LONG).show();
                }
                else if (TextUtils.isEmpty(doublePass)) {
                    Toast.makeText(getActivity(), R.string.hint_check_wifi, Toast.LENGTH_LONG).show();
                }
                else if (!doublePass.equals(password)) {
                    Toast.makeText(getActivity(), R.string.password_must_same, Toast.LENGTH_LONG).show();
                }
                else {
                    if (listener != null) {
                        listener.nextClick(password);
                    }
                }
            }
        });

        // Checked shows the first field as plain text, and unchecked masks it again.
        cbPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end of the text after the display mode changes, so
                // typing continues after the last character.
                etPassword.setSelection(etPassword.length());
            }
        });

        // Same toggle for the confirmation field, independent of the first checkbox.
        cbPassDouble.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etDoublePass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else {
                    etDoublePass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etDoublePass.setSelection(etDoublePass.length());
            }
        });

    }
}
