/*
 * Holds app-wide values read statically: integer command and message codes, request codes offset
 * from BASE_INT, cache sizes, key strings, and storage paths and URLs. The path fields are
 * computed from BitmapUtils.getSDPath() and CAMERA_HOST once, when the class is first initialized,
 * and are never recomputed. Many int and String fields are public static but not final, so they
 * are ordinary mutable fields. The final ones with literal values are compile-time constants.
 */
package com.dradato.app.utils;

public class Constants {
	/**
	 * 1 << 15 is 32768; the SELECT_ and SWITCH_ codes below are offsets from it, so
	 * SWITCH_MAINACTIVITY is 32769.
	 */
	public static final int BASE_INT = 1 << 15;
	public static final long DELAY_TIME = 2000;

	/**
	 * These codes are not final, so they cannot be used as switch case labels and any class can
	 * reassign them at runtime. Readers always see whatever value is current.
	 */
	public static int AMBA_GET_SETTING = 7;
	public static int AMBA_SET_SETTING = 6;
	public static int AMBA_GET_ALL_CURRENT_SETTINGS = 8;
	public static int AMBA_FORMAT = 11;
	public static int AMBA_GET_SPACE = 5;
	public static int AMBA_GET_NUMB_FILES = 6;
	public static int AMBA_NOTIFICATION = 7;
	public static int AMBA_BURNIN_FW = 8;
	public static int AMBA_GET_SINGLE_SETTING_OPTIONS = 9;
	public static int AMBA_PUT_GPS_INFO = 10;
	public static int AMBA_GET_DEVICEINFO = 11;
	public static int AMBA_GET_BATTERY_LEVEL = 13;
	public static int AMBA_DIGITAL_ZOOM = 14;
	public static int AMBA_DIGITAL_ZOOM_INFO = 15;
	public static int AMBA_CHANGE_BITRATE = 16;
	/**
	 * Hex literals are plain int values: 0X0001 is 1 and 0x0103 is 259. Compare codes by value,
	 * not by how they are written.
	 */
	public static int AMBA_START_SESSION = 0X0001;
	public static int AMBA_STOP_SESSION = 0X0002;
	public static int AMBA_START_ENCODE = 12;
	public static int AMBA_STOP_ENCODE = 13;
	public static int AMBA_RESETVF = 0x0103;
	public static int AMBA_STOP_VF = 0x0104;
	public static int AMBA_RECORD_START = 0X0003;
	public static int AMBA_RECORD_STOP = 0X0004;
	public static int AMBA_GET_RECORD_TIME = 0X0203;
	public static int AMBA_FORCE_SPLIT = 0X0204;
	public static int AMBA_TAKE_PHOTO = 0X0005;
	public static int AMBA_CONTINUE_CAPTURE_STOP = 0X0302;
	public static int AMBA_GET_THUMB = 0x0401;
	public static int AMBA_GET_MEDIAINFO = 0X0402;
	public static int AMBA_SET_MEDIA_ATTRIBUTE = 0X0403;
	public static int AMBA_DEL_FILE = 10;
	public static int AMBA_LS = 0X0502;
	public static int AMBA_CD = 0X0503;
	public static int AMBA_PWD = 0X0504;
	public static int AMBA_GET_FILE = 0X0505;
	public static int AMBA_PUT_FILE = 0X0506;
	public static int AMBA_CANCEL_GET_FILE = 0X0507;
	public static int AMBA_WIFI_RESTART = 0X0601;
	public static int AMBA_BOSS_DZOOM_WIDE = 0X0720;
	public static int AMBA_BOSS_DZOOM_TELE = 0X0721;

