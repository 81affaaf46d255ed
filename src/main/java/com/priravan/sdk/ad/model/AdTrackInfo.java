/*
 * Plain holder for the tracking data of one ad: the show and click keys, the ad id, click
 * coordinates and the third-party ids and count. AdBaseView sends it with its reports.
 * AdPreferencesTest stores one under a download id and checks that all eight fields come back
 * unchanged.
 */
package com.priravan.sdk.ad.model;

public class AdTrackInfo {

    private String clikKey;

    private String showKey;

    private String adexp;

    /**
     * AdPreferencesTest stores a JSON string here, for example {"x":10,"y":20}.
     */
    private String json;// 点击坐标

    private String thrAdId;

    private String thrPlatformId;

    /**
     * A long, unlike the third-party ad id, which is a String; the example activity uses 1001.
     */
    private long azAdid;

    private int thrNum;

    public String getClikKey() {
        return clikKey;
    }

    public void setClikKey(String clikKey) {
        this.clikKey = clikKey;
    }

    public String getShowKey() {
        return showKey;
    }

    public void setShowKey(String showKey) {
        this.showKey = showKey;
    }

    public String getAdexp() {
        return adexp;
    }

    public void setAdexp(String adexp) {
        this.adexp = adexp;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getThrAdId() {
        return thrAdId;
    }

    public void setThrAdId(String thrAdId) {
        this.thrAdId = thrAdId;
    }

    public String getThrPlatformId() {
        return thrPlatformId;
    }

    public void setThrPlatformId(String thrPlatformId) {
        this.thrPlatformId = thrPlatformId;
    }

    public long getAzAdid() {
        return azAdid;
    }

    public void setAzAdid(long azAdid) {
        this.azAdid = azAdid;
    }

    public int getThrNum() {
        return thrNum;
    }

    public void setThrNum(int thrNum) {
        this.thrNum = thrNum;
    }
}
