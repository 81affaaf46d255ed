// Stand-in for the third-party ad network's rendered native express ad.
package com.leedavid.adslib.comm.nativeexpress;

public class NativeExpressViewData {
}
