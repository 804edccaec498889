package com.bradera.pipi_en_admob;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All saved game data lives in one private preference file named by PREFNAME. The key constants
 * below are its entries.
 */
public class Pref {

	final static String PREFNAME="DATA_PREF";
	final static String NAME="name";
	final static String FIRST="first";
	final static String PLAYTIME="time";
	final static String PAY="pay";
	final static String SHOOT="shoot";
	final static String SOUND="sound";
	
	//是否有名字
	static boolean isNull(Context tt){
		 boolean temp=false;
		 Context ctx = tt;
		 //加载数据
		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
				            ctx.MODE_PRIVATE);
		
		 // True only when no name was ever saved, or after Clear. A saved empty string still
		 // counts as a name.
		 temp=!(settings.contains(NAME));
		 return temp;
	}
	
	
	//存时间
		static void savetime(Context tt,int a){
			//游玩时间存好  
	          Context ctx = tt;
	        //保存数据
	  		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	  				                    ctx.MODE_PRIVATE);
	  		 //获得编辑
	  		 SharedPreferences.Editor ed = settings.edit();
	  		
	  		 //编辑
	  		 ed.putInt(PLAYTIME, a);

	  		
	 		 //提交
	 		 ed.commit();
	      
		}
		
		//存付费
		static void savePay(Context tt,boolean a){
			Context ctx = tt;
	        //保存数据
	  		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	  				                    ctx.MODE_PRIVATE);
	  		 //获得编辑
	  		 SharedPreferences.Editor ed = settings.edit();
	  		
	  		 //编辑
	  		 ed.putBoolean(PAY, a);

	  		
	 		 //提交
	 		 ed.commit();
		}
		
		//读时间
		static int loadtime(Context tt){
			int temp = 0;
			Context ctx = tt;

	 		 //加载数据
	 		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	 				            ctx.MODE_PRIVATE);
	 		 
			 // Returns 3 when no play time has been stored yet.
			 temp=settings.getInt(PLAYTIME, 3);
			 return temp;
		}
		
		static boolean loadPay(Context tt){
			boolean temp = false;
			Context ctx = tt;

	 		 //加载数据
	 		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	 				            ctx.MODE_PRIVATE);
	 		 
			 temp=settings.getBoolean(PAY, false);
			 return temp;
		}
		
		//存名字
		static void saveName(Context tt,String s){
			Context ctx = tt;
	        //保存数据
	  		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	  				                    ctx.MODE_PRIVATE);
	  		 //获得编辑
	  		 SharedPreferences.Editor ed = settings.edit();
	  		
	  		 //编辑
	  		 ed.putString(NAME, s);

	  		
	 		 //提交
	 		 ed.commit();
		}
		
		//存选项
		static void saveOption(Context tt,String option,boolean zhi){
			Context ctx = tt;
	        //保存数据
	  		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	  				                    ctx.MODE_PRIVATE);
	  		 //获得编辑
	  		 SharedPreferences.Editor ed = settings.edit();
	  		
	  		 //编辑
	  		 ed.putBoolean(option, zhi);

	  		
	 		 //提交
	 		 ed.commit();
		}
		
		//读名字
		static String loadName(Context tt){
			String temp="xxx";
			Context ctx = tt;

	 		 //加载数据
	 		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	 				            ctx.MODE_PRIVATE);
	 		 
			 // Returns "xxx" when no name is stored, so callers can't tell that apart from a saved
			 // "xxx".
			 temp=settings.getString(NAME, "xxx");
			 return temp;
		}
		
		//读选项
		static boolean loadOption(Context tt,String option){
			boolean temp=false;
			Context ctx = tt;

	 		 //加载数据
	 		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	 				            ctx.MODE_PRIVATE);
	 		 // Only the SOUND and FIRST constants themselves default to true when unset, so sound
	 		 // is on and the first-run flag is set on a fresh install. Every other option defaults
	 		 // to false.
	 		 if(option == SOUND || option == FIRST) {
				 temp=settings.getBoolean(option, true);
	 		 }
	 		 else{
	 			 temp=settings.getBoolean(option, false);
	 		 }
			 return temp;
		}
		
		//清
		static void Clear(Context tt){
			Context ctx = tt;

	 		 //加载数据
	 		 SharedPreferences settings=ctx.getSharedPreferences(PREFNAME, 
	 				            ctx.MODE_PRIVATE);
	 		 
	 		SharedPreferences.Editor ed = settings.edit();
	  		
		 	 // Removes every key, including pay, name and time. Afterwards isNull is true and each
		 	 // load returns its default.
		 	 ed.clear();
	 		 //提交
	 		ed.commit();
		}
}
