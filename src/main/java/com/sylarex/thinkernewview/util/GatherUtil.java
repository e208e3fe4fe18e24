/*
 * Static helpers for an Android app that talks to a device server over HTTP, reads network state,
 * sizes views and bitmaps, turns numeric ids into localized labels, and rescales stored
 * remote-control key layouts. The server methods build a JSON POST request, run it through execute
 * or unbindAndResetName on a fresh HTTP client, and either parse the box list or return the raw
 * body. Several methods read or write static fields in GlobalVariable, which is the only state
 * they share. calculateScreen must run before scaleImage and resetResolution, which read the
 * screen sizes it stores. language must run before getGlobalNames, which reads the languageType it
 * sets.
 */
package com.sylarex.thinkernewview.util;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylarex.thinernewview.router.data.GlobalVars;
import com.sylarex.thinkernewview.CrashApplication;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.boxloginutil.HttpPostJsonRequest;
import com.sylarex.thinkernewview.data.GetBoxListParameter;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.ReSetNameParameter;
import com.sylarex.thinkernewview.data.SBBoxInfo;
import com.sylarex.thinkernewview.data.UnbindBoxParameter;
import com.sylarex.thinkernewview.data.User;
import com.gl.DevInfo;
import com.gl.GlPhoneInfo;
import com.gl.LanguageType;
import com.gl.RcKeyInfo;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;
import com.gl.ThinkerAirCodeInfo;
import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No instance state; every member is static, and anything kept between calls lives in
 * GlobalVariable or shared preferences.
 */
public class GatherUtil {
	/**
	 * @description 获取box列表
	 */
	public static List<SBBoxInfo> getBoxList(GetBoxListParameter param, int currentBoxId) throws Exception {
		String BASE_URL = "http://api.example:8680/DeviceServer/app";
		HttpPostJsonRequest mRequest = new HttpPostJsonRequest(BASE_URL, param, User.class, false);
		// The response is parsed into SBBoxInfo objects by execute and boxList; any HTTP or JSON
		// failure is logged locally and then rethrown to the caller.
		return execute(mRequest);
	}

	/**
	 * @description 解绑box
	 */
	public static String unbindBox(UnbindBoxParameter param) throws Exception {
		String BASE_URL = "http://api.example:8680/DeviceServer/app";
		HttpPostJsonRequest mRequest = new HttpPostJsonRequest(BASE_URL, param, User.class, false);
		// Unlike getBoxList, the result is the raw response body, left for the caller to
		// interpret.
		return unbindAndResetName(mRequest);
	}

	/**
	 * @description 更改box名称
	 */
	public static String reSetName(ReSetNameParameter param) throws Exception {
		String BASE_URL = "http://api.example:8680/DeviceServer/app";
		HttpPostJsonRequest mRequest = new HttpPostJsonRequest(BASE_URL, param, User.class, true);
		return unbindAndResetName(mRequest);
	}

