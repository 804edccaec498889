/*
 * Persists the player's settings in the private SharedPreferences file DATA_PREF: a name, a play
 * time value, a paid flag and boolean options keyed by caller-supplied strings. Every method
 * reopens the file by name, so the class holds no state of its own. Each save commits
 * synchronously before returning, and each load returns a fixed default when its key has never
 * been written or has been wiped by Clear.
 */
package com.bradera.pipi_en_admob;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

	final static String PREFNAME="DATA_PREF";
	final static String NAME="name";
	final static String FIRST="first";
	final static String PLAYTIME="time";
	final static String PAY="pay";
	final static String SHOOT="shoot";
	final static String SOUND="sound";
	
	//是否有名字
	static boolean isNull(Context ctx){
		 //加载数据
		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
				            Context.MODE_PRIVATE);
		
		 // True until saveName has stored any value, an empty string included; Clear makes it true
		 // again.
		 return !settings.contains(NAME);
	}
	
	
	//存时间
		static void savetime(Context ctx,int a){
			//游玩时间存好  
	        //保存数据
	  		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	  				                    Context.MODE_PRIVATE);
	  		 //获得编辑
	  		 SharedPreferences.Editor ed = settings.edit();
	  		
	  		 //编辑
	  		 ed.putInt(PLAYTIME, a);

	  		
	 		 //提交
	 		 ed.commit();
	      
		}
		
		//存付费
		static void savePay(Context ctx,boolean a){
	        //保存数据
	  		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	  				                    Context.MODE_PRIVATE);
	  		 //获得编辑
	  		 SharedPreferences.Editor ed = settings.edit();
	  		
	  		 //编辑
	  		 ed.putBoolean(PAY, a);

	  		
	 		 //提交
	 		 ed.commit();
		}
		
		//读时间
		static int loadtime(Context ctx){

	 		 //加载数据
	 		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	 				            Context.MODE_PRIVATE);
	 		 
			 // A missing key reads as 3, so a fresh install or a cleared file starts with that
			 // value.
			 return settings.getInt(PLAYTIME, 3);
		}
		
		static boolean loadPay(Context ctx){

	 		 //加载数据
	 		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	 				            Context.MODE_PRIVATE);
	 		 
			 return settings.getBoolean(PAY, false);
		}
		
		//存名字
		static void saveName(Context ctx,String s){
	        //保存数据
	  		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	  				                    Context.MODE_PRIVATE);
	  		 //获得编辑
	  		 SharedPreferences.Editor ed = settings.edit();
	  		
	  		 //编辑
	  		 ed.putString(NAME, s);

	  		
	 		 //提交
	 		 ed.commit();
		}
		
		//存选项
		static void saveOption(Context ctx,String option,boolean zhi){
	        //保存数据
	  		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	  				                    Context.MODE_PRIVATE);
	  		 //获得编辑
	  		 SharedPreferences.Editor ed = settings.edit();
	  		
	  		 //编辑
	  		 ed.putBoolean(option, zhi);

	  		
	 		 //提交
	 		 ed.commit();
		}
		
		//读名字
		static String loadName(Context ctx){

	 		 //加载数据
	 		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	 				            Context.MODE_PRIVATE);
	 		 
			 // Returns the placeholder "xxx" when no name is stored; isNull is the way to tell
			 // that case apart from a real name.
			 return settings.getString(NAME, "xxx");
		}
		
		//读选项
		static boolean loadOption(Context ctx,String option){

	 		 //加载数据
	 		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	 				            Context.MODE_PRIVATE);
	 		 // Compares references, so the true default applies when the caller passes the SOUND
	 		 // or FIRST constant: on an empty file loadOption(ctx, Pref.SOUND) returns true and
	 		 // loadOption(ctx, Pref.SHOOT) returns false.
	 		 if(option == SOUND || option == FIRST) {
				 return settings.getBoolean(option, true);
	 		 }
	 		 else{
	 			 return settings.getBoolean(option, false);
	 		 }
		}
		
		//清
		static void Clear(Context ctx){

	 		 //加载数据
	 		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	 				            Context.MODE_PRIVATE);
	 		 
	 		SharedPreferences.Editor ed = settings.edit();
	  		
		 	 // Removes every key in DATA_PREF, including options saved under arbitrary names, so
		 	 // every load falls back to its default.
		 	 ed.clear();
	 		 //提交
	 		ed.commit();
		}
}
