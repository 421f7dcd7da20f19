/*
 * Builds every server endpoint URL as a string constant. Two roots are read from JVM system
 * properties, each with a fallback default. All other constants append a path to BASE_URL. Because
 * static finals are computed once, when the class is initialised, the properties must be set
 * before any constant is first read.
 */
package com.dalretix.logisticsteam.app;

public class UrlConstants {
    /**
     * BASE_URL ends with "/app/api/", so each endpoint path below is appended without a leading
     * slash.
     */
    public static final String BASE_URL=System.getProperty("fleet.server", "https://fleet-server.example:9030") + "/app/api/";
    /**
     * SD_VIDEO reads its own property and does not build on BASE_URL, so the video host can differ
     * from the API server.
     */
    public static final String SD_VIDEO = System.getProperty("fleet.video", "https://203.0.113.10:57433") + "/VehicleLocation/getVideo.action";
    public static final String LOGIN = BASE_URL + "open/user/login";
    public static final String OPENLOGIN = BASE_URL + "open/user/";
    public static final String VEHICLEPOSITION = BASE_URL + "vehicle/position/";
    public static final String FOCUS = BASE_URL + "focus/";
    public static final String UPDATEIMAGE = BASE_URL + "user/avatar/";
    public static final String GETALLVEHICLES = BASE_URL + "user/vehicles/";
    public static final String GETUSERINFO = BASE_URL + "user/info/";
    public static final String GETUNITANLYSEBYUID = BASE_URL + "report/unitAnalyse/";
    public static final String GETVEHICLETEAM = BASE_URL + "unit/list/";
    public static final String GETVEHICLERANKING = BASE_URL + "report/vehicle/ranking/";
    public static final String GETALARMCOUNT = BASE_URL + "index/alarm/stats/";//首页告警统计数量
    public static final String GETTODAYMILEAGE = BASE_URL + "index/today/mileage/";//获取当天的总里程
    public static final String GETALARMLIST = BASE_URL + "alarm/detail/";//获取告警信息
    public static final String GETTRACK = BASE_URL+"getTrack/";//获取行程
    public static final String GETDAYTRACK = BASE_URL+"allDayTrack/";//获取全天行程
    public static final String GETSUBSECTIONTRACKLIST = BASE_URL+"subsectionTrackList/";//获取分段行程
    public static final String GETVEHICLEANALYSE = BASE_URL + "report/vehicleAnalyse/";
    public static final String QUERYLASYVERSION = BASE_URL+"system/version/";
}
