/*
 * Holds app-wide settings behind one lazily created instance: the app mode, a store selector,
 * fixed keys, gallery type codes and a background color that screens read and change through
 * getInstance(). Static constants and the static appStore can be read without the instance.
 */
package com.solleza.fathersdaygiftmaker;

import android.graphics.Color;

public class AppSingleton {
	private static AppSingleton appSingleton; //single shared instance
	public final static int MODE_FREE = 1;
	public final static int MODE_PAID = 2;
	/**
	 * Nothing in this class changes appMode after it is set here, so getAppMode() returns
	 * MODE_FREE (1).
	 */
	private int appMode = AppSingleton.MODE_FREE; //set whether or not free or paid version
	private final static int Test_Store = 0;
	private final static int Amazon_Store = 1;
	private final static int Google_Play = 2;
	private final static int Handster = 3;
	private final static int Getjar = 4;
	private final static int T_Store = 5;
	private final static int Samsung_Store = 6;
	private final static int Apsto_Store = 7;
	private final static int Androlib = 8;
	private final static int Naver = 9;
	private final static int Synapsy = 10;
	private final static int Slideme = 11;
	private final static int Blackberry = 12;
	
	/**
	 * appStore is static and public, so any class can reassign it, and getAppStore() returns that
	 * same shared value whichever instance is asked.
	 */
	public static int appStore = AppSingleton.T_Store; //used to indicate which app store the app is in 
	public String paidAppStoreUrl;
	
	/** ENTER AdMob Publisher ID **/
	public final static String ADMOB_PUBLISHER_ID = "ADMOB_PUBLISHER_ID_PLACEHOLDER";
	
	/** ENTER Analytics Engine PID (Private ID) **/
	private final static String Analytics_Engine_Key = "ANALYTICS_ENGINE_KEY_PLACEHOLDER";
	
	/** ENTER Zazzle App Name **/
	public final static String ZAZZLE_APP_NAME = "fathers_day";
	
	/* Gallery Types*/
	public final static int PreColoredDesigns = 3;
	/**
	 * Gallery type codes run 1 to 3, with User_Saved as 1.
	 */
	public final static int Coloring_Sketch = 2;
	public final static int User_Saved = 1;
	
	/**
	 * The value lives on the single shared instance, so a color set by one screen is what every
	 * later getLoadBgColor() caller sees.
	 */
	private int loadBgColor = Color.WHITE;

		private AppSingleton(){ 
			
		}

	/**
	 * The first call creates the instance; every later call returns that same object.
	 */
	public static AppSingleton getInstance() {
		if(appSingleton == null) {
			appSingleton = new AppSingleton(); 
		}
		
		return appSingleton;
	}
	
	public int getAppMode() {
		return appMode;
	}
	public static String getAnalyticsEngineKey(){
		return Analytics_Engine_Key;
	}
	
	public int getAppStore() {
		return appStore;
	}
	
	public int getLoadBgColor() {
		return loadBgColor;
	}
	
	public void setLoadBgColor(int loadBgColor) {
		this.loadBgColor = loadBgColor;
	}
}
