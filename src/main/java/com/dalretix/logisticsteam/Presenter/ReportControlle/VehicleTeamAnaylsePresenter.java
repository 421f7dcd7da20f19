/*
 * Fetches one mileage analysis over HTTP and turns it into chart data for a single view: a pie of
 * each entry's share of total daily mileage and, for each month group, a combined bar-and-line
 * chart over six day slots. getUnitAnalyseByUid sends the request, and MyStringCallback receives
 * the answer. On success the callback stores the decoded analysis and calls setPieChartData, then
 * setCombinedData, and each of those hands its output to the view. The bar and line colour lists
 * are built once in the constructor and shared by every chart, which picks a colour by group index
 * modulo list size.
 */
package com.dalretix.logisticsteam.Presenter.ReportControlle;

import android.content.Context;
import android.util.Log;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.ReportControlle.VehicleTeamAnalyse;
import com.dalretix.logisticsteam.model.ReportControlle.VehicleTeamAnalyse.MonthList;
import com.dalretix.logisticsteam.model.ReportControlle.VehicleTeamAnalyse.UnitDay;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.utils.DateUtils;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.view.CarTeam_caranalyView;
import com.dalretix.logisticsteam.widget.MPchatView.MPChartLibColor;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class VehicleTeamAnaylsePresenter {
    private static final String TAG = "JokePresenter";
    private Context mcontext;
    private CarTeam_caranalyView mCarTeamCaranalyView;
    private Result result;
    /**
     * Filled by setColor in the constructor; read with index i % size, so any group index maps to
     * a palette colour.
     */
    private ArrayList<Integer> Barcolors = new ArrayList<Integer>();
    private ArrayList<Integer> Linecolors = new ArrayList<Integer>();

    private VehicleTeamAnalyse vehicleTeamAnalyse;

    public VehicleTeamAnaylsePresenter(CarTeam_caranalyView view, Context _context) {
        this.mCarTeamCaranalyView = view;
        this.mcontext = _context;
        // Keeps the field non-null before the first response; a successful response replaces it.
        vehicleTeamAnalyse=new VehicleTeamAnalyse();
        // The palettes must be filled before any chart is built, because generateBarData and
        // generateLineData take a modulo by their size.
        setColor();
    }

    /**
     * Sends a GET to the base URL with the id appended, plus the stored auth token (empty string
     * if none is stored). The answer arrives asynchronously on MyStringCallback.
     */
    public void getUnitAnalyseByUid(int uid) {
        OkHttpUtils
                .get()
                .addHeader("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, ""))
                .url(UrlConstants.GETUNITANLYSEBYUID + uid)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * onBefore shows the loading indicator and onAfter hides it. The error branches also hide it
     * themselves.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request, int id) {
            Log.e(TAG, "loading");
            mCarTeamCaranalyView.showLoading();
        }

        @Override
        public void onAfter(int id) {
            Log.e(TAG, "Sample-okHttp");
            mCarTeamCaranalyView.hideLoading();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            mCarTeamCaranalyView.showError(mcontext.getString(R.string.no_network));
            mCarTeamCaranalyView.hideLoading();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                result = JSONUtils.fromJson(response, Result.class);
                // Only code 0 counts as success. Any other code is reported to the user with the
                // same no-network message as a transport failure.
                if (result.getCode() == 0) {
                    vehicleTeamAnalyse = result.getData(VehicleTeamAnalyse.class);
                    // The pie is built before the combined charts, and both read from the freshly
                    // decoded object. A null list throws inside these calls and ends in the catch
                    // below.
                    setPieChartData(vehicleTeamAnalyse.getUnitDayList());
                    setCombinedData(vehicleTeamAnalyse.getMonthLists());

                } else {
                    mCarTeamCaranalyView.showError(mcontext.getString(R.string.no_network));
                    mCarTeamCaranalyView.hideLoading();
                }
            } catch (Exception e) {
                Log.d(TAG, "异常信息:" + e.getMessage());
                mCarTeamCaranalyView.showError(mcontext.getString(R.string.no_network));
                mCarTeamCaranalyView.hideLoading();
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.e(TAG, "inProgress:" + progress);
        }
    }

    /**
     * Works in two passes because every share needs the grand total first. Example: daily mileages
     * 30, 10, 0 give a total of 40, proportions "75.0%", "25.0%", "0.0%", and pie slices only for
     * the first two. When the total is zero, no proportion is set and the pie list is empty, but
     * the full entry list still reaches the view.
     */
    private void setPieChartData(ArrayList<UnitDay> UnitDaylist) {
        ArrayList<PieEntry> PieEntrylist = new ArrayList<PieEntry>();
        double numberAll=0;
        for (UnitDay unitDay : UnitDaylist) {
            unitDay.setDaySunMileage(unitDay.getDaySunMileage());
            unitDay.setDayAvgMileage(unitDay.getDayAvgMileage());
            numberAll+=unitDay.getDaySunMileage();
        }
        for (UnitDay unitDay : UnitDaylist) {
            if(numberAll!=0){
                double percentage=(unitDay.getDaySunMileage()/numberAll)*100;
                unitDay.setProportion(changeDouble(percentage)+"%");
                // Rounds the share to one decimal to decide whether it gets a slice, so shares
                // below 0.05% are dropped from the pie. Example: 0.04 gives Math.round(0.4) = 0,
                // which is 0.0 and is skipped. Such an entry still keeps its proportion text in
                // the list.
                double percentage_1=Math.round(percentage*10)/10.0;
                if(percentage_1>0){
                    // The slice value is the raw mileage, not the percentage. The entry object is
                    // attached as slice data so the view can read its fields.
                    PieEntrylist.add(new PieEntry((float) unitDay.getDaySunMileage(), unitDay));
                }
            }
        }
        mCarTeamCaranalyView.getPieChartData(PieEntrylist);
        mCarTeamCaranalyView.getUnitDayList(UnitDaylist);
    }

    /**
     * For each month group, finds the largest summed mileage and stores a rounded-up ceiling on
     * the group. It then builds one CombinedData from a bar set and a line set over the same six
     * days. The output list is index-aligned with the input groups, and both are passed to the
     * view together.
     */
    private void setCombinedData(ArrayList<MonthList> MonthListall) {
        ArrayList<CombinedData> Combinedlist=new ArrayList<>();
        //每张折线图的最大值
        for(int i=0;i<MonthListall.size();i++){
            double mileage=0;
            for(MonthList.monthUnitDay monthUnitDay:MonthListall.get(i).getList()){
                if(mileage<monthUnitDay.getMonthSumMileage()){
                    mileage=monthUnitDay.getMonthSumMileage();

                }
            }
            // The cast truncates first, then integer division and +10 give the next multiple of
            // ten strictly above. Example: 47.3 gives 40 + 10 = 50, 50 gives 60, and an all-zero
            // or empty group gives 10.
            mileage=((int)mileage/10)*10+10;
            MonthListall.get(i).setMaxmonthSumMileage(mileage);
            CombinedData data = new CombinedData();
            // Passing the group index i makes group i use the i-th palette colour for both its
            // bars and its line.
            data.setData(generateBarData(MonthListall.get(i).getList(),i));
            data.setData(generateLineData(MonthListall.get(i).getList(),i));
            Combinedlist.add(data);
        }
        mCarTeamCaranalyView.setCombinedData(Combinedlist,MonthListall);
    }


    /**
     * Lays out six day slots from DateUtils.getMonthDay(6), each starting at average mileage 0. It
     * then copies in the average of any incoming day whose dayTime string matches a slot exactly.
     * Days outside the six slots are ignored and missing days plot as 0. X values run 1 to 6 in
     * slot order.
     */
    private LineData generateLineData(ArrayList<MonthList.monthUnitDay> Linemonthlist,int i) {

        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<MonthList.monthUnitDay> LineListAll = new ArrayList<>();
        //获取前N天的天数
        List<String> monthdaylist = DateUtils.getMonthDay(6);
        for (int j = 0; j < monthdaylist.size(); j++) {
            MonthList.monthUnitDay ontMonthMileage = new MonthList.monthUnitDay();
            ontMonthMileage.setDayTime(monthdaylist.get(j));
            ontMonthMileage.setMonthAvgMileage(0.0);
            LineListAll.add(ontMonthMileage);
        }
        //遍历所有日期对应的数据集合
        if (Linemonthlist != null && Linemonthlist.size() > 0) {
            for (MonthList.monthUnitDay bar : Linemonthlist) {
                for (MonthList.monthUnitDay monthAndMileages : LineListAll) {
                    // Each incoming day fills at most one slot (break). If two incoming entries
                    // share a day, the later one overwrites the earlier.
                    if (monthAndMileages.getDayTime().equals(bar.getDayTime())) {
                        monthAndMileages.setMonthAvgMileage(bar.getMonthAvgMileage());
                        break;
                    }
                }
            }
        }
        // Reads exactly six slots, so the date helper must return at least six days or get()
        // throws IndexOutOfBoundsException.
        for (int IndexX = 1; IndexX <= 6; IndexX++) {
            entries.add(new Entry(IndexX, (float) LineListAll.get(IndexX -1).getMonthAvgMileage()));
        }

        LineDataSet set = new LineDataSet(entries, "");
        set.setColor(Linecolors.get(i % Linecolors.size()));
        set.setLineWidth(2f);
        set.setCircleColor(Linecolors.get(i % Linecolors.size()));
        set.setCircleRadius(3f);
        set.setMode(LineDataSet.Mode.LINEAR);
        set.setDrawValues(false);
        set.setValueTextSize(10f);
        set.setValueTextColor(Linecolors.get(i % Linecolors.size()));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        d.addDataSet(set);
        return d;
    }

    /**
     * Same slot layout and matching as generateLineData, but for summed mileage. The result is one
     * bar per slot at x 1 to 6, 0.45 wide against the x spacing of 1.
     */
    private BarData generateBarData(ArrayList<MonthList.monthUnitDay> barmonthlist, int i) {
        ArrayList<BarEntry> barEntries2 = new ArrayList<>();
        ArrayList<MonthList.monthUnitDay> BarListAll = new ArrayList<>();
        //获取前N天的天数
        List<String> monthdaylist = DateUtils.getMonthDay(6);
        for (int j = 0; j < monthdaylist.size(); j++) {
            MonthList.monthUnitDay ontMonthMileage = new MonthList.monthUnitDay();
            ontMonthMileage.setDayTime(monthdaylist.get(j));
            ontMonthMileage.setMonthSumMileage(0.0);
            BarListAll.add(ontMonthMileage);
        }
        //遍历所有日期对应的数据集合
        if (barmonthlist != null && barmonthlist.size() > 0) {
            for (MonthList.monthUnitDay bar : barmonthlist) {
                for (MonthList.monthUnitDay monthAndMileages : BarListAll) {
                    if (monthAndMileages.getDayTime().equals(bar.getDayTime())) {
                        monthAndMileages.setMonthSumMileage(bar.getMonthSumMileage());
                        break;
                    }
                }
            }
        }

        for (int IndexX = 1; IndexX <= 6; IndexX++) {
            barEntries2.add(new BarEntry(IndexX, (float) BarListAll.get(IndexX - 1).getMonthSumMileage()));
        }

        BarDataSet set2 = new BarDataSet(barEntries2, "");
        // A single colour is given, so every bar in the group shares it.
        set2.setColors(new int[]{Barcolors.get(i % Barcolors.size())});
        set2.setDrawValues(false);
        set2.setValueTextColor(Barcolors.get(i % Barcolors.size()));
        set2.setValueTextSize(10f);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        float barWidth = 0.45f;
        BarData d = new BarData(set2);
        d.setBarWidth(barWidth);
        return d;
    }

    /**
     * Appends each palette five times over. Because the lists are pure repeats, index i % size
     * picks the same colour as one copy would.
     */
    private void setColor(){
        for(int i=0;i<5;i++){
            for(int lineColor:MPChartLibColor.MPChartLibColor1){
                Linecolors.add(lineColor);
            };
            for(int barColor:MPChartLibColor.MPChartLibColor2){
                Barcolors.add(barColor);
            };
        }
    }

    /**
     * 保留一位小数
     */
    public static double changeDouble(Double dou){
        // The BigDecimal holds the exact binary value of the double, so half-up works on that
        // value. Example: 0.15 is stored just below 0.15 and becomes 0.1.
        BigDecimal bd = new BigDecimal(dou); //将double值封装成BigDecimal 
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP); //设置Bigdecimal的精确度，第一个参数表示精确到小数点后几位，第二个参数表示保留方式为四舍五入  
        return bd.doubleValue(); //把BigDecimal封装成double值
    }

}
