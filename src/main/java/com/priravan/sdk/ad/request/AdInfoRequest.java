/*
 * Fetches an ad position's information: the shared envelope from BaseRequest gets the position ID
 * and app key, and the ui_ssid in the reply is saved to AdPreferences, where getPostUrl reads it
 * for every later request URL.
 */
package com.priravan.sdk.ad.request;

import android.content.Context;

import com.priravan.sdk.ad.control.AdPreferences;
import com.priravan.sdk.ad.model.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求广告位信息，并保存服务器返回的 ui_ssid
 */
public class AdInfoRequest extends BaseRequest {
	public final String KAY;
	public final String AZ_APPKEY = "AZ_APPKEY";
	public final String AZ_ADID = "AD_AZ_POSID";
	public final String AZ_TYPE = "AZ_TYPE";

	private AdInfo adInfo;

	public AdInfoRequest(Context context, String key, AdInfo ad) {
		super(context, key);
		KAY = "GET_AD_INFO";
		this.adInfo = ad;
	}

	@Override
	protected String getPath() {
		return "/ui/sdk/ad";
	}

	@Override
	public void createJsonData(JSONObject obj) throws JSONException {
		obj.put(AZ_ADID, adInfo.getAdId());
		obj.put(AZ_APPKEY, appKey);

	}

	@Override
	public JSONObject onResponse(int code, JSONObject body) {
		// optString gives an empty string when ui_ssid is absent, and an empty stored value makes
		// getPostUrl leave the query parameter off.
		AdPreferences.getInstance(mContext).putAdsid(body.optString("ui_ssid"));

		return body;
	}

}
