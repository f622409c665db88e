/*
 * Queues chapter audio downloads, keeps them in BookDatabase and reports their progress to bound
 * clients, one download at a time. New tasks arrive as DownloadTask objects on RxBus. On the main
 * thread they pass a duplicate check and a size limit, and enqueueTask then adds them to
 * downloadList (every known task) and pendingTasks (the run queue). startDownload resolves the
 * chapter's content address on a single-thread executor and hands the file to FileDownloader,
 * whose callbacks report status and save the chapter and book records. finishTask clears the busy
 * flag and posts an empty DownloadTask that comes back through the bus to start the next queued
 * one. Clients bind to get a DownloadBinder, which reads the list, registers listeners and pauses,
 * resumes or removes tasks.
 */
package com.talmedex.tingshushenqi.service;

import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.talmedex.tingshushenqi.ApiUrls;
import com.talmedex.tingshushenqi.event.ListChangeEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.model.bean.DownloadRecordBean;
import com.talmedex.tingshushenqi.model.bean.DownloadTask;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.ui.base.BaseService;
import com.talmedex.tingshushenqi.utils.DownloadFileUtils;
import com.talmedex.tingshushenqi.utils.HttpClient;
import com.talmedex.tingshushenqi.utils.ToastHelper;

import okhttp3.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载服务
 */
public class DownloadService extends BaseService {

    private static final String TAG = "DownloadService";
    //下载中
    private final static int STATUS_DOWNLOADING = 1;
    //等待下载
    private final static int STATUS_WAITING = 2;
    //下载错误
    private final static int STATUS_ERROR = 4;
    //下载完成
    private final static int STATUS_COMPLETED = 5;
    //VIP章节
    private final static int STATUS_VIP = 6;


    /**
     * Singleton store for task, chapter and book records. Tasks are saved when first listed and
     * removed once they complete or are deleted.
     */
    private BookDatabase database;

    /**
     * Every task shown to clients, including paused and failed ones. It is loaded from the
     * database in onCreate, and getTasks hands out this same list. Its size is what the 60-entry
     * limit in onStartCommand counts.
     */
    private List<DownloadTask> downloadList;

    /**
     * Every listener callback is posted through this main-looper handler, so listeners run on the
     * main thread even when the executor or FileDownloader raises the change.
     */
    private Handler mainHandler;

    /**
     * Set through the binder and cleared in onUnbind, so status callbacks stop once clients
     * unbind.
     */
    private StatusListener statusListener;

    /**
     * Set through the binder and not cleared on unbind. The notify methods check it for null
     * before posting.
     */
    private ProgressListener progressListener;

    private TaskEventListener eventListener;

    /**
     * True from the moment enqueueTask starts the head of pendingTasks until finishTask, a pause
     * or a removal clears it. While it is true, enqueueTask only appends to the queue, which keeps
     * a single download running.
     */
    private boolean isDownloading = false;

    /**
     * Run queue in insertion order; its head is the task that gets started. It is wrapped as
     * synchronized because the main thread, the executor and download callbacks all touch it.
     */
    private final List<DownloadTask> pendingTasks = Collections.synchronizedList(new ArrayList<DownloadTask>());

