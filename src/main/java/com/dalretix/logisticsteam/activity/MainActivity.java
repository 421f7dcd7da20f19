/*
 * Screen that fetches a joke through JokePresenter when bt_login is tapped and shows the returned
 * text in tv_test. The activity serves as the presenter's JokeView: errors become toasts, and the
 * loading callbacks only write to the log.
 */
package com.dalretix.logisticsteam.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretix.logisticsteam.Presenter.JokePresenter;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.view.JokeView;

public class MainActivity extends BaseActivity implements JokeView,View.OnClickListener {

    private TextView tv_test;
    private Button bt_login;
    private JokePresenter jokePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The presenter is built before setView wires the button, so a click always finds it.
        // tv_test is bound before any click can lead to Success.
        jokePresenter = new JokePresenter(this, this);
        setView();
    }

    private void setView(){
        tv_test=findTextViewById(R.id.tv_test);
        bt_login=findButtonById(R.id.bt_login);
        bt_login.setOnClickListener(this);
    }

    @Override
    public void Success(String pJoke,int code) {
        tv_test.setText(pJoke);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        Log.d("MainActivity","数据加载中");
    }

    @Override
    public void hideLoading() {
        Log.d("MainActivity","数据加载完毕");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                jokePresenter.getHttpsHtml();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
