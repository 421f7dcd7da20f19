/*
 * Picker over vehicles handed in by the caller. It reads a list of OneVehicleTeam from the
 * SCREENINFOLIST extra, wraps each registration number in a new VehicleInfo, and lists them with a
 * live substring search. Nothing is fetched or stored. Tapping a row returns that VehicleInfo
 * under SEARCHINFO with RESULT_OK and closes the screen, so only a caller that started it for a
 * result receives the choice.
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

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.adapter.SearchVehicleAdapter;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.model.VehicleInfo;
import com.dalretix.logisticsteam.model.VehicleTeam.OneVehicleTeam;

import java.util.ArrayList;
import java.util.List;

public class ScreenTeamActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_search;
    private ListView lv_search;
    private String Tag = "ScreenTeamActivity";
    private SearchVehicleAdapter searchVehicleAdapter;
    private Context mContext;
    private List<VehicleInfo> mVehicleList;
    private List<VehicleInfo> searchList;
    /**
     * mVehicleList is created in getVehicleList during onCreate, so it is non-null by the time the
     * user types. With no vehicles the watcher leaves the list untouched. Matching is a
     * case-sensitive substring test on registration number.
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
            if (mVehicleList.size() != 0) {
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
                searchVehicleAdapter = new SearchVehicleAdapter(mContext, searchList);
                lv_search.setAdapter(searchVehicleAdapter);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchcar);
        // mContext is set before setView and getVehicleList because getVehicleList builds the
        // adapter with it.
        mContext = this;
        setView();
        getVehicleList();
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
                Log.d(Tag, searchList.get(position).getRegistrationNo());
                // The returned VehicleInfo carries only a registration number. setResult comes
                // before finish so the result is delivered to the caller.
                Intent intent = new Intent(mContext, TrajectoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(IConstants.mSpre_Constants.SEARCHINFO, searchList.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * 获取车辆列表
     */
    private void getVehicleList() {

        // Both lists are created before any early return, so the watcher and click handler never
        // see null.
        mVehicleList = new ArrayList<>();
        searchList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null)
 {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                ArrayList<OneVehicleTeam> oneVehicleTeamlist = (ArrayList<OneVehicleTeam>) bundle.getSerializable(IConstants.mSpre_Constants.SCREENINFOLIST);
                // A missing or empty team list returns early, leaving the screen with no adapter
                // and no rows.
                if (oneVehicleTeamlist == null || oneVehicleTeamlist.size() == 0) {
                    return;
                }
                for (OneVehicleTeam oneVehicleTeam : oneVehicleTeamlist)
                {
                    // Only the registration number is copied, and the other VehicleInfo fields
                    // keep their defaults.
                    VehicleInfo vehicleInfo = new VehicleInfo();
                    vehicleInfo.setRegistrationNo(oneVehicleTeam.getRegistrationNo());
                    mVehicleList.add(vehicleInfo);
                }
            }
        }
        // searchList starts as a copy of mVehicleList in the same order, so a tapped position
        // picks the matching vehicle.
        if (mVehicleList.size() != 0) {
            searchList.addAll(mVehicleList);
            searchVehicleAdapter = new SearchVehicleAdapter(mContext, mVehicleList);
            lv_search.setAdapter(searchVehicleAdapter);
        }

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
}
