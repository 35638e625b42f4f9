/*
 * Reports the device's network state: getNetworkInfo finds a connected network, getNetworkTypeCode
 * folds it into a small code, and getNetworkTypeName turns that code into a label. Two separate
 * helpers fetch the public address over HTTP and classify the SIM operator. Each method catches
 * its own failures and returns a fallback value instead of throwing.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.init.AppContext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class NetworkUtils {

	/**
	 * Prefers the active network when it is connected, and otherwise scans all networks and
	 * returns the first connected one; null means nothing is connected or some step threw.
	 */
	public static NetworkInfo getNetworkInfo() {
		try {
			Context context = AppContext.getInstance().getApplication();
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				return null;
			}
			NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
			if (activeNetworkInfo != null) {
				try {
					if (activeNetworkInfo.isConnected()) {
						return activeNetworkInfo;
					}
				} catch (Exception e) {
					// 无法查询连接状态时仍返回当前活动网络
					e.printStackTrace();
					return activeNetworkInfo;
				}
			}

			// Reached when there is no active network or the active one is not connected.
			NetworkInfo[] networkInfos = manager.getAllNetworkInfo();
			if (networkInfos == null) {
				return null;
			}
			for (int i = 0; i < networkInfos.length; i++) {
				if (networkInfos[i] != null) {
					if (networkInfos[i].isConnected()) {
						return networkInfos[i];
					}
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static int getNetworkTypeCode() {

		NetworkInfo info = getNetworkInfo();
		if (info == null) {
			return -1;
		}

		// Wi-Fi is decided by type before the subtype is read, so Wi-Fi never falls through to the
		// subtype table.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			// wifi
			return 5;
		}

		int subType = info.getSubtype();

		switch (subType) {

		// 2g
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return 1;

		// 2.5g
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return 2;

		// 2.75g
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return 3;

		// 3g
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return 4;

		// 4g
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			return 6;

		// 5g
		case TelephonyManager.NETWORK_TYPE_NR:
			return 7;

		// Unlisted subtypes pass through raw; for example subtype 0, the platform's unknown value,
		// comes back as 0.
		default:
			return subType;
		}
	}

	/**
	 * -1 means no network and 0 means an unknown subtype; any other unmapped code n becomes
	 * "unknown" followed by n.
	 */
	public static String getNetworkTypeName() {
		int typeCode = getNetworkTypeCode();
		String name;
		switch (typeCode) {
		case 1:
			name = "2g";
			break;
		case 2:
			name = "2.5g";
			break;
		case 3:
			name = "2.75g";
			break;
		case 4:
			name = "3g";
			break;
		case 5:
			name = "WiFi";
			break;
		case 6:
			name = "4g";
			break;
		case 7:
			name = "5g";
			break;
		case 0:
			name = "unknown";
			break;
		case -1:
			name = "none";
			break;
		default:
			name = "unknown" + typeCode;
			break;
		}
		return name;
	}

	public static String getNetworkTypeLowerName() {
		return getNetworkTypeName().toLowerCase();
	}

	/**
	 * 获取当前公网IP地址
	 *
	 * @return
	 */
	public static String fetchPublicIp() {
		// Sends a GET to a public echo service and returns the origin field of its JSON reply. A
		// non-200 status or any exception gives null, and a reply without that field gives an
		// empty string.
		final String urlPath = "http://httpbin.org/ip";
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(urlPath).openConnection();
			connection.setUseCaches(false);
			connection.setRequestMethod("GET");
			int responseCode = connection.getResponseCode();
			if (responseCode == 200) {
				InputStream inputStream = connection.getInputStream();
				// 将输入流转化为 JSON 对象
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder builder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line).append("\n");
				}
				JSONObject jsonObject = new JSONObject(builder.toString());

				return jsonObject.optString("origin");
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Matches the SIM operator code, made of country and network codes, against three fixed groups
	 * and returns the carrier label for the matching group. An unmatched code, a missing service
	 * or any exception gives unknown.
	 */
	public static String getOperatorName(Context context) {
		try {
			// 根据SIM卡的运营商代码(MCC+MNC)判断运营商
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			if (telephonyManager == null) {
				return "unknown";
			}
			String imsi = telephonyManager.getSimOperator();
			if ("46001".equals(imsi) || "46006".equals(imsi) || "46009".equals(imsi)) {
				return "中国联通";
			} else if ("46000".equals(imsi) || "46002".equals(imsi) || "46004".equals(imsi)
					|| "46007".equals(imsi)) {
				return "中国移动";
			} else if ("46003".equals(imsi) || "46005".equals(imsi) || "46011".equals(imsi)) {
				return "中国电信";
			}
		} catch (Exception e) {
		}
		return "unknown";
	}
}
