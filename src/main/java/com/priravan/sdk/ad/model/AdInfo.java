/*
 * Plain data holder for one ad: a name, load and icon URLs, extra strings, a type code, a content
 * type and an id. Each field has a getter and a setter that perform no checks.
 */
package com.priravan.sdk.ad.model;

public class AdInfo {

    /**
     * Values for adType. setAdtype accepts any int, so nothing ties the field to these seven
     * codes.
     */
    public final static int AD_TYPE_BANNER = 11;
    public final static int AD_TYPE_INSTAER = 12;
    public final static int AD_TYPE_SPLASH = 13;
    public final static int AD_TYPE_NATIVE_UPPIC_DOWNTXT = 14;
    public final static int AD_TYPE_NATIVE_LPIC_RTXT = 15;
    public final static int AD_TYPE_NATIVE_DPIC_DTXT = 16;
    public final static int AD_TYPE_NATIVE_PIC = 17;

    private String adName;

    private String adLoadUrl;

    private String adExp1;

    private String adExp2;

    private String subExp;

    private String iconUrl;

    private String iconUrl2;

    private int adType;// 11: banner 12：插屏 13：开屏 14：信息流上图下文 15：信息流左图右文 16：信息流大图小文 17：信息流图片

    /**
     * No values for the content type are defined here, and any int is stored as given.
     */
    private int adContentType;

    private long adId;

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdLoadUrl() {
        return adLoadUrl;
    }

    public void setAdLoadUrl(String adLoadUrl) {
        this.adLoadUrl = adLoadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getAdtype() {
        return adType;
    }

    public void setAdtype(int adtype) {
        this.adType = adtype;
    }

    public String getIconUrl2() {
        return iconUrl2;
    }

    public void setIconUrl2(String iconUrl2) {
        this.iconUrl2 = iconUrl2;
    }

    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public int getAdContentType() {
        return adContentType;
    }

    public void setAdContentType(int adContentType) {
        this.adContentType = adContentType;
    }

    public String getSubExp() {
        return subExp;
    }

    public void setSubExp(String subExp) {
        this.subExp = subExp;
    }

    public String getAdExp1() {
        return adExp1;
    }

    public void setAdExp1(String adExp1) {
        this.adExp1 = adExp1;
    }

    public String getAdExp2() {
        return adExp2;
    }

    public void setAdExp2(String adExp2) {
        this.adExp2 = adExp2;
    }
}
