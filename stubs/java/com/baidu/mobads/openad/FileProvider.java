// Stand-in for the ad network's FileProvider: it only builds the content URI of a file.
package com.baidu.mobads.openad;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getPath()).build();
    }
}