    /**
     * A single thread, so the blocking chapter lookups in startDownload run one after another and
     * off the main thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private HttpClient httpClient;

    /**
     * Id of the most recently created FileDownloader task. The pause calls in the binder use it,
     * and since only one download runs at a time it refers to the running one.
     */
    private int downloadId;

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler(getMainLooper());
        database = BookDatabase.getInstance();
        downloadList = database.getDownloadTasks();
        for (DownloadTask task : downloadList) {
            if (task.getStatus() == STATUS_WAITING || task.getStatus() == STATUS_DOWNLOADING) {
                task.setStatus(3);
            }
        }
        // Must run before startDownload calls FileDownloader.getImpl().
        FileDownloader.setup(getApplicationContext());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder works on the same service fields.
        return new DownloadBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Bus events are handled on the main thread, so the duplicate check, the size limit and
        // enqueueTask run one after another there. An empty bookId skips isDuplicateTask through
        // the short-circuit.
        addDisposable(RxBus.getInstance().observe(DownloadTask.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((DownloadTask task) -> {
                    // 空任务用于触发队列中的下一个下载
                    if (TextUtils.isEmpty(task.getBookId()) || !isDuplicateTask(task)) {
                        // The limit counts every listed task, finished or not: with 61 entries,
                        // new chapters are refused here, but not the empty "start next" signal.
                        if (downloadList.size() > 60 && !TextUtils.isEmpty(task.getBookId())) {
                            ToastHelper.show("下载队列满了！请先等待下载完成");
                        } else {
                            enqueueTask(task);
                        }
                    }
                }));
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns true when the chapter file already exists. Otherwise it returns true only if
     * downloadList holds a task with the same bookId and index. Example: the list holds book A
     * index 3, so a new A/3 is rejected while A/4 is enqueued. The trailing "|| isDuplicate" keeps
     * a true once a match is found.
     */
    private boolean isDuplicateTask(DownloadTask task) {
        boolean isDuplicate = true;
        if (!DownloadFileUtils.isDownloaded(task.getBookId(), task.getTaskId())) {
            isDuplicate = false;
            for (DownloadTask downloadTask : downloadList) {
                if (downloadTask.getBookId().equals(task.getBookId())) {
                    isDuplicate = downloadTask.getIndex() == task.getIndex() || isDuplicate;
                }
            }
        }
        return isDuplicate;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Only the status listener is dropped; the progress and event listeners stay set.
        statusListener = null;
        return super.onUnbind(intent);
    }

    /**
     * Checks the listener before posting. notifyStatusChanged instead checks inside the posted
     * runnable, so it also respects a listener cleared between the post and the run.
     */
    private void notifyStatusList(final List<DownloadTask> statusList) {
        if (statusListener != null) {
            mainHandler.post(() -> statusListener.onStatusListChanged(statusList));
        }
    }

    /**
     * Argument order is total before downloaded, the reverse of notifyProgress.
     */
    private void notifyStatusChanged(final String bookId, final int index, final int status, final int totalBytes, final int downloadBytes) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onStatusChanged(bookId, index, status, totalBytes, downloadBytes);
                }
            }
        });
    }

    private void notifyTaskListChanged(List<DownloadTask> taskList) {
        if (progressListener != null)
            mainHandler.post(() -> progressListener.onTaskListChanged(taskList));
    }

    /**
     * Takes downloaded bytes before total bytes, the reverse of notifyStatusChanged and
     * notifyEvent.
     */
    private void notifyProgress(String taskId, int status, int downloadBytes, int totalBytes) {
        if (progressListener != null) {
            mainHandler.post(() -> progressListener.onProgress(taskId, status, downloadBytes, totalBytes));
        }
    }

    private void notifyEvent(String bookId, int index, int status, int total, int size) {
        mainHandler.post(() -> {
            if (eventListener != null) {
                eventListener.onEvent(bookId, index, status, total, size);
            }
        });
    }

    /**
     * The posted task goes through RxBus to the onStartCommand subscription and then into
     * enqueueTask. An empty task is used only to start the next queued download.
     */
    private void postTask(DownloadTask task) {
        RxBus.getInstance().post(task);
    }


    /**
     * A task with a bookId is listed and saved once. If its status is WAITING, it is announced and
     * appended to pendingTasks. A listed task with any other status, such as 3, stays in the list
     * without being queued. An empty task skips all of this and only reaches the start check
     * below.
     */
    private void enqueueTask(final DownloadTask task) {
        if (!TextUtils.isEmpty(task.getBookId())) {
            if (!downloadList.contains(task)) {
                //第一次进入下载列表
                downloadList.add(task);
                database.saveDownloadTask(task);
                notifyTaskListChanged(downloadList);
            }
            if (task.getStatus() == STATUS_WAITING) {
                notifyStatusChanged(task.getBookId(), task.getIndex(), STATUS_WAITING, 0, 0);
                notifyEvent(task.getBookId(), task.getIndex(), STATUS_WAITING, 0, 0);
                notifyProgress(task.getTaskId(), STATUS_WAITING, 0, 0);
                pendingTasks.add(task);
            }
        }
        // Example: with two queued tasks and nothing running, the first is marked DOWNLOADING and
        // started, while the second waits for finishTask to post the next trigger.
        if (pendingTasks.size() > 0 && !isDownloading) {
            isDownloading = true;
            // The status is set before the start so the progress callback sees DOWNLOADING and
            // reports to every listener.
            pendingTasks.get(0).setStatus(STATUS_DOWNLOADING);
            startDownload(pendingTasks.get(0));
        }
    }

    /**
     * Work runs on the executor. If the file already exists, the task is completed at once.
     * Otherwise the chapter's content address is looked up and passed to FileDownloader. Every
     * exit path ends in finishTask so the queue keeps moving.
     */
    private void startDownload(final DownloadTask task) {
        Runnable runnable = () -> {
            // Stored in the field because the completed callback below reuses it.
            httpClient = HttpClient.getInstance();
            // An existing file counts as done. The task is reported COMPLETED, dropped from the
            // database and the list, and the book details are refreshed without waiting for the
            // reply.
            if (DownloadFileUtils.isDownloaded(task.getBookId(), task.getTaskId() + "")) {
                notifyStatusChanged(task.getBookId(), task.getIndex(), STATUS_COMPLETED, 0, 0);
                notifyEvent(task.getBookId(), task.getIndex(), STATUS_COMPLETED, 0, 0);
                notifyProgress(task.getTaskId(), STATUS_COMPLETED, 0, 0);
                database.removeTask(task);
                downloadList.remove(task);
                notifyTaskListChanged(downloadList);
                // Asynchronous request. The reply is saved through saveBookInfo and announced with
                // a ListChangeEvent, but finishTask below does not wait for it.
                httpClient.get(ApiUrls.bookUrl(task.getBookId()), new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response httpResponse) throws IOException {
                        String data = httpResponse.body().string();
                        JSONObject bookJson;
                        try {
                            bookJson = new JSONObject(data);
                            saveBookInfo(bookJson);
                            ListChangeEvent listEvent = new ListChangeEvent();
                            listEvent.setCode(4);
                            RxBus.getInstance().post(listEvent);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
                finishTask(task);
            } else {
                String path = null;
                try {
                    // The chapter's own URL is URL-encoded as UTF-8 and sent to the lookup
                    // endpoint. execute() blocks, which is acceptable only because this runs on
                    // the executor thread.
                    path = ApiUrls.chapterUrl(URLEncoder.encode(task.getUrl(), "utf-8"));
                    String content = httpClient.newCall(path).execute().body().string();
                    JSONObject contentObject = new JSONObject(content);
                    // A VIP chapter is reported with status 6 and skipped so the next queued task
                    // can start.
                    if (contentObject.optBoolean("isVip")) {
                        notifyStatusChanged(task.getBookId(), task.getIndex(), STATUS_VIP, 0, 0);
                        notifyEvent(task.getBookId(), task.getIndex(), STATUS_VIP, 0, 0);
                        notifyProgress(task.getTaskId(), STATUS_VIP, 0, 0);
                        finishTask(task);
                        return;
                    } else {
                        // getString throws JSONException when contentUrl is absent, which sends
                        // the task into the error branch below.
                        path = contentObject.getString("contentUrl");
                    }
                } catch (IOException | JSONException e) {
                    // A failed lookup, or an answer without the chapter's address, fails the task
                    // rather than downloading the lookup's own answer.
                    e.printStackTrace();
                    notifyStatusChanged(task.getBookId(), task.getIndex(), STATUS_ERROR, 0, 0);
                    notifyEvent(task.getBookId(), task.getIndex(), STATUS_ERROR, 0, 0);
                    notifyProgress(task.getTaskId(), STATUS_ERROR, 0, 0);
                    task.setStatus(STATUS_ERROR);
                    finishTask(task);
                    return;
                }
                // Passing false to setPath tells FileDownloader that filePath is the target file
                // itself, not a directory.
                final String filePath = DownloadFileUtils.getFilePath(task.getBookId(), task.getTaskId());
                String url = path.replace("https", "http");
                // The builder caps progress callbacks at 5000 per download, sets a 1000 ms minimum
                // interval for speed updates, allows any network and retries up to 10 times before
                // error() fires.
                downloadId = FileDownloader.getImpl().create(url)
                        .setPath(filePath, false)
                        .setCallbackProgressTimes(5000)
                        .setMinIntervalUpdateSpeed(1000)
                        .setWifiRequired(false)
                        .setAutoRetryTimes(10)
                        .setListener(new FileDownloadSampleListener() {

                            @Override
                            protected void pending(BaseDownloadTask task1, int soFarBytes, int totalBytes) {
                                super.pending(task1, soFarBytes, totalBytes);

                                // Before the sizes are known, DOWNLOADING is reported with -1 for
                                // both byte counts.
                                notifyProgress(task.getTaskId(), STATUS_DOWNLOADING, -1, -1);
                            }

                            @Override
                            protected void progress(BaseDownloadTask task1, int soFarBytes, int totalBytes) {
                                super.progress(task1, soFarBytes, totalBytes);

                                // If the flag was cleared or the task is no longer DOWNLOADING (it
                                // was paused or removed), only the progress listener hears about
                                // it, with status 3. Otherwise all three listeners get the bytes.
                                // Example: 2000 of 10000 bytes reaches notifyStatusChanged as
                                // (10000, 2000) and notifyProgress as (2000, 10000).
                                if (!isDownloading || task.getStatus() != STATUS_DOWNLOADING) {
                                    notifyProgress(task.getTaskId(), 3, soFarBytes, totalBytes);
                                } else {
                                    notifyStatusChanged(task.getBookId(), task.getIndex(), STATUS_DOWNLOADING, totalBytes, soFarBytes);
                                    notifyEvent(task.getBookId(), task.getIndex(), STATUS_DOWNLOADING, totalBytes, soFarBytes);
                                    notifyProgress(task.getTaskId(), STATUS_DOWNLOADING, soFarBytes, totalBytes);
                                }
                            }

                            @Override
                            protected void error(BaseDownloadTask task1, Throwable e) {
                                super.error(task1, e);
                                Log.e("下载失败", String.valueOf(e.getMessage()));
                                notifyStatusChanged(task.getBookId(), task.getIndex(), STATUS_ERROR, 0, 0);
                                notifyEvent(task.getBookId(), task.getIndex(), STATUS_ERROR, 0, 0);
                                notifyProgress(task.getTaskId(), STATUS_ERROR, 0, 0);
                                // The list entry is matched by taskId rather than by object, so
                                // the shown entry gets ERROR even when it is a different instance.
                                // The task stays listed so it can be retried.
                                for (int i = 0; i < downloadList.size(); i++) {
                                    DownloadTask downloadTask = downloadList.get(i);
                                    if (TextUtils.equals(task.getTaskId(), downloadTask.getTaskId())) {
                                        downloadTask.setStatus(STATUS_ERROR);
                                        break;
                                    }
                                }
                                finishTask(task);
                            }

                            @Override
                            protected void connected(BaseDownloadTask task1, String etag,
                                                     boolean isContinue, int soFarBytes, int totalBytes) {
                                super.connected(task1, etag, isContinue, soFarBytes, totalBytes);
                            }

                            @Override
                            protected void paused(BaseDownloadTask task1, int soFarBytes, int totalBytes) {
                                super.paused(task1, soFarBytes, totalBytes);
                            }

                            @Override
                            protected void completed(BaseDownloadTask task1) {
                                super.completed(task1);
                                // Saves the finished chapter as downloaded. Duration is multiplied
                                // by 1000, so 90 becomes 90000.
                                ChapterBean chapterBean = new ChapterBean();
                                chapterBean.setChapterId(task.getTaskId());
                                chapterBean.setAuthor(task.getAuthor());
                                chapterBean.setTitle(task.getChapterName());
                                chapterBean.setIndex(task.getIndex());
                                chapterBean.setBookId(task.getBookId());
                                chapterBean.setBookName(task.getBookName());
                                chapterBean.setFileName(task.getFileName());
                                chapterBean.setDuration(task.getDuration() * 1000);
                                chapterBean.setCoverUrl(task.getCoverUrl());
                                chapterBean.setDownloaded(true);
                                database.saveChapter(chapterBean);
                                httpClient.get(ApiUrls.bookUrl(task.getBookId()), new okhttp3.Callback() {
                                    @Override
                                    public void onFailure(okhttp3.Call call, IOException e) {

                                    }

                                    @Override
                                    public void onResponse(okhttp3.Call call, Response httpResponse) throws IOException {
                                        String data = httpResponse.body().string();
                                        JSONObject bookJson;
                                        try {
                                            bookJson = new JSONObject(data);
                                            saveBookInfo(bookJson);
                                            ListChangeEvent listEvent = new ListChangeEvent();
                                            listEvent.setCode(4);
                                            RxBus.getInstance().post(listEvent);
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });
                                // Removed before notifyTaskListChanged so listeners receive the
                                // list without this task.
                                downloadList.remove(task);                                               //从下载列表删除
                                database.removeTask(task);                                               //删除当前下载记录
                                notifyStatusChanged(task.getBookId(), task.getIndex(), STATUS_COMPLETED, 0, 0);
                                notifyEvent(task.getBookId(), task.getIndex(), STATUS_COMPLETED, 0, 0);
                                notifyTaskListChanged(downloadList);
                                finishTask(task);
                            }

                            @Override
                            protected void warn(BaseDownloadTask task1) {
                                super.warn(task1);
                            }
                        }).start();
            }
        };
        executor.execute(runnable);

    }

    /**
     * Clears the flag before posting the empty task. That task reaches enqueueTask later on the
     * main thread, which starts the new head of pendingTasks. Without the post, the queue would
     * stall after each task.
     */
    private void finishTask(DownloadTask task) {
        pendingTasks.remove(task);
        isDownloading = false;
        postTask(new DownloadTask());
    }

    /**
     * Copies one book JSON object into three records: the book, a collect record and a download
     * record. optString yields an empty string for missing keys, so absent fields are stored empty
     * rather than failing. shortIntro is filled from longIntro, and the cover path is prefixed
     * with a fixed static host.
     */
    private void saveBookInfo(JSONObject bookObject) {
        BookBean book = new BookBean();
        book.setId(bookObject.optString("_id"));
        book.setTitle(bookObject.optString("title"));
        book.setAuthor(bookObject.optString("author"));
        book.setAuthorDesc(bookObject.optString("authorDesc"));
        book.setOriginalAuthor(bookObject.optString("originalAuthor"));
        book.setShortIntro(bookObject.optString("longIntro"));
        book.setMajorCate(bookObject.optString("majorCateV2"));
        book.setMinorCate(bookObject.optString("minorCateV2"));
        book.setSerial(bookObject.optBoolean("isSerial"));
        book.setChaptersCount(bookObject.optInt("chaptersCount"));
        book.setLastChapter(bookObject.optString("lastChapter"));
        book.setLatelyFollower(bookObject.optString("latelyFollower"));
        String cover = bookObject.optString("cover");
        book.setCover("http://statics.zhuishushenqi.com" + cover);
        // The server's timestamp, with seconds and milliseconds, is reformatted to minute
        // precision. A ParseException leaves "updated" unset, but the record is still saved.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        SimpleDateFormat shownFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            book.setUpdated(shownFormat.format(format.parse(bookObject.optString("updated"))));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        database.saveBook(book);
        CollectRecordBean collectRecord = new CollectRecordBean();
        collectRecord.setBookId(bookObject.optString("_id"));
        collectRecord.setTitle(bookObject.optString("title"));
        collectRecord.setIntro(bookObject.optString("longIntro"));
        collectRecord.setCover("http://statics.zhuishushenqi.com" + cover);
        collectRecord.setAuthor(bookObject.optString("author"));
        collectRecord.setCategory(bookObject.optString("minorCateV2"));
        collectRecord.setPlayCount(bookObject.optString("latelyFollower"));
        // Collect time is stamped with the current epoch milliseconds.
        collectRecord.setCollectTime(Long.valueOf(System.currentTimeMillis()));
        database.saveCollectRecord(collectRecord);
        DownloadRecordBean downloadRecord = new DownloadRecordBean();
        downloadRecord.setBookId(bookObject.optString("_id"));
        downloadRecord.setTitle(bookObject.optString("title"));
        downloadRecord.setAuthor(bookObject.optString("author"));
        downloadRecord.setLongIntro(bookObject.optString("longIntro"));
        downloadRecord.setLatelyFollower(bookObject.optString("latelyFollower"));
        downloadRecord.setMinorCate(bookObject.optString("minorCateV2"));
        downloadRecord.setCover("http://statics.zhuishushenqi.com" + cover);

        try {
            downloadRecord.setUpdated(shownFormat.format(format.parse(bookObject.optString("updated"))));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        database.saveDownloadRecord(downloadRecord);
    }

    /**
     * Called on the main thread. onStatusChanged receives total before size.
     */
    public interface StatusListener {

        void onStatusChanged(String bookId, int index, int status, int total, int size);

        void onStatusListChanged(List<DownloadTask> statusList);

    }

    /**
     * Called on the main thread. onProgress receives downloaded bytes before total bytes.
     */
    public interface ProgressListener {

        void onProgress(String taskId, int status, int downloadBytes, int totalBytes);

        void onTaskListChanged(List<DownloadTask> currentTaskList);

    }

    /**
     * Receives the same status events as onStatusChanged, posted on the main thread.
     */
    public interface TaskEventListener {

        void onEvent(String bookId, int index, int status, int total, int size);

    }

    /**
     * Operations that bound clients reach through DownloadBinder. Each one works directly on the
     * service's downloadList and pendingTasks.
     */
    public interface TaskManager {

        List<DownloadTask> getTasks();

        void setStatusListener(StatusListener statusListener);

        void setProgressListener(ProgressListener progressListener);

        void setEventListener(TaskEventListener eventListener);

        boolean changeTaskStatus(String bookId, int index, int newType);

        void removeTask(DownloadTask task);

        void removeAllTasks();

        void setAllStatus(int type);

        void removeCompletedTasks();
    }

    /**
     * In-process binder: clients cast the IBinder from onBind to TaskManager and call the
     * service's state directly.
     */
    class DownloadBinder extends Binder implements TaskManager {

        @Override
        public List<DownloadTask> getTasks() {
            // Returns the live list, not a copy, so callers see later additions and removals.
            return downloadList;
        }

        @Override
        public void setStatusListener(StatusListener statusListener) {
            DownloadService.this.statusListener = statusListener;
        }

        @Override
        public void setProgressListener(ProgressListener progressListener) {
            DownloadService.this.progressListener = progressListener;
        }

        @Override
        public void setEventListener(TaskEventListener eventListener) {
            DownloadService.this.eventListener = eventListener;
        }

        /**
         * WAITING resumes a task by queueing it again, and 3 pauses it. Any other value changes
         * nothing, and the method returns true in every case.
         */
        @Override
        public boolean changeTaskStatus(String bookId, int index, int newType) {
            DownloadTask pendingTask;
            switch (newType) {
                case STATUS_WAITING: {
                    // The first list entry with this bookId and index is marked WAITING and passed
                    // to enqueueTask. That appends it to pendingTasks and starts it if nothing is
                    // running. The notifications below are sent even when no entry matched.
                    for (int i = 0; i < downloadList.size(); i++) {
                        pendingTask = downloadList.get(i);
                        if (pendingTask.getBookId().equals(bookId) && pendingTask.getIndex() == index) {
                            pendingTask.setStatus(STATUS_WAITING);
                            enqueueTask(pendingTask);
                            break;
                        }
                    }
                    notifyStatusChanged(bookId, index, newType, 0, 0);
                    notifyEvent(bookId, index, newType, 0, 0);
                    notifyTaskListChanged(downloadList);
                    break;
                }
                // Pausing a task that was only waiting leaves isDownloading set, so the running
                // download continues. The empty task posted below then has nothing new to start.
                case 3: {    //如果是暂停任务
                    pendingTask = null;
                    for (DownloadTask cacheTask : pendingTasks) {
                        if (cacheTask.getBookId().equals(bookId) && cacheTask.getIndex() == index) {
                            // Only the running task has a download to pause and frees the queue.
                            if (cacheTask.getStatus() == STATUS_DOWNLOADING) {
                                FileDownloader.getImpl().pause(downloadId);
                                isDownloading = false;
                            }
                            pendingTask = cacheTask;
                            break;
                        }
                    }
                    // Marks every matching list entry, not just the first, as 3.
                    for (DownloadTask downloadTask : downloadList) {
                        if (downloadTask.getBookId().equals(bookId) && downloadTask.getIndex() == index) {
                            downloadTask.setStatus(3);
                        }
                    }
                    if (pendingTask != null)
                        pendingTasks.remove(pendingTask);
                    notifyStatusChanged(bookId, index, newType, 0, 0);
                    notifyEvent(bookId, index, newType, 0, 0);
                    notifyTaskListChanged(downloadList);
                    // Sends the next-task trigger so a freed queue moves on to its next entry.
                    postTask(new DownloadTask());
                    break;
                }
            }
            return true;
        }


        @Override
        public void removeTask(DownloadTask task) {
            List<DownloadTask> removeList = new ArrayList<>();
            for (DownloadTask pendingTask : pendingTasks) {
                if (pendingTask.getTaskId().equals(task.getTaskId())) {
                    if (pendingTask.getStatus() == STATUS_DOWNLOADING) {
                        FileDownloader.getImpl().pause(downloadId);
                        pendingTask.setStatus(3);
                        isDownloading = false; // only the running task frees the queue
                    }
                    removeList.add(pendingTask);
                }
            }
            pendingTasks.removeAll(removeList);
            downloadList.remove(task);
            database.removeTask(task);
            postTask(new DownloadTask());
            notifyTaskListChanged(downloadList);
        }

        @Override
        public void removeAllTasks() {
            Iterator<DownloadTask> iterator = pendingTasks.iterator();
            if (iterator.hasNext()) {
                DownloadTask pendingTask = iterator.next();
                if (pendingTask.getStatus() == STATUS_DOWNLOADING) {
                    FileDownloader.getImpl().pause(downloadId);
                    pendingTask.setStatus(3);
                } else {
                    pendingTask.setStatus(3);
                }
            }
            pendingTasks.clear();
            downloadList.clear();
            database.deleteAllDownloadTasks();
            isDownloading = false;
            notifyTaskListChanged(downloadList);
        }

        @Override
        public void setAllStatus(int type) {
            switch (type) {
                case STATUS_WAITING:
                    for (int i = 0; i < downloadList.size(); i++) {
                        DownloadTask pendingTask = downloadList.get(i);
                        pendingTask.setStatus(type);
                        database.saveDownloadTask(pendingTask);
                        enqueueTask(pendingTask);
                    }
                    break;
                // Pauses every FileDownloader task and empties the queue. No empty task is posted,
                // so nothing starts again until a task is resumed.
                case 3: {
                    FileDownloader.getImpl().pauseAll();
                    pendingTasks.clear();
                    for (DownloadTask downloadTask : downloadList) {
                        downloadTask.setStatus(3);
                    }
                    isDownloading = false;
                    notifyTaskListChanged(downloadList);
                    break;
                }
            }
        }

        @Override
        public void removeCompletedTasks() {
            List<DownloadTask> pendingTasks = new ArrayList<>();
            pendingTasks.addAll(DownloadService.this.pendingTasks);
            for (DownloadTask downloadTask : pendingTasks) {
                if (DownloadFileUtils.isDownloaded(downloadTask.getBookId(), downloadTask.getTaskId() + "")) {
                    database.removeTask(downloadTask);
                    downloadList.remove(downloadTask);
                    DownloadService.this.pendingTasks.remove(downloadTask);
                    notifyTaskListChanged(downloadList);
                }
            }
        }
    }
}
