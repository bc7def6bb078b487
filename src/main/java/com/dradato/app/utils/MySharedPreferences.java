/*
 * Reads and writes single values in the app's private SharedPreferences file named by
 * Constants.SHAREDPREFERENCES_NAME, fetched anew through the application context on every call.
 * The one-argument getters fall back to an empty string, false or 0 for missing keys.
 */
package com.dradato.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradato.app.AeeApplication;

public class MySharedPreferences {
	
	public static String getString(String key) {
		SharedPreferences sp = AeeApplication.getAppContext().getSharedPreferences(Constants.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	
	public static boolean getBoolean(String key) {
		SharedPreferences sp = AeeApplication.getAppContext().getSharedPreferences(Constants.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}
	
	public static int getInt(String key) {
		SharedPreferences sp = AeeApplication.getAppContext().getSharedPreferences(Constants.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}
    /**
     * Same as getBoolean(key), but the caller chooses the value returned when the key is absent.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = AeeApplication.getAppContext().getSharedPreferences(Constants.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }
	
	/**
	 * commit writes synchronously on the calling thread, and its success result is dropped, so
	 * callers cannot tell a failed write.
	 */
	public static void putString(String key, String value) {
		SharedPreferences sp = AeeApplication.getAppContext().getSharedPreferences(Constants.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}
	public static void putInt(String key, int value) {
		SharedPreferences sp = AeeApplication.getAppContext().getSharedPreferences(Constants.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).commit();
	}
	public static void putBoolean(String key, boolean value) {
		SharedPreferences sp = AeeApplication.getAppContext().getSharedPreferences(Constants.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, value).commit();
	}

   
}