	/**
	 * Values here do not form one continuous range; some are hex steps from 0x0801 and others are
	 * small decimals such as 23 and 24. Check each literal before relying on order.
	 */
	public static int AEE_WIFI_STATUS_DISPLAY = 0X0801;
	public static int AEE_CHECK_DEVICE_BEACON = 0X0802;
	public static int AEE_EN_DIS_PLANE_BUTTON = 0X0803;
	public static int AEE_LOW_ELECTRIC_SIGNAL_ALARM = 0X0804;
	public static int AEE_RETURN_TO_BASE = 0X0805;
	public static int AEE_SOMATOCEPTOR_OPERATION = 0X0806;
	public static int AEE_SETUP_PID_PASSWORD = 0X0807;
	public static int AEE_DOWNLOAD_FILE = 0X0808;
	public static int AEE_WIFI_CONNECT = 0X0809;
	public static int AEE_WIFI_NO_CONNECT = 0X080A;

	public static int AEE_PLATFORM_AND_CONTROL = 0X080B;
	public static int AEE_VERSION = 0X080C;
	public static int AEE_WEB_CUSTOM = 0X080D;
	public static int AEE_TAKE_FASTPHOTO = 24;
	public static int AEE_TAKE_LAPSEPHOTO = 23;
	public static int AEE_STOP_LAPSEPHOTO = 26;
	public static int AEE_DEFAULT = 0X0810;
	public static int AEE_UPDATE_DETECTON = 0X0811;
	public static int AEE_POWER_ON = 0X0812;
	public static int AEE_WIFI_CONNECT_STATUS = 0X0813;
	public static int AEE_WIFI_CONNECT_SETUP = 0X0814;
	public static int AEE_WIFI_FIRST_CONNECT = 0X0815;
	public static int AEE_PREVIEW = 0X0816;
	public static int AEE_CONTROL_PLANE = 0X0817;
	public static int AEE_CONTROL_RECORD = 0X0818;
	public static int AEE_CONTROL_SNAP2 = 0X0819;
	public static int AEE_CONTROL_ZOOM_IN = 27;
	public static int AEE_CONTROL_ZOOM_OUT = 28;
	public static int AEE_CONTROL_STATUS = 0X091C;
	public static int AEE_EARTH_CONTROL_PLAN = 0X091D;
	public static int AEE_EARTH_STATION_SETUP = 0X091E;
	public static int AEE_EARTH_PREVIEW = 0X091F;
	public static int AEE_EARTH_PROMPT_DOWLOAD_MAP = 0X0920;
	public static int AEE_EARTH_STATUS_PARAM = 0X0921;
	public static int AEE_EARTH_ELECTRIC = 0X0922;
	public static int AEE_VIDEO_SERIES_STREAM_PLAY = 0X0923;
	public static int AEE_VIDEO_DOWNLOAD_PLAY = 0X0924;
	public static int AEE_DOSSIER_CHANGE_DSP_IPONE = 0X0925;
	public static int AEE_DOSSIER_ORDERING = 0X0926;
	public static int AEE_DOSSIER_CHOOSE = 0X0927;
	public static int AEE_DOSSIER_DOWNLOAD = 0X0928;
	public static int AEE_DOSSIER_DEL = 0X0929;
	public static int AEE_DOSSIER_SHARE = 0X092A;
	public static int AEE_CAMERA_VIDEO_STAMP = 0X092B;
	public static int AEE_CAMERA_PHOTO_STAMP = 0X092C;
	public static int AEE_CAMERA_VIDEO_QUALITY = 0X092D;
	public static int AEE_CAMERA_VIDEO_SENSOR = 0X092E;
	public static int AEE_CAMERA_VIDEO_FOV = 0X092F;
	public static int AEE_CAMERA_180_VIDEO_ROTATE = 0x0930;
	public static int AEE_CAMERA_PHOTO_MODE = 19;
	public static int AEE_CAMERA_RECODER_MODE = 18;
	public static int AEE_CAMERA_PHOTO_SENSOR = 0x0932;
	public static int AEE_CAMERA_PHOTO_PARAM = 0x0933;
	public static int AEE_CAMERA_SOUND = 0x0934;
	public static int AEE_CAMERA_INDICATOR_LIGHT = 0x0935;
	public static int AEE_CAMERA_SETIP_SYSTEM_TYPE = 0x0936;
	public static int AEE_CAMERA_SETUP_LANGUAGE = 0x0937;
	public static int AEE_APP_DOWNLOAD_SIZE = 0x0938;
	public static int AEE_APP_DEL_CLEAR_STORAGE = 0x0939;
	public static int AEE_APP_DOWNLOAD_MAP = 0X093A;
	public static int AEE_APP_FOUND = 0X093B;
	public static int AEE_APP_AUTO_OCCULTATION = 0X093C;
	public static int AEE_APP_DISCONNECT = 0X093D;
	public static int AEE_APP_PREVIEW_INTERFACE = 0X093E;
	public static int AEE_APP_PARAM_UNIT = 0X093F;
	public static int AEE_APP_ERATH_STATUS = 0X0940;
	public static int AEE_APP_FPV_MODE = 0X0941;
	public static int AEE_APP_MIC = 0X0942;
	public static int AEE_APP_WELCOME_PAGE = 0X0943;
	public static int AEE_PARAM_DEFINED = 0x0944;// 自定义参数类型

