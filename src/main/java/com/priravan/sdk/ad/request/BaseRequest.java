/*
 * Base of the SDK's JSON POST requests to the ad server. request() builds an envelope holding
 * RSA-encrypted device info, the package name, a timestamp and a version, lets the subclass add
 * fields through createJsonData, and sendRequest posts it through HttpExecutor to getPostUrl's
 * address. The reply's CODE and MSG fill mCode and codeDesc, and onResponse turns the body into
 * the result read via getData. Each instance owns one HttpExecutor that cancel() stops, and
 * callers read the results after request() returns.
 */
package com.priravan.sdk.ad.request;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.priravan.sdk.ad.control.AdPreferences;
import com.priravan.sdk.ad.net.HttpExecutor;
import com.priravan.sdk.ad.util.AdLog;
import com.priravan.sdk.ad.util.DeviceUtils;
import com.priravan.sdk.ad.util.RsaUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest<T> {
	public static final String NETTYPE = "netType";
	public static final String NETSERVER = "netServer";

	public static final int CODE_HTTP_OK = 200;
	public static final int CODE_NOT_MODIFIED = 304;
	public static final int CODE_NO_CONTENT = 204;
	public static final int CODE_NON_AUTHORITATIVE_INFORMATION = 203;
	public static final int CODE_UNAUTHORIZED = 401;
	public static final int CODE_NOT_ACCEPTABLE = 406;

	/**
	 * Holds the last result: CODE_NONE until a request sets it, CODE_CANCELED after a cancel,
	 * otherwise the CODE field of the server reply rather than the HTTP status.
	 */
	public int mCode = CODE_NONE;

	public static final int CODE_OK = 200;

	public static final int CODE_APP_GONE = 410;

	public static final int CODE_NOT_FOUND = 404;

	public static final int CODE_HTTP_DENIED = 403;

	public static final int CODE_EXPECTATION_FAILED = 417;

	public static final int CODE_CANCELED = 0;

	public static final int CODE_NONE = -1;

	private String codeDesc = "";

	public static final String KEY = "KEY";
	public static final String APP_PACKAGE = "APP_PACKAGE";
	public static final String PACKAGENAME = "PACKAGE_NAME";
	public static final String VERSIONCODE = "AMAD_VERSIONCODE";
	public static final String TIME_STAMP = "TIME_STAMP";
	public static final String VR = "VR";
	public static final String CODE = "CODE";
	public static final String DATA = "DATA";
	public static final String TIME = "TIME";
	public static final String ED = "ED";

	public static final String FIRMWARE = "FIRMWARE";
	private final int version = 1;
	private String sid = "SID";
	public final String RESOLUTION = "RESOLUTION";
	public final String DEVICEID = "DEVICEID";
	public final String MODEL_NO = "MODEL_NO";
	public final String ABI = "ABI";
	public final String IMSI = "IMSI";
	public final String IMEI = "IMEI";
	public final String MAC = "MAC";
	public final String DI = "DI";
	public final String AC = "AC";
	public Context mContext;
	protected T data;
	private String time;
	protected String appKey;
	private HttpExecutor httpExecutor;

	public BaseRequest(Context context) {
		this(context, null);
	}

	public BaseRequest(Context context, String appKey) {
		this.mContext = context;
		this.appKey = appKey;
		httpExecutor = new HttpExecutor(context);
	}

	public String getCodeDesc() {
		return codeDesc;
	}

	public int getCode() {
		return mCode;
	}

	public String getTime() {
		return time;
	}

	public T getData() {
		return data;
	}

	/**
	 * Returns the value stored in mCode; if building the envelope throws before sendRequest
	 * returns, mCode keeps its previous value, initially CODE_NONE.
	 */
	public int request() {
		JSONObject object = new JSONObject();

		try {
			object.put(ED, edString());
			object.put(PACKAGENAME, mContext.getPackageName());
			// Seconds since the epoch, whereas TIME inside the encrypted device info is in
			// milliseconds.
			object.put(TIME_STAMP, System.currentTimeMillis() / 1000);
			object.put(VR, getVersion());

			// 子类要实现的方法，添加需要发送的实体数据
			createJsonData(object);

			mCode = sendRequest(object);
		} catch (Exception e) {
			AdLog.e(e);
		}

		return mCode;
	}

	protected int getVersion() {
		return version;
	}

	/**
	 * Returns CODE_NONE without sending when the device reports no network, and CODE_CANCELED if
	 * the executor reports a cancel. Otherwise it returns the reply's CODE; an empty reply or
	 * unparsable JSON leaves mCode, codeDesc and data as they were.
	 */
	protected int sendRequest(JSONObject object) {

		if (DeviceUtils.isNetworkDisabled(mContext)) {
			codeDesc = "网络连接异常，请稍后重试";
			return CODE_NONE;
		}

		String path = getPostUrl();

		String buf = httpExecutor.executePost(object.toString(), path);

		if (httpExecutor.isCanceled()) {
			return CODE_CANCELED;
		}

		if (!TextUtils.isEmpty(buf)) {
			try {
				JSONObject body = new JSONObject(buf);
				// optInt gives 0 when CODE is missing or not numeric, the same value as
				// CODE_CANCELED.
				mCode = body.optInt(CODE);
				codeDesc = body.optString("MSG");
				// onResponse runs for any parsed body whatever its code, so each subclass decides
				// how to treat failure codes.
				data = onResponse(mCode, body);
			} catch (Exception e) {
				AdLog.e(e);
			}
		}

		return mCode;

	}

	/**
	 * The base address comes from the ad.server system property when it is set. The id saved by
	 * AdInfoRequest is added as a query parameter: with path /ui/sdk/ad and stored id abc the
	 * result is the base followed by /ui/sdk/ad?ui_ssid=abc, and with no stored id it is just base
	 * plus path.
	 */
	public String getPostUrl() {
		String server = System.getProperty("ad.server", "https://u.adserver.example");
		String sid = AdPreferences.getInstance(mContext).getAdsid();
		AdLog.e("-------sid------" + sid);
		if (TextUtils.isEmpty(sid)) {
			return server + getPath();
		} else {

			return server + getPath() + "?ui_ssid=" + sid;
		}
	}

	protected abstract String getPath();

	public abstract void createJsonData(JSONObject obj) throws JSONException;

	public abstract T onResponse(int code, JSONObject body);

	/**
	 * Encrypts the whole device-info JSON string with RsaUtils; the result goes under ED in the
	 * envelope.
	 */
	public String edString() {
		return RsaUtils.rsaEncrypt(buildDeviceInfoJson());
	}

	/**
	 * Any exception while collecting values is logged and makes this return null rather than a
	 * partial JSON string.
	 */
	@TargetApi(Build.VERSION_CODES.DONUT)
	protected String buildDeviceInfoJson() {
		JSONObject info = new JSONObject();

		String res = null;
		try {
			info.put(RESOLUTION, DeviceUtils.getScreenSize(mContext));
			info.put(IMEI, DeviceUtils.getIMEI(mContext));
			info.put(DEVICEID, DeviceUtils.getMarketDeviceID(mContext));
			info.put(MODEL_NO, TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL);
			info.put(NETTYPE, DeviceUtils.getNetType(mContext));
			info.put(NETSERVER, DeviceUtils.getNetOP(mContext));
			info.put(ABI, DeviceUtils.getABI());
			info.put(APP_PACKAGE, mContext.getPackageName());
			info.put(IMSI, DeviceUtils.getIMSI(mContext));
			info.put(MAC, DeviceUtils.getMAC(mContext));
			info.put(DI, getDeviceInfo());
			info.put("DPI",mContext.getResources().getDisplayMetrics().densityDpi);
			info.put("AMAD_VERSION", DeviceUtils.getVersionName());
			info.put(VERSIONCODE, DeviceUtils.getVersion());
			info.put(FIRMWARE, Build.VERSION.SDK_INT);//android 系统
			info.put(TIME, System.currentTimeMillis());

			AdLog.i(ED + ":" + info.toString());

			res = info.toString();

		} catch (Exception e) {
			AdLog.e(e);
		}

		return res;
	}

	/**
	 * Returns a positional array, so its order matters: board platform, core count, CPU frequency,
	 * RAM, density as a string, tablet flag. A null platform or frequency becomes an empty string
	 * so that the positions stay fixed.
	 */
	@SuppressLint("NewApi")
	public JSONArray getDeviceInfo() {
		String platform = DeviceUtils.getSystemProperty("ro.board.platform");
		int coreNum = DeviceUtils.getNumCores();
		String freq = DeviceUtils.getCpuFreq();

		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		boolean isTablet = (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		boolean isTablet10 = (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		// A device counts as a tablet when its screen size class is large or xlarge.
		boolean isTabletFinal = isTablet | isTablet10;
		float density = displayMetrics.density;

		JSONArray array = new JSONArray();
		array.put(platform == null ? "" : platform);
		array.put(coreNum);
		array.put(freq == null ? "" : freq);
		array.put(DeviceUtils.getRAM());
		array.put(String.valueOf(density));
		array.put(isTabletFinal);

		return array;
	}

	/**
	 * Check whether the response code means a server error.
	 */
	public static boolean isServerError(int responseCode) {
		// Only 200, 304, 204, 203, 401 and 406 return false; every other value, including
		// CODE_NONE and CODE_CANCELED, returns true.
		switch (responseCode) {
			case CODE_HTTP_OK:
			case CODE_NOT_MODIFIED:
			case CODE_NO_CONTENT:
			case CODE_NON_AUTHORITATIVE_INFORMATION:
			case CODE_UNAUTHORIZED:
			case CODE_NOT_ACCEPTABLE:
				return false;
			default:
				return true;
		}
	}
	
	/**
	 * sendRequest checks isCanceled after the post returns and, if it reports true, returns
	 * CODE_CANCELED.
	 */
	public void cancel(){
		if(httpExecutor!=null){
			httpExecutor.cancel();
		}
	}
}
