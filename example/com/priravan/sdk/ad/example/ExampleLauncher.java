package com.priravan.sdk.ad.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AdServer;

/** Runs the example under Robolectric against the ad server stand-in: mvn -B -Pexample test */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        AdServer server = new AdServer(0);
        System.setProperty("ad.server", "http://127.0.0.1:" + server.getPort());
        try {
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            activity.container.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            activity.adInfoRequest.join();
            for (int i = 0; i < 3; i++) {
                // the ad info request, then the show and click reports, in the order they arrive
                server.next();
            }
        } finally {
            server.stop();
            System.clearProperty("ad.server");
        }
    }
}
