/*
 * Fetches a vehicle's mileage analysis and its mileage ranking over two authenticated HTTP GET
 * requests and feeds the parsed results to a Car_caranalyView. Each request has its own
 * StringCallback. Both parse the body into the shared result field and continue only when its code
 * is 0; otherwise they report the no_network message. The analysis path fills date and month slots
 * with zero, overlays the server's values and turns them into chart entries, while the ranking
 * path maps ranking rows into VehicleAnalyseBase items. The loading indicator is shown only by the
 * analysis request and hidden only by the ranking request, so callers are expected to issue both.
 */
package com.dalretix.logisticsteam.Presenter.ReportControlle;

import android.content.Context;
import android.util.Log;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.ReportControlle.VehicleAnalyse;
import com.dalretix.logisticsteam.model.ReportControlle.VehicleAnalyseBase;
import com.dalretix.logisticsteam.model.ReportControlle.VehicleAnalyseInfo;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.utils.DateUtils;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.view.Car_caranalyView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class VehicleAnalysePresenter {
    private Car_caranalyView mCarCaranalyView;
    /**
     * Both callbacks write this field, so once both requests finish it holds whichever response
     * was parsed last.
     */
    private  Result result;
    private Context mcontext;
    private static final String TAG = "VehicleAnalysePresenter";


    /**
     * The context is used only to resolve the no_network string for error messages.
     */
    public VehicleAnalysePresenter(Car_caranalyView view, Context context) {
        mCarCaranalyView = view;
        mcontext = context;
    }

    /**
     * An id of 0 returns without sending a request, so no loading indicator is shown. The auth
     * header falls back to an empty string when no token is stored, and the id is appended
     * directly to the endpoint constant.
     */
    public void getVehicleAnalyse(final int vehicleId) {
        if(vehicleId ==0)return;
        OkHttpUtils.get().addHeader("auth",    BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH,""))
                .url(UrlConstants.GETVEHICLEANALYSE+vehicleId)
                .build()
                .execute(new VehicleAnalyseCallback());
    }
    /**
     * Shows loading before the request but never hides it; hiding is left to
     * VehicleRankingCallback.
     */
    public class VehicleAnalyseCallback extends StringCallback{
        @Override
        public void onBefore(Request request, int id) {
            Log.e(TAG, "loading");
            mCarCaranalyView.showLoading();
        }

        @Override
        public void onAfter(int id) {
            Log.e(TAG, "Sample-okHttp");
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // On failure the error is shown but the loading indicator started in onBefore stays
            // visible.
            mCarCaranalyView.showError(mcontext.getString(R.string.no_network));
        }

        @Override
        public void onResponse(final String response, int id) {
            // Any exception from parsing or from the drawing steps below is caught and reported
            // with the same no_network message as a transport failure.
            try {
                result = JSONUtils.fromJson(response,Result.class);
                if(result.getCode()==0) {
                    // The raw response text is handed to the view before any chart is drawn.
                    mCarCaranalyView.Success(response,result.getCode());
                    VehicleAnalyse vehicleAnalyse = result.getData(VehicleAnalyse.class);
                    // All three steps read the same parsed object, and an exception in one skips
                    // the rest through the catch below.
                    setVehicleAnalyseDate(vehicleAnalyse);
                    setDayAndMileage(vehicleAnalyse.getDayAndMileageList());
                    setMonthMileage(vehicleAnalyse.getMonthAndMileageList());
                }else {
                    mCarCaranalyView.showError(mcontext.getString(R.string.no_network));
                }
            } catch (Exception e) {
                Log.d(TAG,"异常信息:"+e.getMessage());
                mCarCaranalyView.showError(mcontext.getString(R.string.no_network));
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e(TAG, "inProgress:" + progress);
        }
    }
    /**
     * Builds one bar per date string that DateUtils returns for today, so days the server omits
     * still appear with mileage 0.
     */
    private void setDayAndMileage(ArrayList<VehicleAnalyse.DayAndMileage> dayAndMileageList) {
        ArrayList<VehicleAnalyse.DayAndMileage> DayMileagelist = new ArrayList<>();
        List<String> dateList = DateUtils.getAllTheDateOftheMont(new Date());
        VehicleAnalyse.DayAndMileage DayMileagem;
        for (int i=0;i<dateList.size();i++){
            DayMileagem = new VehicleAnalyse.DayAndMileage();
            DayMileagem.setAnalysedate(dateList.get(i));
            DayMileagem.setMileage(0);
            DayMileagelist.add(DayMileagem);
        }
        // Server rows whose date is not in the generated list are dropped, and for duplicate dates
        // the first match wins because of the break.
        if(dayAndMileageList !=null && dayAndMileageList.size()>0){
            for (VehicleAnalyse.DayAndMileage daym: DayMileagelist
                 ) {
                for (VehicleAnalyse.DayAndMileage day: dayAndMileageList
                     ) {
                    // Dates are matched as exact strings, so server dates must use the same format
                    // as the DateUtils list.
                    if(daym.getAnalysedate().equals(day.getAnalysedate())){
                        daym.setMileage(day.getMileage());
                        break;
                    }
                }
            }
        }
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        // The maximum is truncated to int. Mileages 3.7 then 2.0 give maxvalue 3, since 0 < 3.7
        // sets it to 3 and 3 < 2.0 does not change it.
        int maxvalue =0;
        for(int i =0;i<dateList.size();i++){
            if(maxvalue<DayMileagelist.get(i).getMileage())
                maxvalue = (int) DayMileagelist.get(i).getMileage();
            // The bar's x value is its position in the date list, not the day itself.
            values.add(new BarEntry(i, (float) DayMileagelist.get(i).getMileage()));
        }
        mCarCaranalyView.DrawDayMileageBarDate(values,maxvalue);
    }
    /**
     * Passes the server's daily and monthly totals and averages straight to the view without
     * rounding.
     */
    private void setVehicleAnalyseDate(VehicleAnalyse vehicleAnalyse) {
        double   DaySumMileage =  vehicleAnalyse.getDaySumMileage()  ;
        double   DayAvgMileage =  vehicleAnalyse.getDayAvgMileage()  ;
        mCarCaranalyView.setTodayMileageNum(DaySumMileage,DayAvgMileage);
        double    MonthSumMileage  =  vehicleAnalyse.getMonthSumMileage()  ;
        double    MonthAvgMileage  =  vehicleAnalyse.getMonthAvgMileage()  ;
        mCarCaranalyView.setMonthMileageNum(MonthSumMileage,MonthAvgMileage);
    }
    /**
     * Builds two line series over the labels from DateUtils.getMonthDay(6): monthly mileage and
     * average monthly mileage. Each slot defaults to 0 when the server sends no matching row.
     */
    private void setMonthMileage(ArrayList<VehicleAnalyse.MonthAndMileage> monthMileagelist){
        ArrayList<VehicleAnalyse.MonthAndMileage> MonthMileagelist = new ArrayList<>();
        List<String> dateList = DateUtils.getMonthDay(6);
        VehicleAnalyse.MonthAndMileage MonthMileagem;
        for (int i=0;i<dateList.size();i++){
            MonthMileagem = new VehicleAnalyse.MonthAndMileage();
            MonthMileagem.setMonthInfo(dateList.get(i));
            MonthMileagem.setMileage(0);
            MonthMileagem.setAvgMonthMileage(0);
            MonthMileagelist.add(MonthMileagem);
        }
        // Same overlay as for days: exact string match on month info, first match wins, and
        // unmatched server rows are ignored.
        if(monthMileagelist !=null && monthMileagelist.size()>0){
            for (VehicleAnalyse.MonthAndMileage daym: MonthMileagelist
                 ) {
                for (VehicleAnalyse.MonthAndMileage day: monthMileagelist
                     ) {
                    if(daym.getMonthInfo().equals(day.getMonthInfo())){
                        Log.d("asd","getMileage:"+day.getMileage()+",getAvgMonthMileage:"+day.getAvgMonthMileage());
                        daym.setMileage(day.getMileage());
                        daym.setAvgMonthMileage(day.getAvgMonthMileage());
                        break;
                    }
                }
            }
        }
        ArrayList<Entry> values1 = new ArrayList<Entry>();
        // Unlike the daily chart, this maximum keeps its fraction and is taken from the unrounded
        // mileage.
        double   maxvalue =0;
        for(int i =0;i<dateList.size();i++){
            if(maxvalue<MonthMileagelist.get(i).getMileage())
                maxvalue = MonthMileagelist.get(i).getMileage();
            // 保留两位小数
            float useAvg = Math.round(MonthMileagelist.get(i).getMileage() * 100) /100f;
            // For example, a mileage of 123.456 becomes Math.round(12345.6) = 12346, and dividing
            // by 100f gives 123.46.
            values1.add(new Entry(i, useAvg));
        }
        ArrayList<Entry> values2 = new ArrayList<Entry>();
        for(int i =0;i<dateList.size();i++){
            // 保留两位小数
            float avguseAvg = Math.round(MonthMileagelist.get(i).getAvgMonthMileage() * 100) /100f;
            // Index i lines this point up with the same slot in values1, so both lines share one x
            // axis.
            values2.add(new Entry(i, avguseAvg));
        }
        mCarCaranalyView.DrawMileageLine(values1,values2,maxvalue);
    }
    /**
     * The ranking URL joins the stored user id (0 when none is stored) and the vehicle id with a
     * slash. An id of 0 skips the request.
     */
    public void getVehicleRanking(final int vehicleId) {
        if(vehicleId ==0)return;
        int uid =  BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID,0);
        OkHttpUtils.get().addHeader("auth",    BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH,""))
                .url(UrlConstants.GETVEHICLERANKING+uid+"/"+vehicleId)
                .build()
                .execute(new VehicleRankingCallback());
    }
    /**
     * Handles the ranking response and is the only place that hides the loading indicator.
     */
    public class VehicleRankingCallback extends StringCallback{
        @Override
        public void onBefore(Request request, int id) {
            Log.e(TAG, "loading");
        }

        @Override
        public void onAfter(int id) {
            Log.e(TAG, "Sample-okHttp");
            // Ends the loading state started by VehicleAnalyseCallback.onBefore.
            mCarCaranalyView.hideLoading();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            mCarCaranalyView.showError(mcontext.getString(R.string.no_network));
            mCarCaranalyView.hideLoading();
        }

        @Override
        public void onResponse(final String response, int id) {
            try {
                result = JSONUtils.fromJson(response,Result.class);
                if(result.getCode()==0) {
                    // Ranking, head list and last list are each null-checked by the setters below,
                    // so a payload with only some of them still updates those parts.
                    VehicleAnalyseInfo VehicleAnalyseInfo = result.getData(VehicleAnalyseInfo.class);
                    SetDateMyMileageNumber(VehicleAnalyseInfo.getRanking());
                    SetDateMileageQianList(VehicleAnalyseInfo.getHead());
                    SetDateMileageHouList(VehicleAnalyseInfo.getLast());
                }else {
                    mCarCaranalyView.showError(mcontext.getString(R.string.no_network));
                    mCarCaranalyView.hideLoading();
                }
            } catch (Exception e) {
                Log.d(TAG,"异常信息:"+e.getMessage());
                mCarCaranalyView.showError(mcontext.getString(R.string.no_network));
                mCarCaranalyView.hideLoading();
            }
        }
        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e(TAG, "inProgress:" + progress);
        }
    }

    /**
     * A null ranking leaves the view's current value unchanged.
     */
    public void SetDateMyMileageNumber(VehicleAnalyseInfo.Ranking VHRanking){
        if(VHRanking!=null){
            mCarCaranalyView.SetDateMyMileageNumber(VHRanking.getRanking());
        }
    }
    /**
     * A null or empty list sends nothing to the view, leaving its previous list in place. Mileage
     * is passed through unrounded here, unlike in SetDateMileageHouList.
     */
    public void SetDateMileageQianList(ArrayList<VehicleAnalyseInfo.Ranking> Headlist){
        if(Headlist!=null && Headlist.size()>0){
            ArrayList<VehicleAnalyseBase> vehicleAnalyseBaseslist = new ArrayList<>();
            for (VehicleAnalyseInfo.Ranking va:Headlist
                 ) {
                VehicleAnalyseBase vb = new VehicleAnalyseBase();
                vb.setSerial_number(va.getRanking() );
                vb.setCenterInfo(va.getRegistrationNo() );
                vb.setCar_month_mileage(va.getMileage() );
                vehicleAnalyseBaseslist.add(vb);
            }
            mCarCaranalyView.SetDateMileageQianList(vehicleAnalyseBaseslist);
        }
    }
    public void SetDateMileageHouList(ArrayList<VehicleAnalyseInfo.Ranking> Lastlist){
        if(Lastlist!=null && Lastlist.size()>0){
            ArrayList<VehicleAnalyseBase> vehicleAnalyseBaseslist = new ArrayList<>();
            for (VehicleAnalyseInfo.Ranking va:Lastlist
                    ) {
                VehicleAnalyseBase vb = new VehicleAnalyseBase();
                vb.setSerial_number(va.getRanking() );
                vb.setCenterInfo(va.getRegistrationNo() );
                // Only this list rounds mileage, to one decimal, through changeDouble.
                vb.setCar_month_mileage(changeDouble(va.getMileage()));
                vehicleAnalyseBaseslist.add(vb);
            }
            mCarCaranalyView.SetDateMileageHouList(vehicleAnalyseBaseslist);
        }
    }
    /**
     * Rounds half up to one decimal. BigDecimal.valueOf uses the double's shortest string form, so
     * 12.35 gives 12.4, whereas the exact binary value 12.3499… would round to 12.3. A null
     * argument throws NullPointerException on unboxing.
     */
    public double   changeDouble(Double a){
        BigDecimal b = BigDecimal.valueOf(a);
        return b.setScale(1,   BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
