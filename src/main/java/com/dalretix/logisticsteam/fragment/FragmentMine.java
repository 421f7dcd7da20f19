/*
 * Builds the Mine tab. It hides the shared header's back and menu buttons, sets the title, shows
 * the saved login account, and opens the info or password screen when the matching row is tapped.
 * onCreateView stores the layout and the hosting activity before calling setView, which uses both.
 */
package com.dalretix.logisticsteam.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.activity.MyInfoActivity;
import com.dalretix.logisticsteam.activity.UpdatePwdActivity;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;

/**
 * 我的标签页：账号、我的信息、修改密码
 */
public class FragmentMine extends Fragment implements View.OnClickListener {

    private View view;
    private Context mContext;
    private TextView tv_mine_account;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout-parameter attributes on the layout's root
        // element are not applied.
        view = inflater.inflate(R.layout.fragment_mine, null);
        mContext = getActivity();
        setView();
        return view;
    }

    private void setView() {
        ((LinearLayout) view.findViewById(R.id.backIv)).setVisibility(View.GONE);
        ((Button) view.findViewById(R.id.bt_menu)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.headTitleTv)).setText(mContext.getString(R.string.mine_title));

        tv_mine_account = (TextView) view.findViewById(R.id.tv_mine_account);
        // Read once each time the view is created, so a changed account shows only after the view
        // is rebuilt.
        tv_mine_account.setText(BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.LOGIN_ACCOUNT, "-"));
        view.findViewById(R.id.ll_mine_info).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both rows share this listener; a click from any other view matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_mine_info:
                startActivity(new Intent(mContext, MyInfoActivity.class));
                break;
            case R.id.ll_mine_pwd:
                startActivity(new Intent(mContext, UpdatePwdActivity.class));
                break;
        }
    }
}
