/*
 * Login screen that collects a phone number and password, fills both fields from values kept in
 * BaseApplication.mSpfProxy, and passes them to LoginPresenter once both are non-empty. The
 * activity serves as the presenter's LoginView: Success and showError record the outcome in
 * ifSuccess, and hideLoading opens MainTabActivity and finishes only if a code-0 Success arrived
 * before it ran. A single TextWatcher on both fields swaps the login button background. The eye
 * control toggles password masking, and the retrieval link opens a dialog that can start the phone
 * dialer. onDestroy cancels OkHttpUtils requests tagged with this activity.
 */
package com.dalretix.logisticsteam.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalretix.logisticsteam.Presenter.usercontroller.LoginPresenter;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.utils.AlertDialogUtils;
import com.dalretix.logisticsteam.view.LoginView;
import com.dalretix.logisticsteam.widget.alertdialog.Effectstype;
import com.dalretix.logisticsteam.widget.alertdialog.NiftyDialogBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {
    private EditText et_phoneNum;
    private EditText et_pwd;
    private Button btn_login;
    private LoginPresenter loginPresenter;
    /**
     * Written by Success and showError and read by hideLoading. It stays false until a result with
     * code 0, so a failed or errored attempt leaves the user on this screen.
     */
    private boolean ifSuccess = false;
    private String Tag = "LoginActivity";
    private NiftyDialogBuilder niftyDialogBuilderShort;
    private Context mcontext;
    /**
     * Flipped by each tap on iv_visual_pwd. True means the next tap switches the password field to
     * plain text.
     */
    private boolean ifvisual = true;// 默认为EditText的密码隐藏
    /**
     * Shared by both fields, so it only sees the field just edited: clearing the password while
     * the phone field still holds text gives a length of 0 and sets the dl_button_not background.
     */
    private TextWatcher watcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                btn_login.setBackground(mcontext.getResources().getDrawable(R.drawable.btn_login_selector));
            } else {
                btn_login.setBackground(mcontext.getResources().getDrawable(R.drawable.dl_button_not));
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mcontext = this;
        loginPresenter = new LoginPresenter(this, this);
        setView();
    }


    private void setView() {
        btn_login = findButtonById(R.id.btn_login);
        et_phoneNum = findEditTextById(R.id.et_phoneNum);
        et_pwd = findEditTextById(R.id.et_pwd);
        // The listeners are attached before the stored values are written into the fields below,
        // so that prefill fires afterTextChanged and sets the button background at startup.
        et_pwd.addTextChangedListener(watcher);
        et_phoneNum.addTextChangedListener(watcher);
        et_pwd.setSelection(et_pwd.getText().toString().length());
        et_phoneNum.setSelection(et_phoneNum.getText().toString().length());
        et_phoneNum.setText(BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.LOGIN_ACCOUNT, ""));
        et_pwd.setText(BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.LOGIN_PWD, ""));
        // Checks run in order: an empty phone number is reported first, then an empty password,
        // and the presenter is called only when both are non-empty.
        findButtonById(R.id.btn_login).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String phonenum = et_phoneNum.getText().toString();
                String pwd = et_pwd.getText().toString();
                if (phonenum == null || phonenum.length() == 0) {
                    Toast.makeText(mcontext, getString(R.string.please_complete_phoneNum), Toast.LENGTH_SHORT).show();
                } else {
                    if (pwd == null || pwd.length() == 0) {
                        Toast.makeText(mcontext, getString(R.string.please_complete_pwd), Toast.LENGTH_SHORT).show();
                    } else {
                        loginPresenter.PostLogin(phonenum, pwd);
                    }
                }

            }
        });

        findTextViewById(R.id.tv_retrieval).setOnClickListener(this);
        findTextViewById(R.id.iv_visual_pwd).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_visual_pwd:    // 设置EditText的密码为可见的
                if (ifvisual) {
                    // HideReturnsTransformationMethod shows the characters as typed, and
                    // PasswordTransformationMethod in the else branch masks them again.
                    HideReturnsTransformationMethod method1 = HideReturnsTransformationMethod.getInstance();
                    et_pwd.setTransformationMethod(method1);
                    ifvisual = false;
                } else {
                    // 设置EditText的密码为不可见的
                    TransformationMethod method2 = PasswordTransformationMethod.getInstance();
                    et_pwd.setTransformationMethod(method2);
                    ifvisual = true;
                }
                et_pwd.setSelection(et_pwd.getText().toString().length());  // 输入框光标移动至文本结尾
                break;
            case R.id.tv_retrieval:
                // The dialog reference is kept in a field so the first listener can dismiss it.
                // The second listener opens the dialer with the number from
                // R.string.customer_call.
                niftyDialogBuilderShort = AlertDialogUtils.showDialog(mcontext, Effectstype.SlideBottom, mcontext.getString(R.string.customer_service), mcontext.getString(R.string.customer_number), mcontext.getString(R.string.cancel), mcontext.getString(R.string.confirm), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        niftyDialogBuilderShort.dismiss();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in. The user
                        // still places the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mcontext.getString(R.string.customer_call)));
                        intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        showDiaLogLoading(false);
    }

    /**
     * Navigation depends on ifSuccess being set before this runs: with code 0 the user moves to
     * MainTabActivity and this screen is finished so Back does not return to it.
     */
    @Override
    public void hideLoading() {
        HideDiaLogLoading();
        if (ifSuccess) {
            startActivity(mcontext, MainTabActivity.class, LoginActivity.this);
            finish();
        }
    }

    /**
     * Code 0 counts as a successful login. Any other code shows the server's message and keeps the
     * user here.
     */
    @Override
    public void Success(String message, int code) {
        if (code == 0) {
            ifSuccess = true;
        } else {
            ifSuccess = false;
            Toast.makeText(mcontext, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError(String error) {
        ifSuccess = false;
        Toast.makeText(mcontext, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(Tag, "onDestroy");
        // Drops in-flight requests tagged with this activity so their callbacks do not reach a
        // destroyed screen. The presenter reference is then released.
        OkHttpUtils.getInstance().cancelTag(this);
        loginPresenter = null;

    }



}