	/**
	 * Reads the whole body as UTF-8 before checking the status, so the body is logged even for
	 * error responses. Only status 200 returns the body; any other code, such as 201 or 404,
	 * throws with that code in the message. Each call creates and shuts down its own client, so no
	 * connection outlives the call.
	 */
	public static String unbindAndResetName(HttpPostJsonRequest request) throws Exception {
		LogMgr mLogMgr = LogMgr.getInstance();
		try {
			HttpClient client = new DefaultHttpClient();
			try {
				HttpResponse response = client.execute(request.getHttpPost());
				String result = EntityUtils.toString(response.getEntity(), "UTF-8");
				mLogMgr.e("GatherUtil", "==>BaseDao::execute():: result json String:" + result);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					return result;
				} else {
					throw new Exception("http StatusCode error:" + response.getStatusLine().getStatusCode());
				}
			} finally {
				try {
					// Runs in finally so connections are released whether the body was returned or
					// an exception is in flight. A failure during shutdown is swallowed so it
					// cannot replace the result or the original exception.
					client.getConnectionManager().shutdown();
				} catch (Exception ignore) {
				}
			}
		} catch (Exception e) {
			// This catch also receives the status-code exception thrown above, so non-200
			// responses are saved to the local log before being rethrown.
			mLogMgr.eSaveLocal(e, CrashApplication.getInstance());
			throw e;
		}
	}

	/**
	 * Same request and cleanup flow as unbindAndResetName, but the body is not logged and is
	 * handed to boxList. A JSONException raised there is caught below, saved locally and rethrown.
	 */
	public static List<SBBoxInfo> execute(HttpPostJsonRequest request) throws Exception {
		LogMgr mLogMgr = LogMgr.getInstance();
		try {
			HttpClient client = new DefaultHttpClient();
			try {
				HttpResponse response = client.execute(request.getHttpPost());
				String result = EntityUtils.toString(response.getEntity(), "UTF-8");
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					return boxList(result);
				} else {
					throw new Exception("http StatusCode error:" + response.getStatusLine().getStatusCode());
				}
			} finally {
				try {
					client.getConnectionManager().shutdown();
				} catch (Exception ignore) {
				}
			}
		} catch (Exception e) {
			mLogMgr.eSaveLocal(e, CrashApplication.getInstance());
			throw e;
		}
	}

	/**
	 * Expects a top-level object whose "content" value is read as a string and parsed again, so
	 * the box data may arrive as JSON encoded inside a string. Inside it, "BoxsInfo" must hold an
	 * array. Any missing key in any element throws and aborts the whole parse, so no partial list
	 * is returned. An empty array gives an empty list.
	 */
	private static List<SBBoxInfo> boxList(String result) throws JSONException {
		List<SBBoxInfo> list = new ArrayList<SBBoxInfo>();
		JSONObject json = null;
		try {
			json = new JSONObject(result);// 将json数据转为json对象形式
			String content = json.getString("content");
			JSONObject contentJson = new JSONObject(content);// 将json数据转为json对象形式
			String boxsInfo = contentJson.getString("BoxsInfo");
			JSONArray boxArray = new JSONArray(boxsInfo);
			for (int i = 0; i < boxArray.length(); i++) {
				SBBoxInfo box = new SBBoxInfo();
				JSONObject boxJson = boxArray.getJSONObject(i);
				box.mEnvironment = boxJson.getString("environment");
				// Only the exact, case-sensitive value "Online" marks a box online; "online" or
				// any other state is treated as offline.
				if (boxJson.getString("boxState").equals("Online")) {
					box.mIsOnline = true;
				} else {
					box.mIsOnline = false;
				}
				box.mLevel = boxJson.getString("appLevel");
				box.mSn = boxJson.getString("boxSN");
				box.mSsid = boxJson.getString("ssid");
				box.mName = boxJson.getString("nickName");
				list.add(box);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			// Rethrown after printing, so execute still sees the failure and logs it.
			throw e1;
		}

		return list;
	}

	/** 获取Wifi是否连接 */
	public static boolean isWificonnected(Context context) {
		// Looks only at the Wi-Fi network entry, so the answer is false even when another network
		// type is connected.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取wifi连接的ip地址
	 */
	public static String getwifiLocalIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		return String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
				(ipAddress >> 24 & 0xff));
	}

	/**
	 * Returns the first non-loopback address found while walking interfaces and their addresses in
	 * enumeration order. That address may be IPv6 as well as IPv4. Returns null when no such
	 * address exists or when listing interfaces throws SocketException.
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("IpAddress", ex.toString());
		}
		return null;
	}

	/**
	 * Builds each row with a null convertView and measures it with measure(0, 0), whose zero specs
	 * are UNSPECIFIED, so each row reports its natural height. The row heights plus the dividers
	 * between rows become the layout height, for example 3 rows of 50px with a 2px divider give
	 * 150 + 2 × 2 = 154. Rows for which the adapter returns null add nothing.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			if (listItem != null) {
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * The switch value is fixed at 9, so the default branch is always taken. The result is true
	 * exactly when the string has 11 characters, all ASCII digits. For example, "12345678901"
	 * gives true, and a 10-digit string or one containing "+" gives false.
	 */
	public static boolean isMobileNO(String mobiles) {

		boolean flag = false;
		if (mobiles == null) {// logged out: no user name
			return flag;
		}

		switch (9) {
		case 34:
			Pattern p = Pattern.compile("^(92)+\\d{2,}$");
			Matcher m = p.matcher(mobiles);
			flag = m.matches();
			break;
		default:
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(mobiles);
			if (mobiles.length() == 11 && isNum.matches()) {
				flag = true;
			}
			break;
		}

		return flag;
	}

	/**
	 * 判断邮箱合法性
	 */
	public static boolean isEmail(String email) {
		Pattern pattern = Pattern
		                         .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)"
		                                          + "|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Returns localized labels whose positions callers rely on as operation indexes. Unlisted ids,
	 * such as 12 or a negative value, return null. Ids 7 and 10 share one list. Positions of
	 * shared labels differ between types: clear-wet mode is index 5 for id 4 but index 4 for id 8.
	 * Id 11 is the only list that does not start with the open and close labels.
	 */
	public static String[] getOperateType(Context context, int controlId) {

		String operateTypes[] = null;
		switch (controlId) {
		case 0:// 窗帘
			operateTypes = new String[] { context.getResources().getString(R.string.text_door_open),
					context.getResources().getString(R.string.text_door_close) };
			break;
		case 1:// 灯
			operateTypes = new String[] { context.getResources().getString(R.string.text_door_open),
					context.getResources().getString(R.string.text_door_close),
					context.getResources().getString(R.string.text_light_adjust_light),
					context.getResources().getString(R.string.text_light_brighter),
					context.getResources().getString(R.string.text_light_dim) };
			break;
		case 2:// 音乐
			operateTypes = new String[] { context.getResources().getString(R.string.text_door_open),
					context.getResources().getString(R.string.text_door_close),
					context.getResources().getString(R.string.text_song_stop) };
			break;
		case 3:// 插座
			operateTypes = new String[] { context.getResources().getString(R.string.text_door_open),
					context.getResources().getString(R.string.text_door_close) };
			break;
		case 4:// 空调
			operateTypes = new String[] { context.getResources().getString(R.string.text_door_open),
					context.getResources().getString(R.string.text_door_close),
					context.getResources().getString(R.string.text_model_cold),
					context.getResources().getString(R.string.text_model_heat),
					context.getResources().getString(R.string.text_model_wind),
					context.getResources().getString(R.string.text_model_clearwet),
					context.getResources().getString(R.string.text_wind_speed_hight),
					context.getResources().getString(R.string.text_wind_speed_mid),
					context.getResources().getString(R.string.text_wind_speed_low),
					context.getResources().getString(R.string.text_wind_speed_own),
					context.getResources().getString(R.string.text_frost_clear_open),
					context.getResources().getString(R.string.text_frost_clear_close),
					context.getResources().getString(R.string.text_tem_regulate) };
			break;
		case 5:// 风扇
			operateTypes = new String[] { context.getResources().getString(R.string.text_door_open),
					context.getResources().getString(R.string.text_door_close),
					context.getResources().getString(R.string.text_wind_speed_hight),
					context.getResources().getString(R.string.text_wind_speed_mid),
					context.getResources().getString(R.string.text_wind_speed_low) };
			break;
		case 6:// 电热
			operateTypes = new String[] { context.getResources().getString(R.string.text_door_open),
					context.getResources().getString(R.string.text_door_close),
					context.getResources().getString(R.string.text_model_own),
					context.getResources().getString(R.string.text_model_hand),
					context.getResources().getString(R.string.text_tem_regulate) };
			break;
		case 8:
			operateTypes = new String[] { context.getResources().getString(R.string.text_door_open),
					context.getResources().getString(R.string.text_door_close),
					context.getResources().getString(R.string.text_model_cold),
					context.getResources().getString(R.string.text_model_heat),
					context.getResources().getString(R.string.text_model_clearwet),
					context.getResources().getString(R.string.text_model_wind),
					context.getResources().getString(R.string.text_wind_speed_hight),
					context.getResources().getString(R.string.text_wind_speed_mid),
					context.getResources().getString(R.string.text_wind_speed_low),
					context.getResources().getString(R.string.text_wind_speed_own),
					context.getResources().getString(R.string.text_default_tv_sleep),
					context.getResources().getString(R.string.text_sweep_wind_lift_right),
					context.getResources().getString(R.string.text_sweep_wind_up_down),
					context.getResources().getString(R.string.text_tem_regulate) };
			break;
		case 9:// 投影仪
			operateTypes = new String[] { context.getResources().getString(R.string.text_door_open),
					context.getResources().getString(R.string.text_door_close),
					context.getResources().getString(R.string.text_vol_up),
					context.getResources().getString(R.string.text_vol_reduce),
					context.getResources().getString(R.string.text_song_last),
					context.getResources().getString(R.string.text_song_next),
					context.getResources().getString(R.string.text_song_play),
					context.getResources().getString(R.string.text_song_pause),
					context.getResources().getString(R.string.text_song_stop) };
			break;
		case 7:// 电视
		case 10: // 机顶盒
			operateTypes = new String[] { context.getResources().getString(R.string.text_door_open),
					context.getResources().getString(R.string.text_door_close),
					context.getResources().getString(R.string.text_move_back),
					context.getResources().getString(R.string.text_channel_per),
					context.getResources().getString(R.string.text_channel_next),
					context.getResources().getString(R.string.text_vol_up),
					context.getResources().getString(R.string.text_vol_reduce),
					context.getResources().getString(R.string.txtMute),
					context.getResources().getString(R.string.text_mute_cancel),
					context.getResources().getString(R.string.text_channel_regulate) };
			 break;
		case 11: // 智能马桶
			operateTypes = new String[] { context.getResources().getString(R.string.text_water_grage_up),
				context.getResources().getString(R.string.text_water_grage_down),
				context.getResources().getString(R.string.text_spray_nozzle_forward),
				context.getResources().getString(R.string.text_spray_nozzle_behind),
				context.getResources().getString(R.string.text_water_flush),
				context.getResources().getString(R.string.text_oven_dry),
				context.getResources().getString(R.string.text_women_wash),
				context.getResources().getString(R.string.text_handy_wash),
				context.getResources().getString(R.string.text_wind_warn),
				context.getResources().getString(R.string.text_dimout),
				context.getResources().getString(R.string.text_water_flush_auto),
				context.getResources().getString(R.string.text_water_tem),
				context.getResources().getString(R.string.text_sit_tem),
				context.getResources().getString(R.string.text_deodorization) };
			break;
		}
		return operateTypes;
	}

	/**
	 * Id 0 is the only case that depends on all: it gives the "all" label when all is true and the
	 * full-time recording label otherwise. Ids 7–15 and any other unlisted value return an empty
	 * string, never null.
	 */
	public static final String getEventType(Context context, int eventType, boolean all) {
		String ret = "";
		switch (eventType) {
		case 0:
			if (all)
				ret = context.getText(R.string.evttype_all).toString();
			else
				ret = context.getText(R.string.evttype_fulltime_recording).toString();
			break;
		case 1:
			ret = context.getText(R.string.evttype_motion_detection).toString();
			break;
		case 2:
			ret = context.getText(R.string.evttype_video_lost).toString();
			break;
		case 3:
			ret = context.getText(R.string.evttype_io_alarm).toString();
			break;
		case 4:
			ret = context.getText(R.string.evttype_motion_pass).toString();
			break;
		case 5:
			ret = context.getText(R.string.evttype_video_resume).toString();
			break;
		case 6:
			ret = context.getText(R.string.evttype_io_alarm_pass).toString();
			break;
		case 16:
			ret = context.getText(R.string.evttype_expt_reboot).toString();
			break;
		case 17:
			ret = context.getText(R.string.evttype_sd_fault).toString();
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Keeps only the three listed device types from the bound-and-temporary list, preserving
	 * source order and any duplicates. A null or empty source gives an empty list, never null.
	 */
	public static List<DevInfo> getThinkerInfo() {
		List<DevInfo> ulist = new ArrayList<DevInfo>();
		List<DevInfo> list = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
		if (list != null && list.size() > 0) {
			for (DevInfo dev : list) {
				switch (dev.mDevType) {
				case GL_DEV_THINKER:
				case GL_DEV_THINKER_MINI:
				case GL_DEV_THINKER_PRO:
					ulist.add(dev);
				default:
					break;
				}
			}
		}
		return ulist;
	}

	/**
	 * The three arrays keep the same six positions, so an index means the same scene in every
	 * language. Simplified Chinese keeps the first array, traditional Chinese gets the second, and
	 * every other languageType gets English. The arrays are created on each call, so a caller may
	 * change the result freely.
	 */
	public static String[] getGlobalNames() {
		String[] allName = { "回家", "离家", "睡眠", "自定义1", "自定义2", "自定义3" };
		String[] allNameFanti = { "回家", "離家", "睡眠", "自定義1", "自定義2", "自定義3" };
		String[] allNameEnglish = { "I’m Back!", "GoodBye!", "Good Night!", "Custom1", "Custom2", "Custom3" };
		if (GlobalVariable.languageType == LanguageType.SIMPLIFIED_CHINESE) {
		} else if (GlobalVariable.languageType == LanguageType.TRADITIONAL_CHINESE) {
			allName = allNameFanti;
		} else {
			allName = allNameEnglish;
		}

		return allName;
	}

	/**
	 * Returns versionCode as a decimal string, or "0" if the package lookup throws.
	 */
	public static String getAppversion(Context context) {
		String versionCode = "0";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = "" + pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	 /**
	  * Scales the drawable to SCREEN_WIDTH while keeping its aspect ratio, then, before each draw,
	  * crops a vertically centred strip to the view's measured height and sets it as the
	  * background. For example, 1080×1920 scaled to a width of 720 gives a height of round(1920 ×
	  * 720 / 1080) = 1280. A view 1000px tall gives offset (1280 − 1000) / 2 = 140 and a strip
	  * 1280 − 280 = 1000px high. SCREEN_WIDTH must already be set by calculateScreen.
	  */
	 public static void scaleImage(final Activity activity, final View view,
	 int drawableResId) {
	 Point outSize = new Point();
	 outSize.set(GlobalVariable.SCREEN_WIDTH, GlobalVariable.SCREEN_HEIGHT);
	 Bitmap resourceBitmap =
	 BitmapFactory.decodeResource(
	 activity.getResources(), drawableResId);
	 if (resourceBitmap == null) {
	 return;
	 }
	 int bitmapScaledHeight =
	 Math.round(resourceBitmap.getHeight() * outSize.x * 1.0f
	 / resourceBitmap.getWidth());
	 final Bitmap scaledBitmap =
	 Bitmap.createScaledBitmap(resourceBitmap, outSize.x,
	 bitmapScaledHeight, false);
	
	 view.getViewTreeObserver().addOnPreDrawListener(
	 new ViewTreeObserver.OnPreDrawListener() {
	 public boolean onPreDraw() {
	
	 // Once the scaled bitmap has been recycled, later pre-draw calls skip the work. Pre-draws
	 // before layout, when the measured height is 0, are also skipped.
	 if (!scaledBitmap.isRecycled() && view.getMeasuredHeight() > 0) {
	 int viewHeight = Math.min(view.getMeasuredHeight(), scaledBitmap.getHeight());
	 // Integer division drops half a pixel on odd differences: a height of 1281 against a 1000px
	 // view gives offset 140 and a 1001px strip.
	 int offset =
	 (scaledBitmap.getHeight() - viewHeight) / 2;
	 Bitmap finallyBitmap =
	 Bitmap.createBitmap(scaledBitmap, 0, offset,
	 scaledBitmap.getWidth(),
	 scaledBitmap.getHeight() - offset * 2);
	 // When the crop covers the whole bitmap, createBitmap can return the same object. The source
	 // is recycled only when a distinct crop exists, so the background never points at a recycled
	 // bitmap.
	 if (!finallyBitmap.equals(scaledBitmap)) {
	 scaledBitmap.recycle();
	 System.gc();
	 }
	 view.setBackgroundDrawable(new BitmapDrawable(
	 activity.getResources(), finallyBitmap));
	 }
	 // Returning true lets the current draw proceed. The listener is never removed and keeps
	 // firing, but it does nothing after the first successful crop.
	 return true;
	 }
	 });
	 }

	/**
	 * 设置屏幕宽高、状态栏高度
	 */
	public static void calculateScreen(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is taken as the status bar height.
		int statusBarHeight = frame.top;
		GlobalVariable.STATUS_HEIGHT = statusBarHeight;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		GlobalVariable.SCREEN_WIDTH = screenWidth;
		GlobalVariable.SCREEN_HEIGHT = screenHeight;
		// Usable height is the full pixel height minus the header height converted from dp and the
		// status-bar term. For example, 1920 − 48dp × 3 (144) − 72 = 1704. The status-bar term
		// comes from GlobalVars, a separate holder from the GlobalVariable field assigned above.
		GlobalVariable.REALSCREEN_HEIGHT = GlobalVariable.SCREEN_HEIGHT - 
		                                   DensityUtil.dip2px(activity, GlobalVars.HEAD_HEIGHT_DP) - GlobalVars.STATUS_HEIGHT;
		GlobalVariable.REALSCREEN_WIDTH = GlobalVariable.SCREEN_WIDTH;

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// A second metrics object is filled and stored so later code can read density and sizes
		// from GlobalVariable.METRICS.
		GlobalVariable.METRICS = metrics;
	}

	/** 信鸽注册 */
	public static void registerTpush(final Context context) {
		// Installs notification builder 1 (alarm ringtone, default effects, auto-cancel) and turns
		// off push debug output before registering. Registration happens only when the network
		// check passes, and a failed registration is ignored. GlobalVariable.settings must be
		// initialised before the success callback runs.
		Log.e("registTpush", "信鸽注册:");
		XGCustomPushNotificationBuilder build = new XGCustomPushNotificationBuilder();
		build.setSound(RingtoneManager.getActualDefaultRingtoneUri
			(context, RingtoneManager.TYPE_ALARM))
		     .setDefaults(Notification.DEFAULT_ALL)
		     .setFlags(Notification.FLAG_AUTO_CANCEL);
		XGPushManager.setPushNotificationBuilder(context, 1, build);
		XGPushConfig.enableDebug(context, false);
		if (NetWortUtil.checkNetworkIsOK(context)) {
			XGPushManager.registerPush(context, new XGIOperateCallback() {
				public void onSuccess(Object tokenGet, int flag) {
					// 客户端可以保存token，在需要的时候绑定该token
					Log.e("registTpush", "tokenGet:" + tokenGet);
					String devToken = GlobalVariable.settings.getString("devToken", null);

					// The token is cast to String and written, with a synchronous commit, only
					// when no token is stored yet or it has changed, so repeated identical
					// registrations skip the write.
					if (TextUtils.isEmpty(devToken) || !((String) tokenGet).equals(devToken)) {
						SharedPreferences.Editor editor = GlobalVariable.settings.edit();
						editor.putString("devToken", (String) tokenGet);
						editor.commit();
					}
				}

				public void onFail(Object value, int errCode, String msg) {
				}
			});
		}
	}

	/** 判断apk是否安装 */
	public static boolean isAvailable(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context
		                                            .getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> pName = new ArrayList<String>();
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (pinfo != null) {
			// Collects every installed package name and tests for an exact, case-sensitive match
			// with packageName.
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		// 判断pName中是否有目标程序的包名ｐ，有TRUE,没有FALSE
		return pName.contains(packageName);
	}

	/**
	 * For every room button except the three skipped types, maps each key from the stored phone
	 * size to the current REALSCREEN size. The centre is scaled on both axes and the width by the
	 * width ratio. The height is then derived from the key's original aspect ratio and the new
	 * width, so the height follows the width ratio rather than the height ratio. Each changed key
	 * is written back through changeRcKeyInfo.
	 */
	public static void resetResolution() {
		GlPhoneInfo mInfo = GlobalVariable.mDeviceHandle.glGetPhoneInfo();
		List<RoomInfo> mRoomInfos = GlobalVariable.mRoomsHandle.getRoomList();
		for (RoomInfo roomInfo : mRoomInfos) {
			ArrayList<RoomButtonInfo> roomButtonInfos = GlobalVariable.mRoomsHandle.getRoomButtonList(roomInfo.getRoomId());
			for (RoomButtonInfo buttonInfo : roomButtonInfos) {
				RoomButtonTypeDefine mBtnType = buttonInfo.getRoomButtonType();
				if (mBtnType == RoomButtonTypeDefine.FEEDBACK_SWITCH || mBtnType == RoomButtonTypeDefine.KEY ||
						mBtnType == RoomButtonTypeDefine.WIFI_PLUG){
					continue;
				}
				ArrayList<RcKeyInfo> mRcKeyInfos = GlobalVariable.mRoomsHandle.getAllRcKeys(roomInfo.getRoomId(), buttonInfo.getRoomButtonId());
				for (RcKeyInfo keyInfo : mRcKeyInfos) {
					int pleft = keyInfo.getKeyX();
					int ptop = keyInfo.getKeyY();
					int pright = pleft + keyInfo.getKeyWidth();
					int pbottom = ptop + keyInfo.getKeyHeight();
					int pCenterx = (int) Math.rint((pright - pleft) / 2.0f + pleft);
					int pCentery = (int) Math.rint((pbottom - ptop) / 2.0f + ptop);
					// Worked example: key x = 100, y = 200, w = 60, h = 40, stored size 720×1200
					// and REALSCREEN 1080×1800. The centre (130, 220) becomes (195, 330), and the
					// width 60 becomes 90.
					int newCenterx = (int) Math.rint((float) pCenterx *
							GlobalVariable.REALSCREEN_WIDTH / mInfo.mPhoneRealWidth);
					int newCentery = (int) Math.rint((float) pCentery *
							GlobalVariable.REALSCREEN_HEIGHT / mInfo.mPhoneRealHeight);
					int newW = (int) Math.rint((float) (pright - pleft) *
							GlobalVariable.REALSCREEN_WIDTH / mInfo.mPhoneRealWidth);
					// Continuing the example, height = 40 / 60 × 90 = 60. A key of zero width
					// yields NaN or infinity times zero, and NaN casts to 0, so that key's height
					// becomes 0.
					int newH = (int) Math.rint((float) (pbottom - ptop) / (pright - pleft) * newW);
					// Edges are rounded separately with half-to-even rint, so the stored width can
					// differ from newW. For example, centre 195 with newW 91 gives edges 150 and
					// 240, a width of 90. In the main example the edges are 150, 240, 300 and 360.
					int newleft = (int) Math.rint(newCenterx - newW / 2.0f);
					int newright = (int) Math.rint(newCenterx + newW / 2.0f);
					int newtop = (int) Math.rint(newCentery - newH / 2.0f);
					int newbottom = (int) Math.rint(newCentery + newH / 2.0f);
					if (GlobalVariable.REALSCREEN_HEIGHT < mInfo.mPhoneHeight) {
						keyInfo.mKeyWidth = (int) ((newright - newleft) * 1.0);
						keyInfo.mKeyHeight = (int) ((newbottom - newtop) * 1.0);
					} else {
						keyInfo.mKeyWidth = newright - newleft;
						keyInfo.mKeyHeight = newbottom - newtop;
					}
					keyInfo.mKeyX = newleft;
					keyInfo.mKeyY = newtop;
					GlobalVariable.mRoomsHandle.changeRcKeyInfo(roomInfo.getRoomId(), buttonInfo.getRoomButtonId(), keyInfo);
				}
			}
		}
	}

	/**
	 * Country codes "hk" and "tw" select traditional Chinese. Any other Chinese country, including
	 * "mo" or an empty one, selects simplified Chinese. Every non-"zh" language falls back to
	 * English.
	 */
	public static void language() {
		Locale l = Locale.getDefault();
		String loc = l.getLanguage().toString().toLowerCase();
		String country = l.getCountry().toString().toLowerCase();

		if (loc.equals("zh")) {
			switch (country) {
			case "hk":
				GlobalVariable.languageType = LanguageType.TRADITIONAL_CHINESE;
				break;
			case "tw":
				GlobalVariable.languageType = LanguageType.TRADITIONAL_CHINESE;
				break;
			default:
				GlobalVariable.languageType = LanguageType.SIMPLIFIED_CHINESE;
				break;
			}
		} else {
			GlobalVariable.languageType = LanguageType.ENGLISH;
		}
	}
	
	/**
	 * True only when one entry matches both the device id and the key-file id. A null or empty
	 * airCodeInfos list gives false.
	 */
	public static boolean checkInnerCodeRepeat(int mRcCodeKeyFile, byte controlId) {
		if (GlobalVariable.airCodeInfos != null) {
			for (ThinkerAirCodeInfo innerInfo : GlobalVariable.airCodeInfos) {
				if (innerInfo.getAirCtrlDevId() == controlId &&
						innerInfo.getAirKeyFileId() == mRcCodeKeyFile) {
					return true;
				}
			}
		}
		return false;
	}
	
	// 逐个相邻交换，把fromPosition处的元素移动到toPosition
    public static void listSwap(List<?> swapData, int fromPosition, int toPosition){
        // Each step swaps neighbours, so the elements between the two positions shift by one and
        // the moved element lands exactly at toPosition. For example, [A, B, C, D] from 0 to 2
        // gives B, A, C, D and then B, C, A, D. Equal positions make no swaps. The list must
        // support set, and indexes out of range throw.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(swapData, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(swapData, i, i - 1);
            }
        }
     
    }
}
