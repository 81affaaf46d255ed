/*
 * Receives the id of each download completion that ApkDownloadManager's receiver handles.
 */
package com.priravan.sdk.ad.control;

public interface DownloadListener {
    public void downSuccess(Long id);
}
