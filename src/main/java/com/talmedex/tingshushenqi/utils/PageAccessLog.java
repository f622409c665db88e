/*
 * Records page visits as appended text lines in a per-user, per-day file under record_cache in the
 * download root, and later uploads that file. init must run before logPageAccess, because
 * getInstance does not set fileName or preferences. Each log call stores the current file name in
 * preferences, and uploadLogs reads it back to pick the file, deleting it once the server
 * responds.
 */
package com.talmedex.tingshushenqi.utils;

import android.util.Log;

import com.talmedex.tingshushenqi.AppApplication;
import com.talmedex.tingshushenqi.model.store.UserManager;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 界面访问路径记录
 */
public class PageAccessLog {

    private static volatile PageAccessLog instance = null; // volatile多线程下保证安全
    private FileUploader uploader; //网络请求类
    private PreferenceStore preferences; //存储类
    /**
     * Computed once when the class loads, so a later change of the download root is not seen.
     */
    private static String logDir = DownloadFileUtils.getRootPath() + File.separator
            + "record_cache" + File.separator; // 日志记录目录
    private String fileName; // 文件名称 格式 Android-用户名（游客或会员）-日期-设备标识.txt
    private UserManager userManager; // 用户信息类

    public static PageAccessLog getInstance() {
        if(instance == null) {
            synchronized(PageAccessLog.class){
                if(instance == null) {
                    instance =  new PageAccessLog();
                }
            }
        }
        return instance;
    }

    public void init() {
        userManager = UserManager.getInstance();
        String user = "游客";
        if(userManager.isLogin()) {
            user = userManager.getUserName();
        }
        // 计算日志生成日期
        Date now = new Date();
        // 时间格式化为yyyyMMdd
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        // Gives "Android-游客-yyyyMMdd-<android id>.txt" for a guest. The date is fixed when init
        // runs, so logging across midnight stays in the same file until init is called again.
        fileName = "Android-"+user+"-"+dateFormat.format(now)
                +"-"+ AppApplication.getAndroidId()+".txt";
        this.preferences = PreferenceStore.getInstance();
    }

    /**
     * 根据界面节点返回的数据生成界面访问log日志
     * @param msg 界面
     * @param pageRelatedTime 浏览时长（秒）
     */
    public void logPageAccess(String msg, long pageRelatedTime) {

        // Storing the name on every write lets uploadLogs find the last file written, even after a
        // later init has changed fileName.
        preferences.putString("PageAccessFileName", this.fileName);
        /*创建文件以及路径*/
        createLogFile(logDir, fileName);
        String filenameTemp = logDir + fileName ;
        /* 为历史界面加上时间描述 */
        String line = "界面：" + msg + "\t\t浏览时长（秒）：" + pageRelatedTime + "\r\n";
        try {
            File file = new File(filenameTemp);
            // createDirectory only makes the last path level, so mkdirs here covers a missing
            // parent.
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            // "rwd" writes content through to storage; seeking to the current length appends the
            // line after what is already there.
            try (RandomAccessFile rf = new RandomAccessFile(file, "rwd")) {
                rf.seek(file.length());
                // getBytes uses the platform default charset for the Chinese labels.
                rf.write(line.getBytes());
            }
        } catch (Exception e) {
            Log.e("PageAccessPathUtils", "Error on write File:" + e);
        }
    }

    private File createLogFile(String path, String fileName) {
        //调用创建文件目录方法
        createDirectory(path);
        /*创建日志文件*/
        File file = null;
        try {
            file = new File(path + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    private static void createDirectory(String path) {
        try {
            File directory = new File(path);
            if (!directory.exists()) {
                directory.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    /**
     * 上传日志log
     */
    public void uploadLogs(){
        uploader = FileUploader.getInstance();
        this.preferences = PreferenceStore.getInstance();
        // Captured in a final local so the callback deletes the file that was uploaded, even
        // though the key is removed before the response arrives.
        final String pageFileName = preferences.getString("PageAccessFileName");
        // 上传界面节点访问路径统计数据
        uploader.uploadFile("http://log.upload.example/home/SaveAndroidUserOperationLog", logDir , pageFileName,
                new Callback() {
                @Override
                public void onFailure(Call httpCall, IOException e) {
                    // 上传失败
                }

                @Override
                public void onResponse(Call httpCall,
                                     Response httpResponse) throws IOException {
                    // 删除日志缓存
                    DownloadFileUtils.deleteFile(logDir + pageFileName);
                }
            });
        // Removed as soon as the upload is queued, so a second call before any new logging finds
        // "" as the name.
        preferences.remove("PageAccessFileName");
    }

}
