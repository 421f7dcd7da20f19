/*
 * Shows each vehicle team as a list row with its name and its vehicle, online and alarm counts,
 * and passes taps on the row to the presenter. getView inflates a new row or reuses one, keeping
 * its views in a ViewHolder stored as the row's tag, and bindView fills the row and installs four
 * click listeners. Each listener passes the row position to a different presenter method. The list
 * is held by reference from the constructor, so it is read at bind time and at click time rather
 * than copied.
 */
package com.dalretix.logisticsteam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalretix.logisticsteam.Presenter.vehiclecontroller.VehicleTeamListPresenter;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.model.VehicleTeam.VehicleTeamListBean;

import java.util.ArrayList;

public class CarTeamListAdapter extends BaseAdapter {
    private Context mcontext;
    private ArrayList<VehicleTeamListBean> vehicleTeamLists;
    /**
     * Receives every tap from a row. The adapter passes only the row position, so the presenter
     * must index the same list to find the team.
     */
    private VehicleTeamListPresenter vehicleTeamListPresenter;

    public CarTeamListAdapter(Context _context, ArrayList<VehicleTeamListBean> _vehicleTeamLists, VehicleTeamListPresenter _vehicleTeamListPresenter) {
        mcontext = _context;
        vehicleTeamLists = _vehicleTeamLists;
        vehicleTeamListPresenter = _vehicleTeamListPresenter;

    }

    @Override
    public int getCount() {
        return vehicleTeamLists.size();
    }

    @Override
    public VehicleTeamListBean getItem(int position) {
        return vehicleTeamLists == null ? null : vehicleTeamLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow list order and shift when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h = null;
        // A null convertView means no row is free for reuse. The layout is inflated once here and
        // its views are looked up and cached in the tag, so later binds skip findViewById.
        if (convertView == null) {
            h = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_vehicleteam, null);
            h.tv_team_name = (TextView) convertView .findViewById(R.id.tv_team_name);
            h.tv_car_number = (TextView) convertView.findViewById(R.id.tv_car_number);
            h.tv_car_online = (TextView) convertView.findViewById(R.id.tv_car_online);
            h.tv_warm_number = (TextView) convertView.findViewById(R.id.tv_warm_number);
            h.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            h.ll_online = (LinearLayout) convertView.findViewById(R.id.ll_online);
            h.ll_allcar = (LinearLayout) convertView.findViewById(R.id.ll_allcar);
            h.ll_warm = (LinearLayout) convertView.findViewById(R.id.ll_warm);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and reused rows alike, so every text and listener is reset for the
        // current position.
        bindView(h, position);
        return convertView;
    }

    private void bindView(ViewHolder h, final int position) {
        h.tv_team_name.setText( vehicleTeamLists.get(position).getTeamName());
        // Appending an empty string turns the count into a String, so the text overload of setText
        // is used.
        h.tv_car_number.setText( vehicleTeamLists.get(position).getVehicleCount()+"");
        h.tv_car_online.setText( vehicleTeamLists.get(position).getOnlineVehicleCount()+"");
        h.tv_warm_number.setText( vehicleTeamLists.get(position).getAlarmVehicleCount()+"");
        // New listeners are made on each bind so a reused row reports its current position, not
        // the one it was built for. The title area calls IntentCarTeamInfo, and the online,
        // all-vehicle and alarm areas each call their own setter with the same position.
        h.rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vehicleTeamListPresenter.IntentCarTeamInfo(position);
            }
        });

        h.ll_online.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                vehicleTeamListPresenter.setOneVehicleOnlinePosition(position);
            }
        });
        h.ll_allcar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                vehicleTeamListPresenter.setOneVehiclePosition(position);
            }
        });
        h.ll_warm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                vehicleTeamListPresenter.setOneVehicleWarmPosition(position);
            }
        });

    }

    /**
     * Caches the eight views looked up when a row is first inflated. It is stored as the row's tag
     * and read back when the row is reused.
     */
    class ViewHolder {
        private TextView tv_team_name;
        private TextView tv_car_number;
        private TextView tv_car_online;
        private TextView tv_warm_number;
        private RelativeLayout rl_title;
        private LinearLayout ll_online;
        private LinearLayout ll_allcar;
        private LinearLayout ll_warm;

    }
}
