/*
 * Handles sign-in: it prefills the saved account and password, posts them to the login endpoint,
 * and opens the livestream list on success. Each attempt shows a progress dialog and starts a
 * one-second Timer that counts waitCount down from 15. On the Timer thread, reaching zero sends
 * message 0 to handler, which dismisses the dialog on the main thread and shows a timeout notice.
 * Every path that finishes a response (success, rejected credentials, bad JSON, network error)
 * dismisses the dialog and cancels the Timer. The credentials are also written to
 * SharedPreferences and to the object returned by User.get() before each request.
 */
package com.velrivo.livestream.capture;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrivo.livestream.R;
import com.velrivo.livestream.entity.User;
import com.velrivo.livestream.util.Config;
import com.velrivo.livestream.util.CreateConn;
import com.velrivo.livestream.util.QLog;
import com.velrivo.livestream.util.Url;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText mPhoneNumber;
    private EditText mPassWord;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    private Button mLogin;
    private ImageView mSeePassword;
    private Boolean isSeePassword = false;

    private String accountNo;
    private String password;

    /**
     * Replaced with a new Timer on every login attempt, because a cancelled Timer cannot schedule
     * further tasks.
     */
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask = null;

    private ProgressDialog progressDialog;
    /**
     * Counts the seconds left before the attempt is treated as timed out.
     */
    private int waitCount = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //   获取Context
        CreateConn.init(getApplicationContext());

        initView();
        initEvent();

        appUpdateSettings();

        // Besides prefilling the fields, login() creates the editor ed that loginMain later writes
        // through, so it must run before any click on the login button.
        login();
    }

    private void appUpdateSettings() {
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.update(this);
    }

    private void initEvent() {
        mSeePassword.setOnClickListener(this);
        mLogin.setOnClickListener(this);

        mPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initView() {

        mPhoneNumber = findViewById(R.id.phone_number);
        mPassWord = findViewById(R.id.password);
        mSeePassword = findViewById(R.id.see_password);
        mLogin = findViewById(R.id.id_login_btn);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.see_password:
                // The flag records which state the password field is in. Each tap flips the input
                // type between visible text and masked password and swaps the eye icon to match.
                if (!isSeePassword) {
                    isSeePassword = true;
                    //设置EditText文本为可见的
                    mPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mSeePassword.setImageResource(R.drawable.login_icon_plain);
                } else {
                    isSeePassword = false;
                    mPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mSeePassword.setImageResource(R.drawable.login_icon_password);
                }
                break;
            case R.id.id_login_btn:
                loginMain();
                break;
        }
    }

    /*填入已保存的账号和密码*/
    private void login() {
        sp = getSharedPreferences("velrivo_live_system", MODE_PRIVATE);
        ed = sp.edit();
        accountNo = sp.getString("phoneNumber", "");
        password = sp.getString("password", "");
        // Fields are prefilled only when an account was saved; the stored default for a missing
        // key is the empty string.
        if (!accountNo.equals("") && accountNo != null) {
            mPhoneNumber.setText(accountNo);
            mPassWord.setText(password);
        }
    }

    /*登录*/
    private void loginMain() {

        // Stored cookies are cleared first, so the new login does not reuse a previous session.
        CreateConn.clearCookie();
        sp = getSharedPreferences("velrivo_live_system", MODE_PRIVATE);
        accountNo = mPhoneNumber.getText().toString();
        password = mPassWord.getText().toString();
        // The credentials are saved on every tap, even empty ones, before the empty check below.
        ed.putString("phoneNumber", accountNo);
        ed.putString("password", password);
        ed.commit();
        User.get().setPhoneNumber(accountNo);
        User.get().setPassword(password);

        // Both the account and the password must be non-empty; otherwise only a toast is shown and
        // no request or timer starts.
        if (!accountNo.equals("") && !password.equals("")) {
            progressDialog = ProgressDialog.show(LoginActivity.this, null, "登录中...");
            waitCount = 15;
            // The task runs on the Timer's own thread, so it only posts to handler instead of
            // touching views. With a 1000 ms delay and period, waitCount goes from 15 to 0 after
            // about 15 seconds.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    waitCount--;
                    if (waitCount == 0) {
                        handler.sendEmptyMessage(0);
                    }
                }
            };
            // Cancelling first stops any countdown left from an earlier attempt before the new one
            // is scheduled.
            mTimer.cancel();
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 1000, 1000);


            String url = Url.domain + "/sys/login/platformLoginNew";
            QLog.i("tag", "login_url=" + url);

            User.get().setPhoneNumber(accountNo);

            Map<String, String> params = new HashMap<>(2);
            params.put("account", accountNo);
            params.put("password", password);

            CreateConn.startStrConnecting(url,
                    params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("TAG", response);
                            try {
                                JSONObject json = new JSONObject(response);

                                Log.e("tag1", json + "");

                                // getBoolean throws JSONException when either key is missing or is
                                // not a boolean, which sends control to the catch branch below.
                                Boolean result = json.getBoolean("result");
                                Boolean success = json.getBoolean("success");

                                // On success the dialog and Timer are stopped before moving on,
                                // and this screen is finished, so Back from the list does not
                                // return to it.
                                if (Boolean.TRUE.equals(success)) {
                                    progressDialog.dismiss();
                                    mTimer.cancel();

                                    startActivity(new Intent(LoginActivity.this, LivestreamListActivity.class));
                                    LoginActivity.this.finish();
                                } else if (result != null && !result) {
                                    Toast.makeText(LoginActivity.this, "用户名或密码错误,请检查", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                    mTimer.cancel();
                                }

                            } catch (JSONException e1) {
                                Toast.makeText(LoginActivity.this, "网路异常，请重试！", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                mTimer.cancel();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Toast.makeText(LoginActivity.this, "网路异常，请重试！", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            mTimer.cancel();
                        }
                    }
            );
        } else {
            Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer here stops the countdown from posting to handler after the activity
        // is gone.
        mTimer.cancel();
        super.onDestroy();
    }

    /**
     * Created on the main thread while the activity is being built, so handleMessage runs there
     * and may touch the dialog. Message 0 is the timeout, and it resets waitCount for the next
     * attempt.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mTimer.cancel();
                    progressDialog.dismiss();
                    Config.Toast(LoginActivity.this, "链接超时,请检查网络！");
                    waitCount = 15;
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
