/*
 * Base for the ad controllers that walk a list of platform entries in order. LoadfirstAd starts at
 * index 0 and loadNextAd steps one entry forward. Both hand the entry to the subclass's
 * loadPlatform.
 */
package com.priravan.sdk.ad.control;

import android.app.Activity;

import com.priravan.sdk.ad.main.AdBaseView;
import com.priravan.sdk.ad.manage.AnzhiAdCallBack;
import com.priravan.sdk.ad.model.PlatformAd;

import java.util.List;

abstract public class BaseAdController {

    protected List<PlatformAd> adList;
    protected Activity activity;
    protected AnzhiAdCallBack callBack;
    protected int currentIndex;//记录当前加载到哪个序号广告

    protected AdBaseView adView;

    public BaseAdController( AdBaseView adView,List<PlatformAd> adList, Activity activity, AnzhiAdCallBack adCallBack) {
        this.adList = adList;
        this.activity = activity;
        this.callBack = adCallBack;
        this.adView = adView;
    }

    public void LoadfirstAd() {
        if (adList != null && adList.size() != 0) {
            currentIndex = 0;
            loadPlatform(adList.get(currentIndex));
        }

    }

    //加载广告的开始
    abstract protected void loadPlatform(PlatformAd adInfo);

    /**
     * True only while currentIndex is a valid position in a non-empty list.
     */
    public boolean checkIndex() {
        if (adList != null && adList.size() != 0 && adList.size() > currentIndex) {
            return true;
        }
        return false;
    }

    /**
     * Increments before checking. With two entries, LoadfirstAd loads index 0, one loadNextAd
     * loads index 1, and the next finds 2 out of range and does nothing.
     */
    public void loadNextAd() {
        currentIndex++;
        if (checkIndex()) {
            loadPlatform(adList.get(currentIndex));
        }
    }


    /**
     * Empty by default; subclasses that hold library objects override it.
     */
    public void onDestroy() {

    }
}
