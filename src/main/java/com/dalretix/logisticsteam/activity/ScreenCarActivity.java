/*
 * Vehicle picker that loads every vehicle for the stored UID from the server and filters them by
 * the caller's mode. It saves the full response in the LitePal database and lists the kept
 * vehicles with a live search on registration number. Data flows from getVehicleAll to
 * VehicleInfoCallback.onResponse, then to setVehicleDate for the mode filter and local save, then
 * to setDate, which fills mVehicleList and searchList. After that the TextWatcher rebuilds
 * searchList from mVehicleList on each edit. SearchIntent, read from the launching intent, decides
 * both the filter and where a tapped row leads. onRestart clears the search and reloads, except
 * when SearchIntent is 3.
 */
package com.dalretix.logisticsteam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.adapter.SearchVehicleAdapter;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.model.VehicleInfo;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.utils.UISafeUtils;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.litepal.crud.DataSupport;

public class ScreenCarActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_search;
    private ListView lv_search;
    private String Tag = "ScreenCarActivity";
    private SearchVehicleAdapter searchVehicleAdapter;
    private Context mContext;
    private List<VehicleInfo> mVehicleList;
    private List<VehicleInfo> searchList;
    /**
     * Holds the last parsed server reply. It is overwritten by each response.
     */
    private Result result;
    private int SearchIntent = -1;//什么页面跳转过来

    /**
     * Does nothing until a load has filled mVehicleList. After that, searchList is rebuilt as a
     * substring match on registration number: typing "12" keeps "A123" and "B812" and drops
     * "C345". The match is case-sensitive, as String.contains is.
     */
    private TextWatcher watcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mVehicleList != null && mVehicleList.size() != 0) {
                searchList.clear();
                if (s.toString() == null || s.length() == 0) {
                    searchList.addAll(mVehicleList);
                } else {
                    if (mVehicleList != null) {
                        for (VehicleInfo vehicleInfo : mVehicleList) {
                            if (vehicleInfo.getRegistrationNo().contains(s.toString())) {
                                searchList.add(vehicleInfo);
                            }
                        }
                    }
                }
                // A new adapter over searchList is set on each edit, so ListView positions line up
                // with searchList, which the item click handler indexes.
                searchVehicleAdapter = new SearchVehicleAdapter(mContext, searchList);
                lv_search.setAdapter(searchVehicleAdapter);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchcar);
        setView();
        Intent intent = getIntent();
        if (intent != null) {
            SearchIntent = intent.getIntExtra(IConstants.mSpre_Constants.SEARCHINTETN, -1);
        }
        mContext = this;
        // If no UID is stored, -1 is appended to the request URL unchanged.
        getVehicleAll(BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1));
    }

    private void setView() {
        findLinearLayoutById(R.id.backIv).setOnClickListener(this);
        et_search = findEditTextById(R.id.et_search);
        lv_search = findListViewById(R.id.lv_search);
        et_search.addTextChangedListener(watcher);
        findImageViewById(R.id.bt_search_delete).setOnClickListener(this);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes searchList, which has the same order as the rows shown.
                Log.d(Tag, searchList.get(position).getRegistrationNo());
                if (SearchIntent == 3) {// 进入视频监控
                    Bundle bundle = new Bundle();
                     bundle.putSerializable(IConstants.mSpre_Constants.SEARCHINFO, searchList.get(position));
                    Intent intent = null;
                    // Values 0, 1 and 2 open VideoSDListActivity, while 3 or any other value opens
                    // VideoHDListActivity. The chosen VehicleInfo travels as a Serializable extra
                    // under SEARCHINFO.
                    int isPublickNet = searchList.get(position).getIsPublicNet();
                    if (isPublickNet == 0 || isPublickNet == 1 || isPublickNet == 2) {
                        //标清
                        intent = new Intent(mContext, VideoSDListActivity.class);
                    } else if (isPublickNet == 3) {
                        //高清
                        intent = new Intent(mContext, VideoHDListActivity.class);
                    } else {
                        //默认高清
                        intent = new Intent(mContext, VideoHDListActivity.class);
                    }
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {    //进入车辆位置
                    Intent intent = new Intent(mContext, VehicleLocationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(IConstants.mSpre_Constants.SEARCHINFO, searchList.get(position));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }


    public void getVehicleAll(int uid) {
        // A GET to GETALLVEHICLES with the uid appended, sending the stored USER_AUTH value in an
        // "auth" header.
        OkHttpUtils
                .get()
                .addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, ""))
                .url(UrlConstants.GETALLVEHICLES + uid)
                .build()
                .execute(new VehicleInfoCallback());
    }

    /**
     * Shows the loading dialog in onBefore and hides it on every way out: a transport error, a
     * non-zero code, a parse or storage failure, or success after the list is set.
     */
    public class VehicleInfoCallback extends StringCallback {

        @Override
        public void onBefore(Request request, int id) {
            showDiaLogLoading(false);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            UISafeUtils.showToast(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_LONG);
            HideDiaLogLoading();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                result = JSONUtils.fromJson(response, Result.class);
                // A non-zero code only closes the dialog, leaving the current list unchanged and
                // showing no message.
                if (result.getCode() == 0) {
                    ArrayList<VehicleInfo> vehicleInfos = result.getData(new TypeToken<ArrayList<VehicleInfo>>() {
                    });
                    setVehicleDate(vehicleInfos);
                    HideDiaLogLoading();
                } else {
                    HideDiaLogLoading();
                }
            } catch (Exception e) {
                UISafeUtils.showToast(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_LONG);
                HideDiaLogLoading();
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {

        }
    }

    /**
     * Copies each vehicle's id into vehicleId before filtering. When SearchIntent is 3 it keeps
     * only vehicles with a non-empty paramValue. Otherwise it keeps those with hadFocus true and
     * mirrors that flag into hadFocusInt as 1 or 0 for every vehicle. For example, three vehicles
     * where only the second has focus give a one-item list, while all three are saved. A null or
     * empty response changes nothing.
     */
    private void setVehicleDate(ArrayList<VehicleInfo> vehicleInfos) {
        ArrayList<VehicleInfo> vehicleInfoslist = new ArrayList<>();
        if (vehicleInfos != null && vehicleInfos.size() != 0) {
            if (SearchIntent == 3) {// 进入视频监控
                for (VehicleInfo vehicleInfo : vehicleInfos) {
                    vehicleInfo.setVehicleId(vehicleInfo.getId());
                    if (vehicleInfo.getParamValue() != null && vehicleInfo.getParamValue().length() > 0) {
                        vehicleInfoslist.add(vehicleInfo);
                    }
                }
            } else {        //进入车辆位置
                for (VehicleInfo vehicleInfo : vehicleInfos) {
                    vehicleInfo.setVehicleId(vehicleInfo.getId());
                    if (vehicleInfo.isHadFocus()) {
                        vehicleInfo.setHadFocusInt(1);
                        vehicleInfoslist.add(vehicleInfo);
                    } else {
                        vehicleInfo.setHadFocusInt(0);
                    }
                }
            }

            // The local VehicleInfo table is wiped and refilled with the whole response, not just
            // the filtered list.
            DataSupport.deleteAll(VehicleInfo.class);
            DataSupport.saveAll(vehicleInfos);
            setDate(vehicleInfoslist);
        }
    }

    /**
     * Both lists are replaced with fresh copies, so the watcher can clear and refill searchList
     * without touching mVehicleList. They start in the same order, so row positions match
     * searchList indexes.
     */
    private void setDate(List<VehicleInfo> _mVehicleList) {
        searchList = new ArrayList<VehicleInfo>();
        mVehicleList = new ArrayList<VehicleInfo>();
        mVehicleList.addAll(_mVehicleList);
        searchList.addAll(mVehicleList);
        searchVehicleAdapter = new SearchVehicleAdapter(mContext, mVehicleList);
        lv_search.setAdapter(searchVehicleAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.bt_search_delete:
                et_search.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        Log.d("asd","onRestart");
        et_search.setText("");
        if(SearchIntent!=3){
            getVehicleAll(BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1));
        }
        super.onRestart();
    }
}
