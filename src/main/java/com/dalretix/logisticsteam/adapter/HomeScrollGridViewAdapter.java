/*
 * Fills one page of a paged grid of service menu entries. The constructor copies at most
 * APP_PAGE_SIZE entries from the full list for the given page index. getView shows each entry's
 * name with an icon picked by matching that name against ten service string resources, and a click
 * listener built from the same name decides what to open. Entries are Maps whose "name" value
 * drives both the icon and the action, so the text must equal a resource string for either to
 * happen. Six services start an activity, four of them with a SEARCHINTETN extra, and four only
 * show a toast.
 */
package com.dalretix.logisticsteam.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.activity.ScreenCarActivity;
import com.dalretix.logisticsteam.activity.SearchCarActivity;
import com.dalretix.logisticsteam.activity.VehicleTeamCaranalyActivity;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.utils.UISafeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeScrollGridViewAdapter extends BaseAdapter {
    /*
     * 每页显示的最大的数量
     */
    public static final int APP_PAGE_SIZE = 15;
    private Context mContext;
    private List<Map> mList;
    private PackageManager pm;
    private FragmentManager fragmentManager;

    /**
     * 该适配器的构造
     *
     * @param pageIndex 第几页
     */
    public HomeScrollGridViewAdapter(Context context, List<Map> list, int pageIndex, FragmentManager fragmentManager) {
        mContext = context;

        pm = mContext.getPackageManager();
        this.fragmentManager = fragmentManager;
        // The page is copied into a new list, so later changes to the caller's list do not reach
        // this adapter.
        mList = new ArrayList<>();
        // Example: pageIndex 2 gives start 30 and end 45. With 38 entries in list, the loop stops
        // after index 37 and the page holds 8 entries. A start at or past list.size() leaves the
        // page empty.
        int start = pageIndex * APP_PAGE_SIZE;
        int end = (pageIndex + 1) * APP_PAGE_SIZE;
        // 从总的集合里面截取一页需要显示的app
        for (int i = start; i < list.size() && i < end; i++) {
            mList.add(list.get(i));
        }

    }

    @Override
    public int getCount() {

        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each entry must hold a non-null value under "name". Its toString() is both the label and
        // the key for the icon and the action.
        String nameStr = mList.get(position).get("name").toString();
        Holder holder;
        // Only a fresh cell inflates the layout and caches its three views in a Holder tag. A
        // reused cell reads them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_service_item, null);
            holder = new Holder();
            holder.rl_item_menu = (RelativeLayout) convertView.findViewById(R.id.rl_item_menu);
            holder.im_item = (ImageView) convertView.findViewById(R.id.im_item);
            holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tv_item.setText(nameStr);
        // These are independent ifs, not else-ifs, so every check runs. A name matching none of
        // the ten strings sets no image here, and the ImageView keeps whatever it already shows.
        if (mContext.getResources().getString(R.string.my_service_1).equals(nameStr)) {
            holder.im_item.setImageResource(R.drawable.attention_vehicles);
        }
        if (mContext.getResources().getString(R.string.my_service_2).equals(nameStr)) {
            holder.im_item.setImageResource(R.drawable.track_playback);
        }
        if (mContext.getResources().getString(R.string.my_service_3).equals(nameStr)) {
            holder.im_item.setImageResource(R.drawable.realtime_location);
        }
        if (mContext.getResources().getString(R.string.my_service_4).equals(nameStr)) {
            holder.im_item.setImageResource(R.drawable.realtime_video);
        }
        if (mContext.getResources().getString(R.string.my_service_5).equals(nameStr)) {
            holder.im_item.setImageResource(R.drawable.video_playback);
        }
        if (mContext.getResources().getString(R.string.my_service_6).equals(nameStr)) {
            holder.im_item.setImageResource(R.drawable.camera_record);
        }
        if (mContext.getResources().getString(R.string.my_service_7).equals(nameStr)) {
            holder.im_item.setImageResource(R.drawable.car_travel_analysis);
        }
        if (mContext.getResources().getString(R.string.my_service_8).equals(nameStr)) {
            holder.im_item.setImageResource(R.drawable.carteam_travel_analysis);
        }
        if (mContext.getResources().getString(R.string.my_service_9).equals(nameStr)) {
            holder.im_item.setImageResource(R.drawable.vehicle_scheduling);
        }
        if (mContext.getResources().getString(R.string.my_service_10).equals(nameStr)) {
            holder.im_item.setImageResource(R.drawable.dispatching_record);
        }
        // A new listener is set on each bind so a reused cell acts on its current name, not the
        // one it was first built for.
        holder.rl_item_menu.setOnClickListener(new ArrowOnClickListener(nameStr, holder));
        return convertView;
    }

    /**
     * Maps a clicked service name to its action by comparing it, in order, to the same ten string
     * resources used for the icons.
     */
    class ArrowOnClickListener implements View.OnClickListener {
        private String itemName;
        private Holder holder;

        public ArrowOnClickListener(String itemName, Holder holder) {
            this.itemName = itemName;
            this.holder = holder;

        }

        @Override
        public void onClick(View v) {
            // Services 1 and 4 both open ScreenCarActivity. Only service 4 adds SEARCHINTETN, with
            // the value 3.
            if (mContext.getResources().getString(R.string.my_service_1).equals(itemName)) {
                mContext.startActivity(new Intent(mContext, ScreenCarActivity.class));
            }
            if (mContext.getResources().getString(R.string.my_service_2).equals(itemName)) {
                // Services 2, 3 and 7 all open SearchCarActivity and differ only in their
                // SEARCHINTETN values: 1, 0 and 2.
                Intent mIntent = new Intent(mContext, SearchCarActivity.class);
                mIntent.putExtra(IConstants.mSpre_Constants.SEARCHINTETN, 1);
                mContext.startActivity(mIntent);
            }
            if (mContext.getResources().getString(R.string.my_service_3).equals(itemName)) {
                Intent mIntent = new Intent(mContext, SearchCarActivity.class);
                mIntent.putExtra(IConstants.mSpre_Constants.SEARCHINTETN, 0);
                mContext.startActivity(mIntent);
            }
            if (mContext.getResources().getString(R.string.my_service_4).equals(itemName)) {
                Intent mIntent = new Intent(mContext, ScreenCarActivity.class);
                mIntent.putExtra(IConstants.mSpre_Constants.SEARCHINTETN, 3);
                mContext.startActivity(mIntent);
            }
            if (mContext.getResources().getString(R.string.my_service_5).equals(itemName)) {
                // Services 5, 6, 9 and 10 open nothing and only show the service_nothing text as a
                // long toast.
                UISafeUtils.showToast(mContext, mContext.getString(R.string.service_nothing), Toast.LENGTH_LONG);
            }
            if (mContext.getResources().getString(R.string.my_service_6).equals(itemName)) {
                UISafeUtils.showToast(mContext, mContext.getString(R.string.service_nothing), Toast.LENGTH_LONG);
            }
            if (mContext.getResources().getString(R.string.my_service_7).equals(itemName)) {
                Intent mIntent = new Intent(mContext, SearchCarActivity.class);
                mIntent.putExtra(IConstants.mSpre_Constants.SEARCHINTETN, 2);
                mContext.startActivity(mIntent);
            }
            if (mContext.getResources().getString(R.string.my_service_8).equals(itemName)) {
                // Service 8 opens VehicleTeamCaranalyActivity with no extras.
                mContext.startActivity(new Intent(mContext, VehicleTeamCaranalyActivity.class));
            }
            if (mContext.getResources().getString(R.string.my_service_9).equals(itemName)) {
                UISafeUtils.showToast(mContext, mContext.getString(R.string.service_nothing), Toast.LENGTH_LONG);
            }
            if (mContext.getResources().getString(R.string.my_service_10).equals(itemName)) {
                UISafeUtils.showToast(mContext, mContext.getString(R.string.service_nothing), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Gridview加载item缓存类，优化GridView
     */
    class Holder {
        RelativeLayout rl_item_menu;
        ImageView im_item;
        TextView tv_item;
    }

}
