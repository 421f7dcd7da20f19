/*
 * Pages through today's mileage records from the server, twenty per request, and shows them in a
 * pull-to-refresh list. Pulling down reloads page 1 and re-enables loading more, while pulling up
 * asks for the next page until one comes back empty. The pull handlers and TodayMileageCallback
 * share pagenumber and refresh: the handlers change them before each request, and the callback
 * reads pagenumber to decide whether to replace the rows or append to them.
 */
package com.dalretix.logisticsteam.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.adapter.MaintainMoreListAdapter;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.Home.HomeTodayMileage;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.utils.UISafeUtils;
import com.dalretix.logisticsteam.widget.PullToRefreshView;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TodayMileagActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private String TAG = "TodayMileagActivity";
	private ListView lv_todaymileage;
	private Context mContext;
	private Result result;
	/**
	 * Page last requested; the value 1 makes the next response replace the list instead of
	 * extending it.
	 */
	private int pagenumber = 1;
	/**
	 * Cleared when a page returns no rows, so the next pull-up shows a "no more" toast and turns
	 * off loading more; only a pull-down sets it again.
	 */
	private boolean refresh = true;
	private ArrayList<HomeTodayMileage> homeTodayMileagelist;
	private PullToRefreshView mPullToRefreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todaymileage);
		mContext = this;
		setView();

		showDiaLogLoading(false);
		// The user id comes from preferences, or -1 if none is stored, and is appended to the URL.
		getTodayMileage(BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1),20, pagenumber);

	}

	private void setView() {

		setTitle(true, getString(R.string.mileage_per_day2), false, null);

		lv_todaymileage = findListViewById(R.id.lv_todaymileage);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltorefresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);// 下拉刷新
		mPullToRefreshView.setOnFooterRefreshListener(this);// 上拉加载
		homeTodayMileagelist = new ArrayList<HomeTodayMileage>();

	}

	private void setTodayMileages(ArrayList<HomeTodayMileage> _homeTodayMileagelist) {
		// Page 1 replaces the rows and later pages append. The selection then moves to the first
		// new row: 20 rows plus a 20-row page 2 gives 40 - 20 = 20, while page 1 gives 0.
		if (pagenumber == 1) {
			homeTodayMileagelist.clear();
			homeTodayMileagelist.addAll(_homeTodayMileagelist);
		} else {
			homeTodayMileagelist.addAll(_homeTodayMileagelist);
		}
		// A new adapter over the shared list is created for each page.
		MaintainMoreListAdapter maintainListAdapter = new MaintainMoreListAdapter(mContext, homeTodayMileagelist);
		lv_todaymileage.setAdapter(maintainListAdapter);
		lv_todaymileage.setSelection(homeTodayMileagelist.size() - _homeTodayMileagelist.size());
	}

	/**
	 * 今日里程列表
	 *
	 * @param uid
	 * @param limit
	 * @param pageNumber
	 */
	public void getTodayMileage(int uid, int limit, int pageNumber) {
		Map<String, String> params = new HashMap<String, String>();
		// Sent as query parameters on a GET, along with the stored auth token in an "auth" header,
		// which is empty when none is saved.
		params.put("limit", "" + limit);
		params.put("pageNumber", "" + pageNumber);

		OkHttpUtils
				.get()
				.addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, ""))
				.url(UrlConstants.GETTODAYMILEAGE + uid).params(params)
				.build().execute(new TodayMileageCallback());

	}

	public class TodayMileageCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			e.printStackTrace();
			if (pagenumber > 1) pagenumber--;// a failed load-more asks for the same page next time
			UISafeUtils.showToast(mContext,
					mContext.getString(R.string.no_network),
					Toast.LENGTH_LONG);
			HideDiaLogLoading();
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				result = JSONUtils.fromJson(response, Result.class);
				Log.d(TAG, "" + result.getCode());
				// Only code 0 counts as success; any other code is logged and the list is left as
				// it was.
				if (result.getCode() == 0) {
					ArrayList<HomeTodayMileage> mileages = result
							.getData(new TypeToken<ArrayList<HomeTodayMileage>>() {
							});
					// A missing or empty page marks the end of the data and leaves the current
					// rows untouched.
					if (mileages == null || mileages.size() <= 0) {
						refresh = false;
					} else {
						setTodayMileages(result
								.getData(new TypeToken<ArrayList<HomeTodayMileage>>() {
								}));
					}
				} else {
					Log.d(TAG, "TodayMileageCallback->>result.getCode():"
							+ result.getCode() + ",result.getMsg():"
							+ result.getMsg());
				}
			} catch (Exception e) {
				// A parse failure gets the same no-network toast as a failed request.
				Log.d(TAG, "异常信息:" + e.getMessage());
				UISafeUtils.showToast(mContext,
						mContext.getString(R.string.no_network),
						Toast.LENGTH_LONG);
			}
			// This runs on success, on a server error code and on a parse failure, so every
			// response path clears the loading indicator.
			HideDiaLogLoading();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {// 上拉加载
		// The request goes out after a one-second delay. The footer is released as soon as the
		// call is made, not when its response arrives.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (refresh == true) {
					pagenumber++;
					getTodayMileage(BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1),20, pagenumber);
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.no_more_maintenance),
							Toast.LENGTH_SHORT).show();
					mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
				}
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {//下拉刷新
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {

				// Resetting the page and the end flag lets pulling up work again after the data
				// ran out.
				pagenumber = 1;
				refresh = true;
				mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
				getTodayMileage(BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1),20, pagenumber);

				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 2000);
	}
}
