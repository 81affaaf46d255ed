/*
 * Reports an ad error by sending every AdReportRequest field plus the error message under
 * ERROR_RESULIT. It posts to the SDK error path instead, and the reply is discarded as in the
 * parent.
 */
package com.priravan.sdk.ad.request;

import android.content.Context;

import com.priravan.sdk.ad.model.AdTrackInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReportRequest extends AdReportRequest {

	private String errorMessage;

	public ErrorReportRequest(Context context, AdTrackInfo trackInfo, String errorMessage) {
		super(context, trackInfo);
		this.errorMessage = errorMessage;
	}

	@Override
	public void createJsonData(JSONObject obj) throws JSONException {
		super.createJsonData(obj);
		// 添加错误信息
		obj.put("ERROR_RESULIT", errorMessage);

	}

	@Override
	protected String getPath() {

		return "/ui/sdk/sdk_error";
	}

}
