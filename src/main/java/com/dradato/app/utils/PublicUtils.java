/*
 * Screen and layout helpers, file-type detection by extension, string parsers for bracketed lists,
 * status words, minute counts and names, and sharing through an Android chooser. The image-width
 * getters cache a per-orientation column width in static fields on first use, and getImgWidth
 * picks one by the current orientation. The parsers rely on plain string splitting, so they assume
 * the input shapes traced below.
 */
package com.dradato.app.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.dradato.app.AeeApplication;
import com.dradato.app.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PublicUtils {

	/**
	 * Zero means not yet measured; once set, a width stays for the process even if the display
	 * size later changes.
	 */
	private static int landImgWidth = 0;
	private static int portImgWidth = 0;

	public static boolean isLand(Context mContext) {
		Configuration mConfiguration = mContext.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		}else {
			return false;
		}
	}
	
	/**
	 * The context must be an Activity, since it is cast to reach the window manager. The width is
	 * the display width at first call divided by Constants.LAND_DIVIDE; integer division rounds
	 * down, and a result of 0 leaves the cache empty so it is measured again next call.
	 */
	public static int getLandImgWidth(Context mContext) {
		if(landImgWidth == 0){
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width_size = dm.widthPixels;
			landImgWidth = width_size / Constants.LAND_DIVIDE;
		}
		return landImgWidth;
	}
	
	/**
	 * Same as getLandImgWidth but with Constants.PORT_DIVIDE and its own cached field.
	 */
	public static int getPortImgWidth(Context mContext) {
		if(portImgWidth == 0){
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width_size = dm.widthPixels;
			portImgWidth = width_size / Constants.PORT_DIVIDE;
		}
		return portImgWidth;
	}
	
	public static int getImgWidth(Context mContext) {
		int imgWidth = 0;
		if (isLand(mContext)) {
			imgWidth = PublicUtils.getLandImgWidth(mContext);
		}else {
			imgWidth = PublicUtils.getPortImgWidth(mContext);
		}
		return imgWidth;
	}
	
	/**
	 * Scales each axis separately to width, so the result is width by width: an 800 by 400 bitmap
	 * with width 200 is scaled by 0.25 and 0.5 to 200 by 200.
	 */
	public static Bitmap small(Bitmap bitmap, int width) {// 等比例缩放
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmap.getWidth(), (float) width
				/ bitmap.getHeight());
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}

	public static String thisFileType(String sourcePath) {
		String fileType = "*";
		String fileEndWith = sourcePath.substring(sourcePath.lastIndexOf(".") + 1, sourcePath.length()).toLowerCase();
		if (fileEndWith.equalsIgnoreCase("jpg") || fileEndWith.equalsIgnoreCase("png")) {
			fileType = "image";
		} else if (fileEndWith.equalsIgnoreCase("3gp") || fileEndWith.equalsIgnoreCase("mp4")) {
			fileType = "video";
		}
		return fileType + "/*";
	}
	
	/**
	 * The string must start with [ and end with ], or an empty array comes back. Brackets and
	 * double quotes are removed everywhere before splitting on commas, so ["a","b"] gives a and b,
	 * while [] gives one empty string.
	 */
	public static String[] getStringArray(String arrayString){
		String[] receString = new String[0];
		int index = arrayString.indexOf("[");
		if(arrayString.endsWith("]") && index == 0){
			receString = arrayString.replace("[", "").replace("]", "").replace("\"", "").split(",");
		}
		return receString;
	}

	/**
	 * Returns 0 both for a match at index 0 and when nothing matches or the array is null, so
	 * callers cannot tell these apart.
	 */
	public static int getIndexFromArray(String partString, String[] stringArray){
		try {
			int arrayLength = stringArray.length;
			for (int i = 0; i < arrayLength; i++) {
				if(partString.equals(stringArray[i])){
					return i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public static Map<String, String> getMapFromString(String arrayString){
		Map<String, String> map = new HashMap<String, String>();
		int index = arrayString.indexOf("[");
		if(arrayString.endsWith("]") && index == 0){
			String[] array = arrayString.replace("[", "").replace("]", "").split(",");
			for (String string : array) {//["{\"Full Date\":\"00:00:33\"}","{\"Unused\":\"00:10:49\"}","{\"Interval\":\"00:01:00\"}"]
				 string = string.replace("{", "").replace("}", "");
				 // An element without a quote-colon, as the one "" of an empty [], is skipped.
				 if (!string.contains("\":")) continue;
				 // The first quote-colon splits key from value, so colons inside a value stay: the
				 // element {"Full Date":"00:00:33"} gives key Full Date and value 00:00:33. A
				 // comma inside a value would split the element earlier.
				 String key = string.split("\":")[0].replace("\"", "");
				 String value = string.split("\":")[1].replace("\"", "");
				 map.put(key, value);
			}
		 return map;
		}
		return map;
	}
	
	/**
	 * Maps idle, vf, record and capture to 0 to 3; null and any other word also give 0, the same
	 * as idle.
	 */
	public static int getAppStatus(String appState){
		int state = 0;
		if (appState != null) {
			if (appState.equals("idle")) {
				state = 0;
			} else if (appState.equals("vf")) {
				state = 1;
			} else if (appState.equals("record")) {
				state = 2;
			} else if (appState.equals("capture")) {
				state = 3;
			}
		}
		return state;
	}
	
	/**
	 * Turns a count of minutes into hours:minutes with each part padded to two digits: 135 gives
	 * 02:15 and 6000 gives 100:00. A non-numeric input throws NumberFormatException to the caller.
	 */
	public static String getTime(String timeMinutes){
		int min = Integer. parseInt(timeMinutes);
		int hour = min / 60;
		min = min % 60;
		String hourString,minString;
		if(hour < 10){
			hourString = "0"+hour;
		}else{
			hourString = hour+"";
		}
		if(min < 10){
			minString = "0"+min;
		}else{
			minString = min+"";
		}
		return hourString + ":" + minString;
	}
	
	/**
	 * Keeps the text after the first x up to the next f and removes any " 0": 1920x1080p30fps
	 * gives 1080p30. An input without x throws ArrayIndexOutOfBoundsException.
	 */
	public static String getVideoResolution(String sourceString){
		String resolutionString = sourceString.split("x")[1].split("f")[0].replace(" 0", "");
		return resolutionString;
	}
	
	/**
	 * Keeps the text before the first M and appends M, so 12M (4000x3000) gives 12M; a string
	 * without M comes back whole with M added.
	 */
	public static String getPhotoSize(String sourceString){
		String resolutionString = sourceString.split("M")[0]+"M";
		return resolutionString;
	}
	
	/**
	 * Takes the first letter of the third underscore-separated part, upper-cased, with Z reported
	 * as S: a_b_wide.mp4 gives W. Fewer than three parts, or an empty third part, is caught and
	 * gives an empty string.
	 */
	public static String getVideoFov(String videoName){
		String fov = "";
		try {
            fov = videoName.split("_")[2].substring(0, 1).toUpperCase();
            if (fov.equals("Z")) {
                fov = "S";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return fov;
	}
	
	public static boolean isScreenLocked() {  
        Context mContext = AeeApplication.getInstance().getApplicationContext();  
        KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);  
        return mKeyguardManager.inKeyguardRestrictedInputMode();  

   }    
	
	public static void shareMsg(Context context, String activityTitle,
			String msgTitle, String msgText, String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// A non-empty path that is not an existing file shows a toast and returns without opening
		// the chooser; a null or empty path shares text only.
		if (imgPath != null && !imgPath.equals("")) {
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("*/*");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}else{
				MyToast.showInfo(R.string.please_download_first, true);
				return;
			}
		}else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		// NEW_TASK, on the chooser that is started, lets a non-Activity context start it.
		context.startActivity(Intent.createChooser(intent, activityTitle)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

}
