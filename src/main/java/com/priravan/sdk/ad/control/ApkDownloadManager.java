/*
 * Starts APK downloads through the system DownloadManager and, when one of them finishes, starts
 * an ACTION_VIEW intent for the downloaded package archive. downApk records each positive download
 * id together with the caller's listener. The receiver registered in the constructor catches
 * ACTION_DOWNLOAD_COMPLETE and hands it to handleDownloadComplete. That method tells every
 * listener the finished id. Only for an id it recorded does it look up the local file, show a
 * toast when the APK's minSdkVersion is above the device's, and launch the installer intent. All
 * callers of getInstance share the one instance's id and listener lists.
 */
package com.priravan.sdk.ad.control;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.priravan.sdk.ad.main.AdBaseView;
import com.priravan.sdk.ad.util.AdLog;
import com.baidu.mobads.openad.FileProvider;
import com.shazam.axmlparser.AXMLParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkDownloadManager {

    /**
     * Ids returned by DownloadHelper for downloads started here. Only these trigger an install
     * when they complete.
     */
    private   List<Long> downloadIds = new ArrayList<Long>();
    /**
     * Listeners hear about every completed download the receiver sees, not only the ones started
     * here.
     */
    private List<DownloadListener> listeners =new ArrayList<DownloadListener>();

    public static ApkDownloadManager instance;
    public Context context;
    private BroadcastReceiver receiver;

    public ApkDownloadManager(Context context){
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    handleDownloadComplete(intent, context);
                    AdLog.e("----下载完成");
                }
                else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {

                }

            }

        };
        context.registerReceiver(receiver, filter);
    }

    /**
     * Creates the instance on first use. Later calls return it and ignore their context argument.
     */
    public static ApkDownloadManager getInstance(Context context){
        if(instance ==null){
            instance =  new ApkDownloadManager(context);
        }
        return instance;
    }

    /**
     * The extra defaults to -1 when absent. That matches no recorded id, because downApk stores
     * only ids above 0.
     */
    private void handleDownloadComplete(Intent intent , final Context context) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        for (int i=0;i<listeners.size();i++){
            listeners.get(i).downSuccess(id);
        }
            if (downloadIds!=null&&downloadIds.size()>0) {
                for (int i = 0; i < downloadIds.size(); i++) {
                    // The return below leaves the whole method, so no install starts when the
                    // query finds no successful row for this id.
                    if (downloadIds.get(i) == id) {
                        DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        Uri downloadFileUri = dManager.getUriForDownloadedFile(id);

                        DownloadManager.Query query = new DownloadManager.Query();
                        // Filtering by both status and id means the cursor holds at most this
                        // download's row, and only if the download succeeded.
                        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                        query.setFilterById(id);
                        String fileName = null;
                        Cursor c = null;
                        try {
                            c = dManager.query(query);
                            if (c == null || !c.moveToFirst()) {
                                return;
                            }
                              int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                               long downloadId = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
                                // On Android N (API 24) and later, when the app also targets N or
                                // higher, the installer is given a content URI. So only a plain
                                // file path is taken here, and it is turned into a FileProvider
                                // URI below.
                                if (this.context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                    if (uriString != null) {
                                       fileName = Uri.parse(uriString).getPath();
                                    }
                                 }
                                 else {
                                       if(id == downloadId) {
                                           fileName = c.getString(columnIndex).substring(7,c.getString(columnIndex).length());
                                             downloadFileUri = Uri.parse("file://" +fileName);
                                            }
                                  }
                        } catch (Exception e) {
                            AdLog.e(e);
                        }
                        finally {
                           if (c != null) {
                              c.close();
                            }
                        }
                        // A minSdkVersion that is too high only produces a warning; the install
                        // intent is still started afterwards. The toast is posted to the main
                        // looper so it is shown from the UI thread.
                        if (checkApkMinSdk(fileName)) {
                           Handler handler = new Handler(Looper.getMainLooper());
                          handler.post(new Runnable() {
                            public void run() {
                             Toast.makeText(context.getApplicationContext(), "因手机系统版本过低，可能无法安装",Toast.LENGTH_SHORT).show();
                          }
                       });
                      }
                             if (this.context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                             // Uses the authority in AdBaseView.downprovider to turn the path into
                             // a content URI. The read-grant flag lets the installer open that
                             // URI.
                             Uri apkUri = FileProvider.getUriForFile(context, AdBaseView.downprovider, new File(fileName));
                             //添加这一句表示对目标应用临时授权该Uri所代表的文件
                             install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                             install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                           }else {
                                install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                           }
                                // NEW_TASK is needed because the context here is the receiver's,
                                // which need not be an Activity.
                                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(install);
                            }
                        }
                    }
                }

     /**
      * Opens the APK as a zip and reads its binary AndroidManifest.xml with AXMLParser. It returns
      * at the first attribute named minSdkVersion on any start tag: true when that value is above
      * the device's SDK_INT. It returns false when no such attribute appears or when an
      * IOException occurs.
      */
     public static boolean checkApkMinSdk(String fileName){
             AdLog.e("fileName=" +fileName);
                File file = new File(fileName);
             try (ZipFile zipFile = new ZipFile(file)) {
                  ZipEntry zipEntry = zipFile.getEntry("AndroidManifest.xml");
                  AXMLParser parser = new AXMLParser(zipFile.getInputStream(zipEntry));
                    // The label lets END_DOCUMENT leave the loop rather than only the switch.
                    within:
                     while (true) {
                          int type = parser.next();
                          switch (type) {
                               case XmlPullParser.END_DOCUMENT:
                               break within;
                                case XmlPullParser.START_TAG:
                                for (int i = 0; i !=  parser.getAttributeCount(); i++) {
                                   if (parser.getAttributeName(i).equals("minSdkVersion")) {
                                       AdLog.e("  android.os.Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
                                       AdLog.e(" parser.getAttributeName(i)=" + parser.getAttributeName(i)+"");
                                       AdLog.e(" parser.getAttributeValue(i)=" + parser.getAttributeValue(i));
                                   return parser.getAttributeValue(i) > Build.VERSION.SDK_INT;
                                           }
                                 }
                                break;
                            }
                          }
                      }catch (IOException e){
                             e.printStackTrace();
                         }
                          return false;
                     }

    /**
     * Adds the listener before the download starts, even when the returned id is not positive. In
     * that case no install follows.
     */
    public long downApk(String url , Activity activity,DownloadListener listener){
        listeners.add(listener);
        long id =new DownloadHelper(activity).checkAndDown(url);
        if(id >0){
            downloadIds.add(id);
        }

        return id;
    }
}
