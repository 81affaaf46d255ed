/*
 * Stores ad tracking data in the private SharedPreferences file "az_ui_ad_sdk" through one
 * process-wide instance. The file holds three kinds of entry: a single string under "KEY_AD_SID",
 * one JSON object per id under zhimengid + id, and a JSON array of those ids under zhimengid +
 * "_DOWNIDS". removeDownIds clears both the per-id object and that id's entries in the list.
 * getDownIds never returns null, so callers can append to its result directly. Every write in this
 * class uses commit, so the data reaches storage before the method returns.
 */
package com.priravan.sdk.ad.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.priravan.sdk.ad.model.AdTrackInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPreferences {
    private Context context;
    private Object lock = new Object();

    private static AdPreferences instance;

    /**
     * Keeps the application context, so the singleton does not hold on to an Activity passed by
     * the first caller.
     */
    private AdPreferences(Context context){
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The context argument is
     * used only on the first call.
     */
    public static synchronized AdPreferences getInstance(Context context){
        if (instance == null)
            instance = new AdPreferences(context);
        return instance;
    }

    public SharedPreferences getSharedPreference() {
        return context.getSharedPreferences("az_ui_ad_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a fresh editor, so every write below commits on its own.
     */
    public SharedPreferences.Editor getEdit() {
        return context.getSharedPreferences("az_ui_ad_sdk", Context.MODE_PRIVATE).edit();
    }

    private String getPrefString(String key) {
        return getSharedPreference().getString(key, null);
    }

    /**
     * Prefix for every per-id key and for the id-list key. For example, id "7" is stored under
     * "ZHIMENG7".
     */
    private String zhimengid = "ZHIMENG";

    public String getAdsid() {
        return getPrefString("KEY_AD_SID");
    }

    public void putAdsid(String id) {
        getEdit().putString("KEY_AD_SID", id).commit();
    }

    /**
     * Writes the eight AdTrackInfo fields into one JSON object. A JSONException from put is only
     * printed, and the fields added before it are still stored.
     */
    public void putSubDownInfo(String id, AdTrackInfo info) {
        JSONObject object = new JSONObject();
        try {
            object.put("clikKey", info.getClikKey());
            object.put("showKey", info.getShowKey());
            object.put("adexp", info.getAdexp());
            object.put("json", info.getJson());
            object.put("thrAdId", info.getThrAdId());
            object.put("thrPlatformId", info.getThrPlatformId());
            object.put("azAdid", info.getAzAdid());
            object.put("thrNum", info.getThrNum());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getEdit().putString(zhimengid + id, object.toString()).commit();
    }

    /**
     * Rebuilds an AdTrackInfo from the stored JSON. Absent string fields come back null, and an
     * absent azAdid or thrNum comes back 0 from optLong or optInt. If the stored text is not valid
     * JSON, the exception is printed and a blank AdTrackInfo is returned.
     */
    public AdTrackInfo getSubDownInfo(String id) {
        AdTrackInfo info = new AdTrackInfo();
        try {
            JSONObject object = new JSONObject(getPrefString(zhimengid + id));
            info.setClikKey(object.optString("clikKey", null));
            info.setShowKey(object.optString("showKey", null));
            info.setAdexp(object.optString("adexp", null));
            info.setJson(object.optString("json", null));
            info.setThrAdId(object.optString("thrAdId", null));
            info.setThrPlatformId(object.optString("thrPlatformId", null));
            info.setAzAdid(object.optLong("azAdid"));
            info.setThrNum(object.optInt("thrNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Deletes the per-id object, then rewrites the id list without any entry equal to id.
     * Duplicates therefore all go: ["a","b","a"] minus "a" leaves ["b"]. With a null id nothing is
     * copied, and the stored list becomes [].
     */
    public void removeDownIds(String id) {

        removeDownInfo(id);
        JSONArray ids = getDownIds();

        JSONArray keptIds = new JSONArray();
        if (ids != null && ids.length() > 0) {
            if (id != null) {
                for (int i = 0; i < ids.length(); i++) {
                    if (!id.equals(ids.optString(i))) {
                        keptIds.put(ids.optString(i));
                    }
                }
            }
        }
        getEdit().putString(zhimengid + "_DOWNIDS", keptIds.toString()).commit();

    }

    public void removeDownInfo(String id) {

        getEdit().remove(zhimengid + id).commit();

    }


    /**
     * Appends without checking for an existing entry, so adding the same id twice stores it twice.
     */
    public void putDownIds(String id) {
        JSONArray array = getDownIds();
        if (array == null) {
            array = new JSONArray();
        }
        array.put(id);

        getEdit().putString(zhimengid + "_DOWNIDS", array.toString()).commit();
    }

    /**
     * Missing or empty text, and text that fails to parse, each give an empty array rather than
     * null.
     */
    public JSONArray getDownIds() {
        String str = getSharedPreference().getString(zhimengid + "_DOWNIDS", null);

        if (TextUtils.isEmpty(str)) {
            return new JSONArray();
        }
        try {
            return new JSONArray(str);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

}
