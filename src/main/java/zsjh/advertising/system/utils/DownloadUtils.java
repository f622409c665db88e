/*
 * Downloads one APK at a time through DownloadManager into the public Downloads folder over Wi-Fi
 * only, then opens the system installer. A Timer polls the download's status every second. On
 * success it shows a toast and installs the file through a FileProvider URI on Android N and
 * later, or a file URI before. Most state is static, so all instances share one active download,
 * and an entry under a fixed key in pendingDownloads blocks new requests until that download
 * finishes. The constructor registers a package-added receiver that forwards to the callback,
 * which also hears onSuccess.
 */
package zsjh.advertising.system.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadUtils {
    private final String TAG="DownloadUtils";
    private static long downloadId;
    private static Context appContext;
    private static DownloadManager downloadManager;
    private static DownloadManager.Query query;
    protected static String authority;
    private static String apkPath;
    private static String notificationTitle;
    private PackageAddedReceiver packageReceiver;
    private static Timer pollTimer;
    private static TimerTask pollTask;

    private static Map<String,String> pendingDownloads=new HashMap<>();
    /**
     * Stores the context and authority in static fields shared by every instance; installApk later
     * appends ".fileprovider" to the authority.
     */
    public DownloadUtils(Context context,String authority) {
        appContext=context;
        DownloadUtils.authority=authority;
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        packageReceiver=new PackageAddedReceiver();
        context.registerReceiver(packageReceiver,intentFilter);
    }


    //0-未知状态 1-已连接 2-未连接 3-正在连接中...
    private static int networkState = 0;

    /**
     * Refreshed on every downloadApk call and used only to choose which toast text to show.
     */
    public void downloadApk(String appName, String downloadUrl) {
        networkState=getNetworkState(appContext);
        // A queued or running download keeps the key set, so this call only shows a toast and
        // returns without enqueuing anything.
        if(pendingDownloads.get("下载队列")!=null){
            if (networkState!=STATE_CONNECTED){
                Toast.makeText(appContext,"请先链接无线网络",Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(appContext,"队列已有下载应用，请先等待下载完成",Toast.LENGTH_LONG).show();
            }
            return;
        }
        notificationTitle = "下载"+appName;
        // A new Timer is made for each download because a cancelled Timer cannot be scheduled
        // again.
        pollTimer=new Timer();
        pollTask = new TimerTask() {
            @Override
            public void run() {
                checkDownloadStatus();
            }
        };
        downloadManager= (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
        // Built from the same folder and file name as the request destination, so installApk opens
        // exactly the downloaded file.
        apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + appName + ".apk";
        // Downloads run over Wi-Fi only. Without Wi-Fi the request waits in the queue, which is
        // why the toast below then says "added to queue".
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.allowScanningByMediaScanner();
        //设置通知栏标题
        request.setTitle(notificationTitle);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setMimeType("application/vnd.android.package-archive");
        downloadId=downloadManager.enqueue(request);
        if (networkState!=STATE_CONNECTED){
            Toast.makeText(appContext,appName+"成功加入下载队列",Toast.LENGTH_LONG).show();
        }else {
            Toast.makeText(appContext, "开始"+notificationTitle, Toast.LENGTH_LONG).show();
        }
        // Marks the single download slot as busy until the poller sees success, failure or a
        // missing row.
        pendingDownloads.put("下载队列",notificationTitle);
        // The first poll runs immediately, then every 1000 ms on the Timer's own thread.
        pollTimer.schedule(pollTask,0,1000);
    }

    /**
     * Runs on the Timer thread. Success stops polling, frees the slot, calls onSuccess on this
     * thread, and posts message 1 for the install. Failure stops polling and posts 2. If the row
     * for downloadId is gone, polling stops and every pending entry is cleared.
     */
    private void checkDownloadStatus() {
        boolean isTaskOver = false;
        if (downloadManager != null) {
            query = new DownloadManager.Query();
            Cursor cursor = downloadManager.query(query.setFilterById(downloadId));
            if (cursor != null && cursor.moveToFirst()) {
                // Pending, running and paused statuses match neither branch, so polling simply
                // continues.
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        pollTimer.cancel();
                        pendingDownloads.remove("下载队列");
                        if (callback!=null){
                            callback.onSuccess();
                        }
                        resultHandler.sendEmptyMessage(1);
                    } if (status == DownloadManager.STATUS_FAILED){
                        pollTimer.cancel();
                        pendingDownloads.remove("下载队列");
                        resultHandler.sendEmptyMessage(2);
                    }

            } else {
                isTaskOver = true;
            }
            if (cursor != null) {
                cursor.close();
                if (isTaskOver) {
                    pollTimer.cancel();
                    pendingDownloads.clear();
                }
            }
        }
    }

    //处理文件下载完成后的结果反馈
    private Handler resultHandler = new Handler() {
        // Message 1 toasts and starts the install of apkPath, and message 2 only toasts.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(appContext, "下载完成", Toast.LENGTH_LONG).show();
                installApk(apkPath);
            }
            if (msg.what == 2) {
                Toast.makeText(appContext, "下载失败", Toast.LENGTH_LONG).show();
            }
        }
    };

    //启动安装应用
    private void installApk(String filePath) {
        File appFile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(appContext, authority + ".fileprovider", appFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(appFile), "application/vnd.android.package-archive");
        }
        appContext.startActivity(intent);
    }

    @SuppressLint("MissingPermission")
    public static int getNetworkState(Context context) {
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null) {
            return STATE_DISCONNECTED;
        }
        boolean connecting = networkInfo.getDetailedState() == NetworkInfo.DetailedState.OBTAINING_IPADDR
                || networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTING;
        if (connecting) {
            return STATE_CONNECTING;
        }
        return networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED ? STATE_CONNECTED : STATE_DISCONNECTED;
    }

    /**
     * These match the codes listed above networkState, where 0 is only its starting value.
     */
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_DISCONNECTED = 2;
    public static final int STATE_CONNECTING = 3;

    public class PackageAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data string has the form "package:<name>", for example
            // "package:com.example.app", and is passed to the callback unchanged.
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
                String path = intent.getDataString();
                if(callback!=null){
                    callback.onPackageAdded(path);
                }
            }
        }
    }

    /**
     * A single callback shared by the install receiver and the download poller; setting a new one
     * replaces the old.
     */
    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    private DownloadCallback callback;
    public interface DownloadCallback{
        void onSuccess();
        void onPackageAdded(String path);
    }
}
