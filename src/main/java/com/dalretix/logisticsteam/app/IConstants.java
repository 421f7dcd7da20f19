/*
 * Holds the string keys used for SharedPreferences entries and Intent extras, gathered in one
 * nested class so that the code that writes a value and the code that reads it use the same
 * literal. Values are looked up by the exact string, so changing one here means data already saved
 * under the old key is no longer found.
 */
package com.dalretix.logisticsteam.app;

public interface IConstants {

    /**
     * SharedPreferences 与 Intent 传值的 key
     */
    class mSpre_Constants {
        public static final String ALARMMESSAGE = "alarmMessage";//推送告警消息
        public static final String ALARMTYPE = "alarmType";//告警类型
        public static final String ALIAS = "alias";//推送别名
        public static final String CARTEAMNAME = "carTeamName";//车队名称
        public static final String CREATE_TIME = "createTime";
        public static final String IMAGE_URL = "imageUrl";
        /**
         * FragmentMine reads this key to show the account on the Mine page, with "-" as the
         * default.
         */
        public static final String LOGIN_ACCOUNT = "loginAccount";
        public static final String LOGIN_PWD = "loginPwd";
        public static final String OVER_TIME = "overTime";
        public static final String SCREENINFOLIST = "screenInfoList";//筛选车辆列表
        public static final String SEARCHINFO = "searchInfo";//选中的车辆
        public static final String SEARCHINTETN = "searchIntent";//搜索界面模式
        public static final String TRACK_ENDTIME = "trackEndTime";
        public static final String TRACK_STARTTIME = "trackStartTime";
        /**
         * The name is used as it stands; only its string value matters for lookups.
         */
        public static final String TRACK_VIDEOId = "trackVideoId";
        public static final String UID = "uid";
        public static final String UNITID = "unitId";//工作单元id
        public static final String USER_AUTH = "userAuth";
        public static final String USER_NAME = "userName";
        public static final String WELCOME = "welcome";//是否看过引导页
        public static final String WORKUNITNAME = "workUnitName";
    }
}
