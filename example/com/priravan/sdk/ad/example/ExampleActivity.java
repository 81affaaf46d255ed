/*
 * Shows how a host app uses the SDK. onCreate sets a FrameLayout as the content view and builds an
 * AdBaseView that reports under ad id 1001. It starts a background thread that requests ad info
 * and prints the returned code and the ad sid that AdPreferences then holds. It then loads one
 * banner into the layout through a BannerController whose callback prints each event. The
 * container and the thread are package-visible so that ExampleLauncher can click the banner and
 * join the thread.
 */
package com.priravan.sdk.ad.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.priravan.sdk.ad.control.AdPreferences;
import com.priravan.sdk.ad.control.BannerController;
import com.priravan.sdk.ad.main.AdBaseView;
import com.priravan.sdk.ad.manage.AnzhiAdCallBack;
import com.priravan.sdk.ad.model.AdInfo;
import com.priravan.sdk.ad.model.AdTrackInfo;
import com.priravan.sdk.ad.model.PlatformAd;
import com.priravan.sdk.ad.request.AdInfoRequest;

import java.util.Collections;

/** A host app's part: it asks for an ad position's info, then shows a banner in its own layout. */
public class ExampleActivity extends Activity {
    /**
     * ExampleLauncher clicks this layout's first child, which is the banner view that LoadfirstAd
     * adds.
     */
    FrameLayout container;
    /**
     * Kept in a field so ExampleLauncher can join it before reading what the server received.
     */
    Thread adInfoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);

        // The show and click keys and ad id set here go out with every show and click report that
        // adView sends.
        AdTrackInfo track = new AdTrackInfo();
        track.setAzAdid(1001);
        track.setShowKey("show-1001");
        track.setClikKey("click-1001");
        AdBaseView adView = new AdBaseView(this, track);

        final AdInfo adInfo = new AdInfo();
        adInfo.setAdId(1001);
        // The request does network I/O, so it runs off the main thread, where Android rejects
        // network calls.
        adInfoRequest = new Thread(new Runnable() {
            @Override
            public void run() {
                int code = new AdInfoRequest(ExampleActivity.this, "example-app-key", adInfo).request();
                System.out.println("ad info: CODE " + code + ", ui_ssid "
                        + AdPreferences.getInstance(ExampleActivity.this).getAdsid());
            }
        });
        adInfoRequest.start();

        // ControllersTest shows that platform 2 loads an ad here, while platforms 1 and 5 load
        // nothing and fire no callback.
        PlatformAd banner = new PlatformAd();
        banner.setPlatId(2);
        banner.setPlatAppId("example-app");
        banner.setPlatAdPlacesId("example-banner");
        // The last argument is the banner width in dp; ControllersTest checks that 320 becomes
        // round(320 × density) pixels.
        new BannerController(adView, Collections.singletonList(banner), this, new AnzhiAdCallBack() {
            public void onReceiveAd() { System.out.println("onReceiveAd"); }
            public void onShow() { System.out.println("onShow"); }
            public void onAdClik() { System.out.println("onAdClik"); }
            public void onCloseAd() { System.out.println("onCloseAd"); }
            public void onLoadFailed(String reason) { System.out.println("onLoadFailed " + reason); }
            public void onADTick(long left) { System.out.println("onADTick " + left); }
        }, container, 320).LoadfirstAd();
    }
}
