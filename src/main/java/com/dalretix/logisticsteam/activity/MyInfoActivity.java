/*
 * Read-only profile screen that sets its title and fills five text views with the values stored
 * under LOGIN_ACCOUNT, USER_NAME, CREATE_TIME, OVER_TIME and WORKUNITNAME in
 * BaseApplication.mSpfProxy. The values are read once in onCreate, so a later change to them shows
 * only after the activity is created again.
 */
package com.dalretix.logisticsteam.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;

public class MyInfoActivity extends BaseActivity {

    private Context mContext;
    private TextView tv_account;
    private TextView tv_username;
    private TextView tv_create_time;
    private TextView tv_over_time;
    private TextView tv_workname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        mContext = this;
        setView();
    }

    private void setView() {
        setTitle(true, mContext.getString(R.string.my_infotitle), false, null);
        tv_account = findTextViewById(R.id.tv_account);
        tv_username = findTextViewById(R.id.tv_username);
        tv_create_time = findTextViewById(R.id.tv_create_time);
        tv_over_time = findTextViewById(R.id.tv_over_time);
        tv_workname = findTextViewById(R.id.tv_workname);
        // Each lookup passes "-" as its default value, so an unset entry is meant to show a dash
        // rather than a blank field.
        tv_account.setText(BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.LOGIN_ACCOUNT, "-"));
        tv_username.setText(BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_NAME, "-"));
        tv_create_time.setText(BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.CREATE_TIME, "-"));
        tv_over_time.setText(BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.OVER_TIME, "-"));
        tv_workname.setText(BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.WORKUNITNAME, "-"));
    }


}
