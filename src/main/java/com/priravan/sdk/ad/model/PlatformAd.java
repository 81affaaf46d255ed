/*
 * Names one ad source for a controller: platform number, app id and placement id. ControllersTest
 * shows that platId 2 loads ads and that an empty placement id makes the load fail.
 */
package com.priravan.sdk.ad.model;

public class PlatformAd {

    private int platId;

    private String platAppId;

    private String platAdPlacesId;

    public int getPlatId() {
        return platId;
    }

    public void setPlatId(int platId) {
        this.platId = platId;
    }

    public String getPlatAppId() {
        return platAppId;
    }

    public void setPlatAppId(String platAppId) {
        this.platAppId = platAppId;
    }

    public String getPlatAdPlacesId() {
        return platAdPlacesId;
    }

    public void setPlatAdPlacesId(String platAdPlacesId) {
        this.platAdPlacesId = platAdPlacesId;
    }
}
