/*
 * Registration screen that collects a mobile number, password and verification code. It asks the
 * server to send a code, locks the code button during a countdown, and on successful registration
 * hands the mobile and password back to the caller as the activity result. onClick routes taps to
 * requestCheckCode or requestRegiste. The countdown state lives in index, shared by
 * requestCheckCode, mHandler and updateTime, and each handler message consumes one tick.
 */
package com.belvenia.ui.diy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvenia.Api;
import com.belvenia.R;
import com.belvenia.base.BActivity;

public class RegisteActivity extends BActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_right)
    Button btnRight;
    @Bind(R.id.edt_code)
    EditText edtCode;
    @Bind(R.id.edt_pwd)
    EditText edtPwd;
    @Bind(R.id.edt_check)
    EditText edtCheck;
    @Bind(R.id.btn_check)
    TextView btnCheck;

    // Drives the verification code countdown, one tick per message
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateTime();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registe_activity);
        // Binding must follow setContentView so the layout views exist; the annotated fields stay
        // null until this runs.
        ButterKnife.bind(this);
        tvTitle.setText("注册");
    }

    /**
     * One handler serves the back, request-code and confirm buttons, dispatched by view id.
     */
    @OnClick({R.id.btn_left, R.id.btn_check, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_check:
                requestCheckCode();
                break;
            case R.id.btn_sure:
                requestRegiste();

                break;
        }
    }

    void requestCheckCode(){
        String mobile = edtCode.getText().toString();
        // Only an exact empty string is rejected; a number made of spaces still goes to the
        // server.
        if (mobile.equals("")) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is disabled at once, so a second tap sends no second request. On success index
        // is seeded before the first message is sent, so the first updateTime call already sees 60.
        // A refusal or a network error shows its message and frees the button again.
        btnCheck.setEnabled(false);
        Api.verifycode(mobile,1).subscribe(result ->{
            if(result.success){
                index = 60;
                mHandler.sendEmptyMessage(0);
            }else{
                btnCheck.setEnabled(true);
                Toast.makeText(this,result.message,Toast.LENGTH_SHORT).show();
            }
        }, err -> {
            btnCheck.setEnabled(true);
            Toast.makeText(this,err.getMessage(),Toast.LENGTH_SHORT).show();
        });
    }

    void requestRegiste(){
        String mobile = edtCode.getText().toString();
        String pwd = edtPwd.getText().toString();
        String check = edtCheck.getText().toString();
        // Fields are checked in order mobile, password, code; the first empty one shows its toast
        // and stops the request.
        if (mobile.equals("")) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pwd.equals("")) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (check.equals("")) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Api.registe(mobile,pwd,check)
                .subscribe(result ->{
                    if(result.success){
                        Toast.makeText(this,"注册成功",Toast.LENGTH_SHORT).show();
                        Intent data = new Intent();
                        // The fields are read again when the response arrives. The caller receives
                        // them under "mobile" and "pwd" together with RESULT_OK.
                        data.putExtra("mobile",edtCode.getText().toString());
                        data.putExtra("pwd",edtPwd.getText().toString());
                        setResult(RESULT_OK,data);
                        finish();
                    }else{
                        Toast.makeText(this,result.message,Toast.LENGTH_SHORT).show();
                    }
                }, err -> {
                    // A stream error only shows a failure toast and leaves the screen open for
                    // another try.
                    Toast.makeText(this,"注册失败",Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Countdown ticks left; 0 means no countdown is running and the button is usable.
     */
    int index = 0;

    /**
     * Example: index 60 shows 60, schedules the next tick one second later, and drops to 59. At 1
     * it shows 1 and drops to 0, so the following tick restores the label and re-enables the
     * button, about 60 seconds after the code was sent.
     */
    void updateTime() {
        if (index > 0) {
            btnCheck.setText(String.valueOf(index));
            mHandler.sendEmptyMessageDelayed(0, 1000);
            index--;
        } else {
            btnCheck.setText("获取验证码");
            btnCheck.setEnabled(true);
        }
    }
}
