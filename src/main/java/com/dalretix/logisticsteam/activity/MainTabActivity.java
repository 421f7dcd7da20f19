/*
 * Hosts the four bottom tabs and swaps their fragments inside one container. Checking a radio
 * button calls onCheckedChanged, which picks the tab's fragment and passes it to showFragment.
 * showFragment hides the current fragment and shows or adds the new one, so each tab keeps its
 * state after its first visit. When launched with the alarm-message flag, the activity also opens
 * the full alarm list on top.
 */
package com.dalretix.logisticsteam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.fragment.FragmentHome;
import com.dalretix.logisticsteam.fragment.FragmentMine;
import com.dalretix.logisticsteam.fragment.FragmentMyCarTeam;
import com.dalretix.logisticsteam.fragment.FragmentService;

/**
 * 主页
 * 文 件 名:  MainTabActivity
 * 底部四个标签：首页、车队、服务、我的；标签页第一次选中时加入，之后只显示/隐藏。
 */
public class MainTabActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private Context mContext;
    private RadioGroup rg_maintab;
    private FragmentManager fragmentManager;
    /**
     * The fragment now visible; null until the first tab is selected.
     */
    private Fragment currentFragment;
    /**
     * Created on first selection and reused afterwards.
     */
    private FragmentService fragmentService;
    private FragmentMine fragmentMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintab);
        mContext = this;
        fragmentManager = getSupportFragmentManager();
        setView();

        // 从报警推送进入时直接打开全部报警列表
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra(IConstants.mSpre_Constants.ALARMMESSAGE, false)) {
            Intent alarmIntent = new Intent(mContext, AlarmActivity.class);
            // -2 selects all alarm types in AlarmActivity.
            alarmIntent.putExtra(IConstants.mSpre_Constants.ALARMTYPE, -2);
            startActivity(alarmIntent);
        }
    }

    private void setView() {
        rg_maintab = (RadioGroup) findViewById(R.id.rg_maintab);
        // The listener is set before the default check below, so that check fires onCheckedChanged
        // and loads the first tab.
        rg_maintab.setOnCheckedChangeListener(this);
        // 默认显示首页
        rg_maintab.check(R.id.rb_tab_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_tab_home:
                showFragment(FragmentHome.getInstance());
                break;
            case R.id.rb_tab_carteam:
                showFragment(FragmentMyCarTeam.getInstance());
                break;
            case R.id.rb_tab_service:
                if (fragmentService == null) fragmentService = new FragmentService();
                showFragment(fragmentService);
                break;
            case R.id.rb_tab_mine:
                if (fragmentMine == null) fragmentMine = new FragmentMine();
                showFragment(fragmentMine);
                break;
        }
    }

    /*
     * 切换标签页
     */
    private void showFragment(Fragment fragment) {
        // Reselecting the visible tab does nothing, so no transaction is built.
        if (fragment == currentFragment) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // A fragment that is already attached is only shown again; otherwise it is added to the
        // content container for the first time.
        if (fragmentManager.getFragments().contains(fragment)) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_maintab_content, fragment);
        }
        transaction.commit();
        currentFragment = fragment;
    }
}
