/*
 * initData first checks for a stored token and, if there is one, leaves for HomeActivity before
 * any listener is set. Otherwise it may show the privacy dialog and wires up three controls:
 * getCode asks the presenter to send a code, privacyLink opens DetailActivity for a result that
 * sets the agree box, and login posts the car number, phone and code. The presenter answers
 * through Success with a VerifyBean or a LoginBean. A successful login stores the token and the
 * car number, so the next start goes straight to home.
 */
package com.velsarix.ihycDriver.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarix.ihycDriver.R;
import com.velsarix.ihycDriver.base.BaseActivity;
import com.velsarix.ihycDriver.model.bean.LoginBean;
import com.velsarix.ihycDriver.model.bean.VerifyBean;
import com.velsarix.ihycDriver.model.utils.TokenManager;
import com.velsarix.ihycDriver.persenter.MyPresenter;
import com.velsarix.ihycDriver.view.dialog.PrivateDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Login by car number, phone and the code sent to that phone. A stored token goes straight home;
 * the privacy dialog shows until the first-run flag is "isNoFirst".
 */
public class LoginActivity extends BaseActivity<MyPresenter> {
    /**
     * Matched in onActivityResult to recognise the privacy page's answer.
     */
    private static final int REQUEST_PRIVACY = 1;

    private EditText carNumber;
    private EditText phone;
    private EditText code;
    private Button getCode;
    private CheckBox agree;
    private TextView privacyLink;
    private Button login;

    /**
     * PrivateDialog reports true for agree and false for exit.
     */
    public interface PrivateListener {
        void onDataPassed(boolean isAgree);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        carNumber = findViewById(R.id.car_number);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        getCode = findViewById(R.id.get_code);
        agree = findViewById(R.id.agree);
        privacyLink = findViewById(R.id.privacy_link);
        login = findViewById(R.id.login);
    }

    @Override
    protected MyPresenter initPresenter() {
        return new MyPresenter();
    }

    @Override
    protected void initData() {
        // Only the token's presence is checked; it is not validated with the server here.
        if (TokenManager.getInstance().getToken() != null) {
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            finish();
            return;
        }
        if (!"isNoFirst".equals(TokenManager.getInstance().getIsFirst())) {
            // The box's current state is passed to the dialog; the dialog's agree choice does not
            // tick the box itself.
            new PrivateDialog(this, agree.isChecked(), new PrivateListener() {
                @Override
                public void onDataPassed(boolean isAgree) {
                    if (isAgree) {
                        // Agreeing is remembered, so later starts skip the dialog; refusing stores
                        // nothing and closes the screen, so the dialog shows again next time.
                        TokenManager.getInstance().setIsFirst("isNoFirst");
                    } else {
                        finish();
                    }
                }
            }).show();
        }
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the number's format is left to the server, whose
                // reply message is shown through Success.
                String phoneNumber = phone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.verifyLogin(phoneNumber);
                }
            }
        });
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginActivity.this, DetailActivity.class), REQUEST_PRIVACY);
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String car = carNumber.getText().toString().trim();
                String phoneNumber = phone.getText().toString().trim();
                String verifyCode = code.getText().toString().trim();
                // The checks run in order, all three fields first and then consent, so an
                // incomplete form never gets the consent message.
                if (TextUtils.isEmpty(car) || TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(LoginActivity.this, "请填写车牌号、手机号和验证码", Toast.LENGTH_SHORT).show();
                } else if (!agree.isChecked()) {
                    Toast.makeText(LoginActivity.this, "请先阅读并同意隐私政策", Toast.LENGTH_SHORT).show();
                } else {
                    // Same keys as the body AppTestBase.login posts to postlogin.
                    Map<String, Object> map = new HashMap<>();
                    map.put("carNumber", car);
                    map.put("phoneNumber", phoneNumber);
                    map.put("code", verifyCode);
                    presenter.CarNumberLogin(map);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The agree box follows the page's isChecked extra. A cancelled or empty result leaves the
        // box unchanged, and a result without the extra unticks it.
        if (requestCode == REQUEST_PRIVACY && resultCode == RESULT_OK && data != null) {
            agree.setChecked(data.getBooleanExtra("isChecked", false));
        }
    }

    @Override
    public void Success(Object o) {
        if (o instanceof VerifyBean) {
            // The message is shown for success and refusal alike.
            Toast.makeText(this, ((VerifyBean) o).getMsg(), Toast.LENGTH_SHORT).show();
        } else if (o instanceof LoginBean) {
            LoginBean loginBean = (LoginBean) o;
            if (loginBean.getCode() == 200) {
                // Stored before leaving, so HomeActivity and later requests can read the token
                // from TokenManager.
                TokenManager.getInstance().setToken(loginBean.getToken());
                // HomeActivity reads the car number from here.
                getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                        .putString("carnum", carNumber.getText().toString().trim()).apply();
                // finish takes the login screen off the back stack, so pressing back on home does
                // not return here.
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                finish();
            } else {
                Toast.makeText(this, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void Error(String msg) {
        Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
    }
}
