/*
 * Loads one vehicle's track for a selected day through two chained requests. getDayTrack fetches
 * the day summary; on success, the header figures and the map track go to the view, and then
 * getSubsectionTrackList fetches the segment list. The second request reads the date and vehicle
 * id saved by the first, so it has to follow a getDayTrack call. DayTrackCallback turns loading
 * on, and only setTrackList (non-empty list) or a failed segment request call hideLoading.
 * showError receives 0 for a failed summary request and 1 for the other failure cases.
 */
package com.dalretix.logisticsteam.Presenter.Trajectory;

import android.content.Context;
import android.util.Log;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.AlarmBean;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.model.Trajectory.AllTrackDay;
import com.dalretix.logisticsteam.model.Trajectory.TrackDayIteam;
import com.dalretix.logisticsteam.model.VehicleLocation;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.view.TrajectoryView;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class TrajectoryPresenter {
    private static final String TAG = "TrajectoryPresenter";
    private TrajectoryView trajectoryView;
    private Result result;
    private Context mcontext;
    private AllTrackDay allTrackDay;
    /**
     * Holds the first ten characters of the last start time, sent as the date parameter of the
     * segment request.
     */
    private String SeletedTime;
    private ArrayList<TrackDayIteam> footlist;
    public TrajectoryPresenter(TrajectoryView view, Context _context) {
        this.trajectoryView = view;
        this.mcontext = _context;
        this.allTrackDay = new AllTrackDay();
        this.footlist = new ArrayList<TrackDayIteam>();
    }
    /**
     * An id of 0 stops getDayTrack from sending anything.
     */
    private int vid=0;
    /**
     * Reset to 0 whenever a new segment list is shown.
     */
    private int positionnumber=0;
    public void getDayTrack(int _vid, String StartTime, String EndTime) {
        // The substring runs before the id check, so a start time shorter than ten characters
        // throws even when vid is 0.
        this.SeletedTime= StartTime.substring(0,10);
        this.vid=_vid;
        // With vid 0 no request is made, so the view receives no loading, data or error callback.
        if(vid!=0){
            Map<String, String> params = new HashMap<String, String>();
            params.put("startTime", StartTime);
            params.put("endTime", EndTime);
            OkHttpUtils
                    .get()
                    .addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, ""))
                    .url(UrlConstants.GETDAYTRACK + "/" + vid)
                    .params(params)
                    .build()
                    .execute(new DayTrackCallback());
        }

    }
    /**
     * Uses the date and id saved by the last getDayTrack, and is called from DayTrackCallback
     * after the header and map are set. Loading is not shown again here.
     */
    public void  getSubsectionTrackList(){
        Map<String, String> params = new HashMap<String, String>();
        Log.d(TAG,"SeletedTime:"+SeletedTime);
        Log.d(TAG,"vid:"+vid);
        params.put("date", SeletedTime);
        OkHttpUtils
                .get()
                .addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, ""))
                .url(UrlConstants.GETSUBSECTIONTRACKLIST + "/" + vid)
                .params(params)
                .build()
                .execute(new TrackListCallback());

    }
    /**
     * A null list draws nothing; a non-null list, empty or not, is passed to the view.
     */
    private void DrawHeaderMapTrack(ArrayList<VehicleLocation> Tracks) {
        if (Tracks != null) {
            if (Tracks.size() >= 0) {
                this.trajectoryView.DrawHeaderMapTrack(Tracks);
            }
        }

    }

    /**
     * Builds the header strings from the day summary. Start and end times are trimmed to their
     * last eight characters (for example "day 08:15:30" becomes "08:15:30"), and missing values
     * show as "-". Mileage defaults to "0" and gets "km" appended.
     */
    private void setHeaderMapData() {
        String startTime;
        if(allTrackDay.getFirstStartTime()!=null){
            startTime=allTrackDay.getFirstStartTime();
        }else{
            startTime="-";
        }
        if(!startTime.equals("-")&&startTime.length()>8){
             startTime=startTime.substring(startTime.length()-8,startTime.length());
        }

        String endTime;
        if(allTrackDay.getLastStopTime()!=null){
            endTime=allTrackDay.getLastStopTime();
        }else{
            endTime="-";
        }
        if(!endTime.equals("-")&&endTime.length()>8){
            endTime=endTime.substring(endTime.length()-8,endTime.length());
        }
        String totalMeleage = (allTrackDay.getTotalMeleage() != null ? allTrackDay.getTotalMeleage() : "0") + "km";
        String totalTime="";
        int hour=0;
        int minute=0;
        // Splits a minute count into hours and minutes. Example: 135 gives minute 15 and hour 2,
        // "2h15min"; 45 gives "0h45min".
        if(allTrackDay.getTotalTime()>=60){
            minute=allTrackDay.getTotalTime()%60;
            hour=(allTrackDay.getTotalTime()-minute)/60;
        }else {
            minute=allTrackDay.getTotalTime();
        }
        totalTime=hour+"h"+minute+"min";

        int SpeedTimes = 0;
        int TiredTimes = 0;
        int OtherTimes = 0;
        // Counts for type 2 and type 3 are taken as given, with the last one winning if a type
        // repeats. Every other type is summed. Example: entries (2:4), (3:1), (5:2), (7:3) give
        // "4", "1", "5".
        if (allTrackDay.getAlarm()!= null && allTrackDay.getAlarm().size() > 0) {
            for (AlarmBean alarmBean : allTrackDay.getAlarm()) {
                if (alarmBean.getAlarmTypeId() == 2) {
                    SpeedTimes = alarmBean.getAlarmCount();
                } else if (alarmBean.getAlarmTypeId() == 3) {
                    TiredTimes = alarmBean.getAlarmCount();
                } else {
                    OtherTimes = OtherTimes + alarmBean.getAlarmCount();
                }
            }
        }
        this.trajectoryView.setHeaderMapData(startTime, endTime, totalMeleage, totalTime,SpeedTimes+"",TiredTimes+"",OtherTimes+"");
    }

    /**
     * A non-empty list is shown and loading is hidden. A null or empty list shows the no-segments
     * message instead, and this branch does not call hideLoading.
     */
    private void setTrackList() {
        positionnumber = 0;
        if (this.footlist != null && this.footlist.size() > 0) {
            this.trajectoryView.setTrackList(this.footlist);
            this.trajectoryView.hideLoading();
        } else {
            this.trajectoryView.showError(mcontext.getString(R.string.trajectory_nothinglist),1);
        }
    }

    /**
     * onAfter leaves loading on because the segment request still follows a successful summary.
     */
    public class DayTrackCallback extends StringCallback {
        @Override
        public void onBefore(Request request, int id) {
            trajectoryView.showLoading();
            Log.e(TAG, "loading");
        }

        @Override
        public void onAfter(int id) {
            Log.e(TAG, "Sample-okHttp");
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            trajectoryView.showError(mcontext.getString(R.string.no_network),0);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                result = JSONUtils.fromJson(response, Result.class);
                if (result.getCode() == 0) {
                    // Order matters: the header and map are set first, then the segment request
                    // starts. A null payload shows the no-track message and skips the second
                    // request.
                    allTrackDay = result.getData(AllTrackDay.class);
                    if (allTrackDay != null) {
                        setHeaderMapData();
                        DrawHeaderMapTrack(allTrackDay.getLocation());
                        getSubsectionTrackList();
                    } else {
                        trajectoryView.showError(mcontext.getString(R.string.trajectory_nothing),1);
                    }
                } else {
                    trajectoryView.showError(mcontext.getString(R.string.trajectory_nothing),1);
                    Log.d(TAG, "getDayTrack-result.getMsg():" + result.getMsg());
                }
            } catch (Exception e) {
                Log.d(TAG, "异常信息:" + e.getMessage());
                trajectoryView.showError(mcontext.getString(R.string.trajectory_nothing),1);
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e(TAG, "inProgress:" + progress);
        }
    }

    /**
     * onBefore does not show loading again; the summary request has already turned it on.
     */
    public class TrackListCallback extends StringCallback {
        @Override
        public void onBefore(Request request, int id) {
            Log.e(TAG, "loading");
        }

        @Override
        public void onAfter(int id) {
            Log.e(TAG, "Sample-okHttp");
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            trajectoryView.hideLoading();
            trajectoryView.showError(mcontext.getString(R.string.no_network),1);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                result = JSONUtils.fromJson(response, Result.class);
                if (result.getCode() == 0) {
                    // Replaces the stored list. A null result reaches setTrackList and takes its
                    // error branch.
                    footlist = result.getData(new TypeToken<ArrayList<TrackDayIteam>>(){});
                    setTrackList();
                } else {
                    trajectoryView.showError(mcontext.getString(R.string.trajectory_nothinglist),1);
                    Log.d(TAG, "getDayTrack-result.getMsg():" + result.getMsg());
                }

            } catch (Exception e) {
                // Any decoding or view exception is reported as an empty segment list.
                trajectoryView.showError(mcontext.getString(R.string.trajectory_nothinglist),1);
                Log.d(TAG, "异常信息:" + e.getMessage());
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e(TAG, "inProgress:" + progress);
        }
    }

}
