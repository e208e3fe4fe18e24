package com.sylarex.thinkernewview.util;

import android.content.SharedPreferences;

import com.gl.GlDevType;
import com.sylarex.thinkernewview.BuildConfig;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

/**
 * What differs between brands. This build is brand 9 (BuildConfig.OEM_TYPE), so every answer here
 * is the one for brand 9.
 */
public class OemUtils {

	/** The brand number the gateway and the cloud are told. */
	public static void initCompanyType() {
		GlobalVariable.companyType = BuildConfig.OEM_TYPE;
	}

	/** The "corp" field of the cloud requests. */
	public static String getOemCorp() {
		return BuildConfig.FLAVOR;
	}

	/** Folder under external storage for this brand's files (camera snapshots). */
	public static String initCrashUrl() {
		return "/" + BuildConfig.FLAVOR;
	}

	/** True once: on the first start the first-use guide comes before the main screen. */
	public static boolean showFirstGuide() {
		boolean first = GlobalVariable.settings.getBoolean("showFirstGuide", true);
		if (first) {
			SharedPreferences.Editor ed = GlobalVariable.settings.edit();
			ed.putBoolean("showFirstGuide", false);
			ed.commit();
		}
		return first;
	}

	public static boolean needLeChange() {
		return false;
	}

	/** The LeChange cloud is not used by this brand, so its SDK needs no set-up. */
	public static void initLeChangeCamera() {
	}

	public static boolean needYingshiCamera() {
		return true;
	}

	public static boolean needBox() {
		return true;
	}

	public static boolean isMatchGif() {
		return true;
	}

	public static boolean needWifiSocketRemote() {
		return true;
	}

	public static boolean needAutoCurtain() {
		return true;
	}

	public static boolean needThermostats() {
		return true;
	}

	/** Device-add grid, in the order of R.array.text_host_array. */
	public static int[] getAddDevIcon() {
		return new int[]{R.drawable.add_dev_host, R.drawable.add_dev_mini, R.drawable.add_dev_pro,
				R.drawable.add_dev_camera, R.drawable.add_dev_box, R.drawable.add_dev_ir_ctrl,
				R.drawable.add_dev_pm25, R.drawable.add_dev_gas};
	}

	/** Remote types, in the order of R.array.remote_type. */
	public static int[] getRemoteTypeIcon() {
		return new int[]{R.drawable.scene_icon_airconditioning, R.drawable.scene_icon_televition,
				R.drawable.scene_icon_stb, R.drawable.scene_icon_stb, R.drawable.scene_icon_curtain,
				R.drawable.scene_icon_fan, R.drawable.scene_icon_stb, R.drawable.scene_icon_selfdefine,
				R.drawable.air_cleaner_remote};
	}

	/**
	 * Smart-home slaves a host can add, in the order of R.array.text_other_add_device. A mini host
	 * has no relay, so its list starts at the wall switch (R.array.text_add_mini_device).
	 */
	public static int[] getAddSlaveIcon(GlDevType devType) {
		int[] icons = {R.drawable.add_slave_relay, R.drawable.fb1_a_button_on, R.drawable.fb1_ab_button_all_on,
				R.drawable.add_slave_scene_panel, R.drawable.fb1_abc_abc_on, R.drawable.add_slave_security_remote,
				R.drawable.io_1234, R.drawable.add_slave_scene_remote};
		if (devType == GlDevType.GL_DEV_THINKER_MINI) {
			int[] mini = new int[icons.length - 1];
			System.arraycopy(icons, 1, mini, 0, mini.length);
			return mini;
		}
		return icons;
	}

	/**
	 * Scene condition types, one per grid cell: the labels 0-7 of LinkSceneMainConditionAty, then
	 * the wall switch (cell 8 shows label 9 for this brand). The same for every host type.
	 */
	public static int[] getLinkIcon(GlDevType devType) {
		return new int[]{R.drawable.link_hum, R.drawable.link_tem, R.drawable.doorsencor_close,
				R.drawable.bodysencor_somebody, R.drawable.add_slave_scene_panel, R.drawable.link_third_security,
				R.drawable.add_slave_security_remote, R.drawable.add_dev_gas, R.drawable.fb1_a_button_on};
	}
}
