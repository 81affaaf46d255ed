/*
 * Builds a tracking report for an ad from an AdTrackInfo. createJsonData copies its click and show
 * keys, position ID, extra data, coordinates and third-party platform IDs into the envelope that
 * BaseRequest.request assembles, and the reply is discarded.
 */
package com.priravan.sdk.ad.request;

import android.content.Context;

import com.priravan.sdk.ad.model.AdTrackInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportRequest extends BaseRequest {

	public static final String AD_AZ_AD_COORD = "AD_AZ_AD_COORD";
	public static final String AD_THRAD_APPID = "AD_THRAD_APPID";
	public static final String AZ_APPKEY = "AZ_APPKEY";
	public static final String AD_AZ_AD_EXTRA = "AD_AZ_AD_EXTRA";

	private AdTrackInfo trackInfo;

	/**
	 * Uses the one-argument BaseRequest constructor, so appKey is null; org.json's put removes a
	 * key given a null value, so AZ_APPKEY is left out of the body.
	 */
	public AdReportRequest(Context context, AdTrackInfo trackInfo) {
		super(context);
		this.trackInfo = trackInfo;
	}

	@Override
	protected String getPath() {
		return null;
	}

	@Override
	public void createJsonData(JSONObject obj) throws JSONException {
		obj.put(AZ_APPKEY, appKey);
		obj.put("AD_AZ_CLICK_KEY", trackInfo.getClikKey());
		obj.put("AD_AZ_SHOW_KEY", trackInfo.getShowKey());
		obj.put("AD_AZ_POSID", trackInfo.getAzAdid());
		obj.put(AD_AZ_AD_EXTRA, trackInfo.getAdexp());
		obj.put(AD_AZ_AD_COORD, trackInfo.getJson());

		obj.put("AD_THRAD_ID", trackInfo.getThrNum());
		obj.put("AD_THRAD_POSID", trackInfo.getThrAdId());
		obj.put(AD_THRAD_APPID, trackInfo.getThrPlatformId());

	}

	@Override
	public Object onResponse(int code, JSONObject body) {

		return null;
	}

}
