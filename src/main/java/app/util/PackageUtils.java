/*
 * Reads facts about packages through PackageManager and turns lookup failures into fallback values
 * rather than exceptions.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 关于软件包管理的一些工具方法
 */
public class PackageUtils {

	/**
	 * 获取<meta-data>的值
	 * 
	 * @param context
	 * @param keyName
	 * @return
	 */
	public static String getMetaData(Context context, String keyName) {
		// Gives null for a null context or an empty key, but an empty string when the lookup
		// throws, including when the app declares no meta-data and the bundle is null.
		if (context == null || TextUtils.isEmpty(keyName)) {
			return null;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			return bundle.getString(keyName);
		} catch (Exception e) {
			// pass
		}
		return "";
	}

	/**
	 * 获取指定的安装包信息
	 * 
	 * @param packageName
	 *            包名
	 * @return not null for valid
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		// An empty package name returns null without querying the package manager.
		if (TextUtils.isEmpty(packageName))
			return null;
		// Stays null when either catch runs, including for a null context, which the generic catch
		// absorbs.
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			String msg = "---->获取包信息错误:%s";
			LogUtils.logDebug(msg, e.getMessage());
			e.printStackTrace();
		} catch (Exception ex) {
			String msg = "---->获取包信息错误:%s";
			LogUtils.logDebug(msg, ex.getMessage());
		}
		return info;
	}

	/**
	 * 获取当前版本号
	 *
	 * @return int类型版本号，获取失败返回-1
	 */
	public static int getVersionCode(Context context) {
		// A null context gives 0, while a lookup that throws gives -1, so callers can tell the two
		// cases apart.
		if (context == null){
			return 0;
		}
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			LogUtils.logError(e, "获取版本号失败");
		}
		return -1;
	}

	/**
	 * 获取当前版本名
	 *
	 * @return 版本名
	 */
	public static String getVersionName(Context context) {
		// Both a null context and a failed lookup give an empty string.
		if (context == null){
			return "";
		}
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			LogUtils.logError(e, "获取版本名称失败");
		}
		return "";
	}

	/**
	 * 指定的包名是否被安装
	 * 
	 * @param ctxt
	 * @param pkgname
	 * @return true 已被安装
	 */
	public static boolean isPackageInstalled(Context ctxt, String pkgname) {
		// This relies on getPackageInfo returning null for every failure.
		return getPackageInfo(ctxt, pkgname) != null;
	}
}
