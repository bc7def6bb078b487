/*
 * Holds process-wide state for the app. On start it applies a saved language choice from the
 * default shared preferences, records itself as the singleton and starts ControlCMD. It keeps a
 * shared BitmapUtils that is built on first use, a list of open activities that BaseActivity adds
 * to and removes from, and file lists shared with the playback screen. downLoadFile saves a camera
 * file into the gallery folder with xUtils. Its callbacks write progress or a finished label into
 * fileslist at the given position and refresh PlayBackActivity's adapter, so that one position
 * must index both fileslist and the adapter's list alike.
 */
package com.dradato.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dradato.app.bean.FileAttr;
import com.dradato.app.bean.FileContent;
import com.dradato.app.playback.PlayBackActivity;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.MyToast;
import com.dradato.app.utils.SortFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.videolan.libvlc.BitmapCache;

public class AeeApplication extends Application implements Handler.Callback {
	private static BitmapUtils bitmapUtils;
	private static AeeApplication instance;

	/**
	 * curdown is lowered by each download callback, but only while it is above zero, so it never
	 * goes negative here.
	 */
	public static int maxdown = Constants.MAX_DOWNLOAD;
	public static int curdown = 0;
	/**
	 * Created in onCreate on the main thread; download callbacks post list updates to it so they
	 * run there.
	 */
	static Handler mHandler;

	/**
	 * Stays null until the first addActivity call.
	 */
	public List<Activity> activitys;

	public volatile boolean isReadFinish = false;
	public List<FileAttr> files;
	public List<FileAttr> videoFiles;
	public List<FileAttr> photoFiles;
	public List<FileContent> fileslist = new ArrayList<FileContent>();
	public List<FileContent> preFileslist = new ArrayList<FileContent>();
	public Map<String, String[]> listMap;
	public static Map<String, ImageView> checkViews = new HashMap<String, ImageView>();

	public boolean isDo = false;

	// 双码流
	public boolean isDualStream = true;
	public boolean isDualStreamVideo = false;

	public boolean isConnect = false;

	public String value;

	public int token = -1000;
	public Map<String, String> cameraSettingMap = null;

	public int appStatus = 0;

