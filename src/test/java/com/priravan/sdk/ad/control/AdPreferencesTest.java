/*
 * Checks AdPreferences under Robolectric. Download ids added in order and then removed leave a
 * JSON array of the rest. An AdTrackInfo stored under a download id comes back with every field
 * equal.
 */
package com.priravan.sdk.ad.control;

import static org.junit.Assert.assertEquals;

import com.priravan.sdk.ad.model.AdTrackInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPreferencesTest {

    @Test
    public void keepsDownloadIdsAndTheirTrackInfo() {
        AdPreferences preferences = AdPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.putDownIds("7");
        preferences.putDownIds("8");
        preferences.putDownIds("9");
        preferences.removeDownIds("8");
        // Adding "7", "8" and "9" and removing "8" leaves ["7","9"], which shows that insertion
        // order is kept, ids are stored as strings and removal is by value.
        assertEquals("[\"7\",\"9\"]", preferences.getDownIds().toString());

        AdTrackInfo info = new AdTrackInfo();
        info.setClikKey("click-1");
        info.setShowKey("show-1");
        info.setAdexp("exp");
        info.setJson("{\"x\":10,\"y\":20}");
        info.setThrAdId("thr-ad");
        info.setThrPlatformId("thr-app");
        info.setAzAdid(42);
        info.setThrNum(2);
        // Filled with a distinct value in every field, so a field lost or swapped in storage fails
        // one of the assertions below.
        preferences.putSubDownInfo("7", info);

        AdTrackInfo back = preferences.getSubDownInfo("7");
        assertEquals("click-1", back.getClikKey());
        assertEquals("show-1", back.getShowKey());
        assertEquals("exp", back.getAdexp());
        assertEquals("{\"x\":10,\"y\":20}", back.getJson());
        assertEquals("thr-ad", back.getThrAdId());
        assertEquals("thr-app", back.getThrPlatformId());
        assertEquals(42, back.getAzAdid());
        assertEquals(2, back.getThrNum());
    }
}
