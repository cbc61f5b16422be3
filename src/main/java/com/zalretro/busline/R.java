package com.zalretro.busline;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int BMENU_SELCITY_BACK=0x7f050003;
        public static final int BVIEW_SELCITY=0x7f050002;
        public static final int BVIEW_DOWNLOAD=0x7f050004;
        public static final int BMENU_DOWNLOAD_BACK=0x7f050005;
        public static final int BMENU_BUSLINE=0x7f05000a;
        public static final int BMENU_CITY_VERSION=0x7f05000b;
        public static final int BMENU_SELECT_CITY=0x7f05000c;
        public static final int BMENU_CHECK_UPDATE=0x7f05000d;
        public static final int BMENU_SETTING=0x7f05000e;
        public static final int BMENU_HELP=0x7f05000f;
        public static final int BVIEW_BUSLINE=0x7f050001;
        public static final int BVIEW_HELP=0x7f050008;
        public static final int BMENU_HELP_BACK=0x7f050009;
        public static final int BVIEW_SETTING=0x7f050006;
        public static final int BMENU_SETTING_BACK=0x7f050007;
        public static final int BSTR_APP_LONGNAME=0x7f050010;
        public static final int BSTR_APP_SHORTNAME=0x7f050011;
        public static final int BSTR_APP_VERSION=0x7f050012;
        public static final int BSTR_APP_LANGUAGE=0x7f050013;
        public static final int BSTR_TABBAR_ZHANZHAN=0x7f050014;
        public static final int BSTR_TABBAR_ZHANDIAN=0x7f050015;
        public static final int BSTR_TABBAR_XIANLU=0x7f050016;
        public static final int BSTR_SEARCH=0x7f050017;
        public static final int BSTR_ZZ_SWAP=0x7f050018;
        public static final int BSTR_XL_NAME=0x7f05001a;
        public static final int BSTR_ZD_NAME=0x7f050019;
        public static final int BSTR_FMT_CHANGECITY=0x7f05001b;
        public static final int BSTR_FMT_COUNT=0x7f05001c;
        public static final int BSTR_FMT_TIME=0x7f05001d;
        public static final int BSTR_FMT_TIME_FIRST=0x7f05001e;
        public static final int BSTR_FMT_TIME_LAST=0x7f05001f;
        public static final int BSTR_FMT_INDEX=0x7f050020;
        public static final int BSTR_FMT_STATION=0x7f050021;
        public static final int BSTR_FMT_DIRECTION=0x7f050022;
        public static final int BSTR_ZZ_HUANCHENG0=0x7f050023;
        public static final int BSTR_ZZ_HUANCHENG1=0x7f050024;
        public static final int BSTR_ZZ_HUANCHENG2=0x7f050025;
        public static final int BSTR_ZZ_HUANCHENG3=0x7f050026;
        public static final int BSTR_ZZ_HUANCHENG4=0x7f050027;
        public static final int BSTR_ZZ_HUANCHENG5=0x7f050028;
        public static final int BSTR_ZZ_DISTANCE=0x7f050029;
        public static final int BSTR_ZZ_TIME=0x7f05002a;
        public static final int BSTR_ZZ_ONFOOT=0x7f05002b;
        public static final int BSTR_ZZ_EXPAND=0x7f05002c;
        public static final int BSTR_MENU_VERSION=0x7f05002d;
        public static final int BSTR_SET_SUBWAY=0x7f05002e;
        public static final int BSTR_SET_NIGHT=0x7f05002f;
        public static final int BSTR_SET_FULLNAME=0x7f050030;
        public static final int BSTR_SET_DISTANCE=0x7f050031;
        public static final int BSTR_SET_DISNUMBER=0x7f050032;
        public static final int BSTR_DLG_OK=0x7f050033;
        public static final int BSTR_DLG_SAVE=0x7f050034;
        public static final int BSTR_DLG_CANCEL=0x7f050035;
        public static final int BSTR_SELCITY_CURRENT=0x7f050036;
        public static final int BSTR_DOWNLOAD_UPDATE_ALL=0x7f050037;
        public static final int BSTR_DOWNLOAD_CONTINUE_ALL=0x7f050038;
        public static final int BSTR_DOWNLOAD_PAUSE_ALL=0x7f050039;
        public static final int BSTR_DOWNLOAD_ALLPROV=0x7f05003a;
        public static final int BSTR_DOWNLOAD_COMPLETED=0x7f05003b;
        public static final int BSTR_DOWNLOAD_HASUPDATE=0x7f05003c;
        public static final int BSTR_DOWNLOAD_WAITING=0x7f05003d;
        public static final int BSTR_DOWNLOAD_DOWNLOADING=0x7f05003e;
        public static final int BSTR_DOWNLOAD_PAUSED=0x7f05003f;
        public static final int BSTR_DOWNLOAD_FAILED=0x7f050040;
        public static final int BSTR_DOWNLOAD_FINISHED=0x7f050041;
        public static final int BSTR_ERR_NOCITY=0x7f050042;
        public static final int BSTR_ERR_NODOWNLOAD=0x7f050043;
        public static final int BSTR_ERR_ZZNAME_EMPTY=0x7f050044;
        public static final int BSTR_ERR_ZZNAME_NOFROM=0x7f050045;
        public static final int BSTR_ERR_ZZNAME_NOTO=0x7f050046;
        public static final int BSTR_ERR_ZZ_NO_RESULT=0x7f050049;
        public static final int BSTR_ERR_ZZCHECI_NOFROM=0x7f050047;
        public static final int BSTR_ERR_ZZCHECI_NOTO=0x7f050048;
        public static final int BSTR_ERR_ZDNAME_EMPTY=0x7f05004a;
        public static final int BSTR_ERR_ZD_NO_RESULT=0x7f05004b;
        public static final int BSTR_ERR_XLNAME_EMPTY=0x7f05004c;
        public static final int BSTR_ERR_XL_NO_RESULT=0x7f05004d;
        public static final int BSTR_ERR_RESULT=0x7f05004e;
    }
}