	public static int AEE_NEW_FUNC = 0X0945;
	public static int AEE_FILE_PLAYBACK = 0X0946;
	public static int AEE_CODE = 0X0947;
	public static int AEE_SYSTEM = 0X0948;
	public static int AEE_LANGUAGE = 0X0949;
	public static int AEE_SENSOR = 0X094A;

	public static int LAND_DIVIDE = 5;
	public static int PORT_DIVIDE = 3;
	/**
	 * The camera's address: the system property camera.host, read once, else the camera's own.
	 */
	public static final String CAMERA_HOST = System.getProperty("camera.host", "192.168.42.1");
	/**
	 * Built once from CAMERA_HOST when the class loads, so setting the camera.host property after
	 * Constants is first used leaves this URL unchanged.
	 */
	public static String AMBA_URL = "http://" + CAMERA_HOST + "/DCIM/100MEDIA/";
	/**
	 * getSDPath() runs during class initialization. If it throws, Constants fails to load: the
	 * first use gets ExceptionInInitializerError and later uses get NoClassDefFoundError.
	 */
	public static String GALLERY_PATH = BitmapUtils.getSDPath()
			+ "/DCIM/Camera";
	public static String AEE_GALLERY_PATH = BitmapUtils.getSDPath()
			+ "/Dradato/Camera";

	public static String URL_UPLOAD_APP = "http://updates.example/aee/raw/master/version_android.xml";
	public static String DOWNLOAD_PATH = BitmapUtils.getSDPath()
			+ "/Dradato/updateApk";

	public static String WIFI_CONF_PATH = BitmapUtils.getSDPath()
			+ "/Dradato/MISC/wifi.conf";

	/**
	 * Final String literals like this and the keys below are compile-time constants copied into
	 * each class that uses them. A changed value takes effect only after those classes are
	 * recompiled.
	 */
	public static final String SHAREDPREFERENCES_NAME = "aee_pref";

	public static final String KEY_RECORD_STOP = "record_stop";
	public static final String KEY_AUTO_CONT = "auto_cont";
	public static final String KEY_FAST_SHOT_NUM = "fast_shot_num";
	public static final String KEY_LOW_BATTERY_AUTOMATIC_RETURN = "low_battery_automatic_return";
	public static final String KEY_DISCONNET_STATUS = "disconnet_status";
	public static final String KEY_BIT_RATE = "bit_rate";
	public static final String KEY_SIZE = "size";
	public static final String KEY_VIEW = "view";
	public static final String KEY_SIZE_CAPTURE = "size_capture";
	public static final String KEY_PARAMETER_UNIT = "parameter_unit";
	public static final String KEY_ALTITUDE_RESTRICTIONS = "altitude_restrictions";
	public static final String KEY_PREVIEW_PICTURE = "preview_picture";
	public static final String KEY_FPV_MODE = "FPV_mode";
	public static final String KEY_GROUND_STATION = "ground_station";
	public static final String KEY_AUTO_HIDE_TOOLBAR = "auto_hide_toolbar";
	public static final String KEY_DOWNLOAD_HIGH_QUALITY = "download_high_quality";
	public static final String KEY_WELCOME_PAGE = "welcome_page";
	public static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	public static final String PERMISSION = "settable";

