/*
 * Lets the user change the password. The old password and the new one typed twice go to
 * UpadatePwdPresenter, which answers through Success with a message and a code. Code 0 stores the
 * new password in preferences and closes the screen.
 */
package com.dalretix.logisticsteam.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalretix.logisticsteam.Presenter.usercontroller.UpadatePwdPresenter;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.view.JokeView;

/**
 * 修改密码
 * 文 件 名:  UpdatePwdActivity
 * 原密码和两次新密码交给服务器校验，成功后记下新密码（登录页会填入）并关闭。
 */
public class UpdatePwdActivity extends BaseActivity implements JokeView, View.OnClickListener {

    private Context mContext;
    private EditText et_old_pwd;
    private EditText et_new_pwd;
    private EditText et_new_pwd2;
    private UpadatePwdPresenter upadatePwdPresenter;
    /**
     * Captured when confirm is pressed, so Success stores what was submitted even if the field
     * changed while waiting.
     */
    private String newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepwd);
        mContext = this;
        upadatePwdPresenter = new UpadatePwdPresenter(this, mContext);
        setView();
    }

    private void setView() {
        setTitle(true, getString(R.string.updatepwd_title), false, null);
        et_old_pwd = findEditTextById(R.id.et_old_pwd);
        et_new_pwd = findEditTextById(R.id.et_new_pwd);
        et_new_pwd2 = findEditTextById(R.id.et_new_pwd2);
        findButtonById(R.id.bt_updatepwd_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_updatepwd_confirm:
                newPwd = et_new_pwd.getText().toString();
                // The user id comes from preferences, or -1 if missing. All three fields are sent
                // as typed, with no checks here.
                upadatePwdPresenter.putUpdateUserPwd(BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1),
                        et_old_pwd.getText().toString(), newPwd, et_new_pwd2.getText().toString());
                break;
        }
    }

    @Override
    public void Success(String msg, int code) {
        // The server message is shown for both success and failure.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        if (code == 0) {
            // Only code 0 saves the password and finishes; any other code leaves the form open for
            // another try.
            BaseApplication.mSpfProxy.putString(IConstants.mSpre_Constants.LOGIN_PWD, newPwd).commit();
            finish();
        }
    }

    @Override
    public void showError(String error) {
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        showDiaLogLoading(false);
    }

    @Override
    public void hideLoading() {
        HideDiaLogLoading();
    }
}
