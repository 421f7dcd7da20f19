/*
 * Lists the locally stored VehicleInfo records and narrows them as the user types, keeping each
 * one whose registration number contains the typed text. The launching intent decides what a tap
 * does: an int extra picks the target screen (0, 1 or 2), and the "ToB" flag decides whether the
 * chosen vehicle goes back to the caller as a result or opens that screen directly. mVehicleList
 * holds the full set loaded in onCreate, and searchList is the list the click handler indexes, so
 * it has to match the rows on screen.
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

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 搜索车辆
 */
public class SearchCarActivity extends BaseActivity implements View.OnClickListener {

	private String Tag = "SearchCarActivity";
	private Context mContext;
	private EditText et_search;
	private ListView lv_search;
	private List<VehicleInfo> mVehicleList,searchList;
	private SearchVehicleAdapter searchVehicleAdapter;
	/**
	 * Target chosen by the caller: 0 opens the location screen, 1 the trajectory screen and 2 the
	 * analysis screen; -1 or any other value makes a tap only log the number.
	 */
	private int SearchIntent = -1;
	/**
	 * Read from the "ToB" extra; when true, a pick for target 1 or 2 is handed back with setResult
	 * instead of starting a new screen.
	 */
	private boolean startActivityForResult = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchcar);
		mContext = this;
		// Views must be bound before getVehicleList runs, because it sets the adapter on
		// lv_search.
		setView();
		Intent intent = getIntent();
		if (intent != null) {
			SearchIntent = intent.getIntExtra(IConstants.mSpre_Constants.SEARCHINTETN, -1);
			startActivityForResult = intent.getBooleanExtra("ToB", false);
		}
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(Tag, searchList.get(position).getRegistrationNo());
				// Target 0 keeps this screen open beneath the location screen, while targets 1 and
				// 2 finish it.
				if (SearchIntent == 0) {
					Intent intent = new Intent(mContext,
							VehicleLocationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(IConstants.mSpre_Constants.SEARCHINFO,
							searchList.get(position));
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				} else if (SearchIntent == 1) {
					Intent intent = new Intent(mContext,
							TrajectoryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(IConstants.mSpre_Constants.SEARCHINFO,
							searchList.get(position));
					intent.putExtras(bundle);
					if(startActivityForResult)
					{
					setResult(RESULT_OK, intent);
					finish();
					}else{
					mContext.startActivity(intent);
					finish();
					}
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} else if (SearchIntent == 2) {
					Intent intent = new Intent(mContext,
							VehicleCaranalysisActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(IConstants.mSpre_Constants.SEARCHINFO,
							searchList.get(position));
					intent.putExtras(bundle);
					if(startActivityForResult)
					{
					setResult(RESULT_OK, intent);
					finish();
					}else{
					mContext.startActivity(intent);
					finish();
					}
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		});
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mVehicleList == null && mVehicleList.size() == 0)
				return;
			// The filtered list is rebuilt from scratch on every edit; an empty box restores the
			// full list, otherwise a case-sensitive substring test applies, so typing "12" keeps
			// both "A123" and "B812".
			searchList.clear();
			if (s.toString() == null || s.length() == 0) {
				searchList.addAll(mVehicleList);
			} else {
				if (mVehicleList != null) {
					for (VehicleInfo item : mVehicleList) {
						if (item.getRegistrationNo().contains(s.toString())) {
							// 如果item的车牌号包含输入框输入字符
							searchList.add(item); // 加入List中
						}
					}
				}
			}
			// A fresh adapter over searchList is set on each edit, so positions in the click
			// handler line up with the filtered rows.
			searchVehicleAdapter = new SearchVehicleAdapter(mContext, searchList);
			lv_search.setAdapter(searchVehicleAdapter);
		}
	};

	private void getVehicleList() {
		mVehicleList = new ArrayList<VehicleInfo>();
		searchList = new ArrayList<VehicleInfo>();
		try {
			// If the query throws, returns null or finds no rows, both lists stay empty and no
			// adapter is set.
			if (DataSupport.findAll(VehicleInfo.class) == null)
				return;
			if (DataSupport.findAll(VehicleInfo.class).size() == 0)
				return;
		} catch (Exception e) {
			return;
		}
		mVehicleList = DataSupport.findAll(VehicleInfo.class);
		if (mVehicleList.size() == 0)
			return;
		//得到车牌集合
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
			// Clearing the text fires the watcher, which refills the list with every vehicle.
			et_search.setText("");
			break;

		default:
			break;
		}
	}

}
