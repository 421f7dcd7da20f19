/*
 * Shows saved search history as a grid and, once the user types, switches the grid to registration
 * numbers of stored vehicles that contain the typed text. Tapping a cell records that number in
 * history if it is not already there, then closes the screen. getData reads the history in
 * reversed order and the vehicle numbers, and it also finds the grid view, so it must run before
 * setView attaches the click listener. search_list holds the entries the grid currently shows, and
 * the click handler indexes it.
 */
package com.dalretix.logisticsteam.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.model.SearchHistory;
import com.dalretix.logisticsteam.model.VehicleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class SearchGirdViewActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_search;
	private GridView gv_search;
	private Context mContext;
	private SimpleAdapter sim_adapter;
	/**
	 * search_histroylist keeps the history cells; search_list backs whatever the grid shows and
	 * starts with the same map objects.
	 */
	private ArrayList<Map<String, Object>> search_list,search_histroylist;
	/**
	 * Registration numbers of all stored vehicles, the pool that typed text is matched against.
	 */
	private ArrayList<String> data_list;
	/**
	 * Each map's "text" value is bound to the tv_search view of a grid cell.
	 */
	private String[] from ={"text"};
	private int[] to = {R.id.tv_search};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mContext = this;
		// getData must come first because it assigns gv_search, which setView then uses.
		getData();
		setView();
	}

	private void setView() {
		findLinearLayoutById(R.id.backIv).setOnClickListener(this);
		et_search = findEditTextById(R.id.et_search);
		et_search.addTextChangedListener(watcher);
		findImageViewById(R.id.bt_search_delete).setOnClickListener(this);
		gv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String seleted = search_list.get(position).get("text").toString();
				SearchHistory search = new SearchHistory();
				if(search_histroylist.size()>0)
				{
					// Counts the history entries that differ from the pick, and the number is set
					// only when every entry differs. For example, history [A, B, C] with pick B
					// gives 2 of 3, so nothing is saved and the screen just closes.
					int number =0;
				for(int i=0;i<search_histroylist.size();i++)
				{
					String histroy = search_histroylist.get(i).get("text").toString();
					if(!histroy.equals(seleted))
						number++;
				}
				if(number==search_histroylist.size())
					search.setRegistrationNo(seleted);
				}else{
					search.setRegistrationNo(seleted);
				}
				// A registration number is set only for a new pick, so an already-listed pick
				// skips the save.
				if(search.getRegistrationNo()!=null && search.getRegistrationNo().length()>0)
					{
					//删除最后一位
					if(DataSupport.findAll(SearchHistory.class).size()>9)
						DataSupport.deleteAll(SearchHistory.class,"registrationNo = ? ",search_histroylist.get(9).get("text").toString());
					search.save();
					}
				finish();
			}
			
		});
	}

	private void getData() {
		data_list = new ArrayList<String>();
		search_list = new ArrayList<Map<String,Object>>();
		search_histroylist = new ArrayList<Map<String,Object>>();
		gv_search = findGridViewById(R.id.gv_search);
		if(DataSupport.findAll(SearchHistory.class)!=null && DataSupport.findAll(SearchHistory.class).size()>0)
		{
			List<SearchHistory> searchhistroy = DataSupport.findAll(SearchHistory.class);
			// Reversing the query order puts the last returned record in the first cell, and index
			// 9 at the click handler is then the tenth cell from that end.
			Collections.reverse(searchhistroy);
			for(SearchHistory s:searchhistroy)
			{
				Map<String, Object> map = new HashMap<String, Object>();
				 map.put("text", s.getRegistrationNo());
				search_histroylist.add(map);
				// The same map goes into both lists, so clearing search_list later leaves the
				// history list intact.
				search_list.add(map);
			}
			sim_adapter = new SimpleAdapter(mContext,search_histroylist,R.layout.grild_search_item,from,to);
			gv_search.setAdapter(sim_adapter);
			searchhistroy.clear();
		}
		// With no stored vehicles, data_list stays empty and typing shows an empty grid.
		if(DataSupport.findAll(VehicleInfo.class)==null || DataSupport.findAll(VehicleInfo.class).size()==0)
			return;
		List<VehicleInfo> mDestList = DataSupport.findAll(VehicleInfo.class);
		for (VehicleInfo vehicleInfo : mDestList) {
			data_list.add(vehicleInfo.getRegistrationNo());
		}
		mDestList.clear();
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
            // 按车牌号过滤
    		search_list.clear();
            if(s.toString() == null ||s.length() == 0)
            {
            	// Empty text brings back the history cells, both on screen and in search_list.
            	search_list.addAll(search_histroylist);
            	sim_adapter = (new SimpleAdapter(mContext,search_histroylist,R.layout.grild_search_item,from,to));
    			gv_search.setAdapter(sim_adapter);
            }else{
            	if(data_list!= null)
                {
                	// Matching is a case-sensitive substring test, so "12" matches both "A123" and
                	// "B812".
                	for(int i=0;i < data_list.size();i++)
                    {
                        // 如果itemList的item包含输入框字符
                        if(data_list.get(i).contains(s.toString()))
                        {
                        	Map<String, Object> map = new HashMap<String, Object>();
    	    				 map.put("text", data_list.get(i));
                            search_list.add(map); // 加入List中
                        }
                    }
                	sim_adapter = new SimpleAdapter(mContext,search_list,R.layout.grild_search_item,from,to);
                	gv_search.setAdapter(sim_adapter);
                }
            }
        } 
    };
       
}