	/**
	 * instance is only set at the end of onCreate, so before that this returns null; it prints a
	 * stack trace of a locally made exception instead of throwing.
	 */
	public static AeeApplication getInstance() {
		if (instance == null) {
			try {
				throw new Exception("Application is null!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler(this);
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		String str = pref.getString("set_locale", "");
		// A missing or empty setting keeps the system locale. Examples: "zh-TW" gives Traditional
		// Chinese, "zh-HK" gives Locale.CHINA, "bn-BD" gives bn_IN, "fr-CA" keeps only the
		// language "fr", and "de" is used as is.
		if (str != null && !str.equals("")) {
			Locale locale;
			if (str.equals("zh-TW")) {
				locale = Locale.TRADITIONAL_CHINESE;
			} else if (str.startsWith("zh")) {
				locale = Locale.CHINA;
			} else if (str.equals("pt-BR")) {
				locale = new Locale("pt", "BR");
			} else if (str.equals("bn-IN") || str.startsWith("bn")) {
				locale = new Locale("bn", "IN");
			} else if (str.contains("-")) {
				String language = str.substring(0, str.indexOf('-'));
				locale = new Locale(language);
			} else {
				locale = new Locale(str);
			}
			// Both the JVM default and the base context's resources are updated, so strings loaded
			// later come from the chosen language.
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext()
					.getResources()
					.updateConfiguration(config,
							getBaseContext().getResources().getDisplayMetrics());

		}
		// instance is assigned after the locale update, and ControlCMD.getInstance() runs only
		// after that.
		instance = this;
		ControlCMD.getInstance();
	}

	/**
	 * Created lazily on first use and then shared. The memory cache is MEMORYCACHESIZE (50 MB) and
	 * the disk cache is DISKCACHESIZE (300 MB). RGB_565 uses 2 bytes per pixel instead of 4.
	 */
	public BitmapUtils getBitmapUtils() {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this, Constants.DISKCACHEPATH,
					Constants.MEMORYCACHESIZE, Constants.DISKCACHESIZE);
			bitmapUtils.configDiskCacheEnabled(true);
			bitmapUtils.configMemoryCacheEnabled(true);
			bitmapUtils.configDefaultShowOriginal(false);
			bitmapUtils.configThreadPoolSize(5);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_aee);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		return bitmapUtils;
	}

	/**
	 * 系统可用内存低的时候回收缓冲
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only the LibVLC BitmapCache is cleared here; the BitmapUtils caches are left as they
		// are.
		BitmapCache.getInstance().clear();
	}

	public static Context getAppContext() {
		return instance;
	}

	public static Resources getAppResources() {
		// getStr depends on this returning non-null, so it must not run before onCreate.
		return instance == null ? null : instance.getResources();
	}

	public List<Activity> getActivitys() {
		return activitys;
	}

	public void setActivitys(List<Activity> activitys) {
		this.activitys = activitys;
	}

	public void addActivity(Activity activity) {
		if (activitys == null) {
			activitys = new ArrayList<Activity>();
		}
		activitys.add(activity);
	}

	public void returnToMainActivity() {
		// Finishes each registered screen whose class name lacks "MainActivity", leaving the main
		// screen on top. Needs at least one addActivity call first, since the list starts null.
		for (Activity activity : activitys) {
			if (null != activity) {
				if (!activity.getClass().getName().contains("MainActivity"))
					activity.finish();
			}
		}
	}

	/**
	 * position indexes both fileslist and the playback adapter's list. Each call builds its own
	 * HttpUtils.
	 */
	public static void downLoadFile(String url, String name, final int position) {
		HttpUtils http = new HttpUtils();
		http.configRequestThreadPoolSize(10);
		http.download(url, Constants.AEE_GALLERY_PATH
				+ File.separator + name, true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
				false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
						MyToast.showInfo(R.string.startdownLoad, true);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Integer arithmetic: 250 of 1000 bytes gives 25000 / 1000 = 25, shown as
						// "25%".
						changeprogress(current * 100 / total + "%", position);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						if (getInstance().curdown > 0) {
							getInstance().curdown--;
						}
						// The row update is posted to mHandler so it runs on the main thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								changeName(position);
							}
						});
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// As on success, the download's slot is freed; the row offers its
						// download again instead of its last percentage.
						if (getInstance().curdown > 0) {
							getInstance().curdown--;
						}
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// The file name is taken from the adapter's row at the same
								// position, and removing it from isDowns marks that file as no
								// longer downloading.
								PlayBackActivity.isDowns.remove(PlayBackActivity.cusAdapter
										.getHashlist().get(position).getName());
								changeprogress(getStr(R.string.downLoad), position);
							}
						});
						MyToast.showInfo("download failed,msg:" + msg, true);
					}
				});
	}

	static void changeName(int position) {
		// Both gallery folders are rescanned so the new file counts as local before the row is
		// marked downloaded.
		PlayBackActivity.localRemoteFiles = SortFiles
				.getLocalFiles(Constants.AEE_GALLERY_PATH);
		PlayBackActivity.localFiles = SortFiles
				.getLocalFiles(Constants.GALLERY_PATH);
		getInstance().fileslist.get(position).setDown(getStr(R.string.downLoaded));
		PlayBackActivity.isDowns.remove(PlayBackActivity.cusAdapter
				.getHashlist().get(position).getName());
		PlayBackActivity.cusAdapter.notifyDataSetChanged();
	}

	static void changeprogress(String current, int position) {
		// Writes the text into the row's down field; the adapter then redraws the list with it.
		getInstance().fileslist.get(position).setDown(current);
		PlayBackActivity.cusAdapter.notifyDataSetChanged();
	}

	public static String getStr(int strId) {
		return getAppResources().getString(strId);
	}
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
