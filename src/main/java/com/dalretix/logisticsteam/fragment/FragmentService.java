/*
 * Builds the Service tab. It hides the shared header's back and menu buttons, sets the title, and
 * fills a grid with ten service names. Each name is resolved to text, wrapped in a map under the
 * key "name", and passed with the fragment manager to HomeScrollGridViewAdapter.
 */
package com.dalretix.logisticsteam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.adapter.HomeScrollGridViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务标签页：十个服务的宫格
 */
public class FragmentService extends Fragment {

    private View view;
    private Context mContext;
    private GridView gv_service;
    private HomeScrollGridViewAdapter serviceAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_service, null);
        mContext = getActivity();
        setView();
        return view;
    }

    private void setView() {
        ((LinearLayout) view.findViewById(R.id.backIv)).setVisibility(View.GONE);
        ((Button) view.findViewById(R.id.bt_menu)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.headTitleTv)).setText(mContext.getString(R.string.service_title));

        // The order of this array is the order of the cells in the grid; adding a service means
        // adding its string resource here.
        int[] names = {R.string.my_service_1, R.string.my_service_2, R.string.my_service_3, R.string.my_service_4,
                R.string.my_service_5, R.string.my_service_6, R.string.my_service_7, R.string.my_service_8,
                R.string.my_service_9, R.string.my_service_10};
        List<Map> list = new ArrayList<>();
        for (int name : names) {
            Map<String, Object> map = new HashMap<>();
            // Resolves the id to text here, so the adapter receives the string rather than the
            // resource id.
            map.put("name", getString(name));
            list.add(map);
        }
        gv_service = (GridView) view.findViewById(R.id.gv_service);
        // getFragmentManager is read while the fragment is attached, which holds during
        // onCreateView.
        serviceAdapter = new HomeScrollGridViewAdapter(mContext, list, 0, getFragmentManager());
        gv_service.setAdapter(serviceAdapter);
    }
}
