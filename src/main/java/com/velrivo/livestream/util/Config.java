/*
 * Holds the user read once from User.get() when the class loads, plus a helper for showing a short
 * Toast.
 */
package com.velrivo.livestream.util;

import android.content.Context;
import android.widget.Toast;

import com.velrivo.livestream.entity.User;

public class Config{
	
	public static User user = User.get();
	
	/**
	 * 显示一个Toast
	 * @param text
	 */
	public static void Toast(Context context , String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