	/**
	 * SELECT_ offsets 3 to 9 and SWITCH_ offsets 1, 2 and 10 to 25 do not overlap, so every code
	 * in these two groups is distinct and can serve as a case label; SELECT_PARAMETER_UNIT is
	 * 32771.
	 */
	public static final int SELECT_PARAMETER_UNIT = BASE_INT + 3;
	public static final int SELECT_PREVIEW_PICTURE = BASE_INT + 4;
	public static final int SELECT_DISCONNET_STATUS = BASE_INT + 5;
	public static final int SELECT_RECORD_SIZE = BASE_INT + 6;
	public static final int SELECT_RECORD_VIEW = BASE_INT + 7;
	public static final int SELECT_SIZE_CAPTURE = BASE_INT + 8;
	public static final int SELECT_FAST_SHOT_NUM = BASE_INT + 9;

	/**
	 * Offsets are not declared in order (13 comes before 11, 10 and 12). A new code needs an
	 * offset unused in both groups, which means 26 or above.
	 */
	public static final int SWITCH_MAINACTIVITY = BASE_INT + 1;
	public static final int SWITCH_GUIDACTIVITY = BASE_INT + 2;
	public static final int SWITCH_CHANGE_STATUS = BASE_INT + 13;// 网络变化状态
	public static final int SWITCH_SOCKET_SEND_MSG = BASE_INT + 11;
	public static final int SWITCH_SOCKET_STATUS_CHANGE = BASE_INT + 10;
	public static final int SWITCH_SOCKET_RECEIVE_MSG = BASE_INT + 12;
	public static final int SWITCH_PHOTO_SELFTIMER = BASE_INT + 14;
	public static final int SWITCH_PHOTO_TLM = BASE_INT + 15;

	public static final int SWITCH_SETUP_KEY_TONE = BASE_INT + 16;
	public static final int SWITCH_SETUP_SELFLAMP = BASE_INT + 17;
	public static final int SWITCH_SETUP_OSD = BASE_INT + 18;
	public static final int SWITCH_SETUP_POWEROFF = BASE_INT + 19;
	public static final int SWITCH_VIDEO_STANDARD = BASE_INT + 20;
	public static final int SWITCH_LANGUAGE = BASE_INT + 21;
	public static final int SWITCH_VIDEO_TIME_LAPSE = BASE_INT + 22;
	public static final int SWITCH_LOOP_BACK = BASE_INT + 23;
	public static final int SWITCH_FORMAT = BASE_INT + 24;
	public static final int SWITCH_RECOVER_SETTINGS = BASE_INT + 25;

	public static final int MAX_DOWNLOAD = 10;// 表示以队列线程的方式同时下载的最多数量
	/**
	 * 300 * 1024 * 1024 = 314,572,800, computed in int and well under Integer.MAX_VALUE; a factor
	 * above 2047 would overflow.
	 */
	public static final int DISKCACHESIZE = 1024 * 1024 * 300;// 硬盘缓存的大小——300M
	/**
	 * 50 * 1024 * 1024 = 52,428,800.
	 */
	public static final int MEMORYCACHESIZE = 1024 * 1024 * 50;// 缓存到内存的大小——50M
	public static final String URL_ADD = "@@22@@";// 标识符
	/**
	 * Final but not a compile-time constant because of the method call, so it is read at runtime.
	 * SettingActivity measures and deletes this folder.
	 */
	public static final String DISKCACHEPATH = BitmapUtils.getSDPath()
			+ "/Dradato/ImageLoaderCache";// 表示在 根目录/Dradato/ImageLoaderCache下
	/**
	 * Same suffix as DISKCACHEPATH; change both together so the relative and absolute forms name
	 * the same folder.
	 */
	public static final String RELATIVE_PATH = "/Dradato/ImageLoaderCache";// 相对于
																			// 根目录
}
