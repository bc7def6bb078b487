/*
 * Parses JSON strings into beans with fastjson and checks reply codes. resolveNormalInfo returns
 * null instead of throwing on a parse error, and checkRval treats that null as failure.
 */
package com.dradato.app.utils;

import com.alibaba.fastjson.JSON;
import com.dradato.app.bean.ReceiveMsg;
import com.dradato.app.service.ControlCMD;

import java.util.List;

public class ResolveJson {
	
	private static <T> List<T> getArrayList(String jsonString, Class<T> cls) {
		List<T> list = JSON.parseArray(jsonString.toString(), cls);
		return list;
	}
	
	
	private static <T> T parseObject(String jsonString, Class<T> cls) {
        return JSON.parseObject(jsonString, cls);
		}
	
//	接收到的数据
	public static <T> T resolveNormalInfo(String jsonstr, Class<T> cls){
		try {
			return parseObject(jsonstr, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	} 

	/**
	 * True for rval 0, for objects that are not ReceiveMsg, and if reading throws; rval -4 also
	 * restarts the session through ControlCMD before returning false.
	 */
	public static boolean checkRval(Object checkObject, int rval){
		if(checkObject == null){
			return false;
		}
		try {
		if (checkObject instanceof ReceiveMsg) {
			ReceiveMsg msg = (ReceiveMsg) checkObject;
			if(msg.getRval() == 0){
				return true;
			}else {
				if(msg.getRval() == -4){
					ControlCMD.getInstance().startSesstion(null);
				}
				return false;
			}
		}else {
			return true;
		}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}
	
}
