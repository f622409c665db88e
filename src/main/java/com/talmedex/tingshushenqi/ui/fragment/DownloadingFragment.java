/*
 * Shows the download tasks held by DownloadService and lets the user start, pause or delete them
 * one at a time or all at once. subscribeEvents binds the service, and once it connects, the
 * TaskManager binder fills the adapter and registers this fragment as its ProgressListener. From
 * then on the buttons, item clicks and RxBus events all send their commands through that binder.
 * The service calls back into onTaskListChanged, which reloads the list, and into onProgress,
 * which updates matching rows and saves them to BookDatabase. refreshTaskState then derives
 * allPaused from the task statuses and posts label and refresh-finish messages to uiHandler.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.DownloadListEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.DownloadTask;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.model.store.DownloadSettings;
import com.talmedex.tingshushenqi.service.DownloadService;
import com.talmedex.tingshushenqi.ui.activity.SettingActivity;
import com.talmedex.tingshushenqi.ui.adapter.DownloadingAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseFragment;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.ui.dialog.DownloadFlowDialog;
import com.talmedex.tingshushenqi.utils.ClickUtils;
import com.talmedex.tingshushenqi.utils.NetworkUtils;
import com.talmedex.tingshushenqi.utils.ToastHelper;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 正在下载
 */
public class DownloadingFragment extends BaseFragment implements DownloadService.ProgressListener {

    @BindView(R.id.download_refresh)
    MyRefreshLayout mRefresh;

    @BindView(R.id.downloading_control_ll)
    LinearLayout mControlLayout;
    @BindView(R.id.downloading_change_all_state)
    LinearLayout mChangeAllStateBtn;
    @BindView(R.id.downloading_change_all_state_iv)
    ImageView mChangeAllStateIv;
    @BindView(R.id.downloading_change_all_state_tv)
    TextView mChangeAllStateTv;
    @BindView(R.id.downloading_del_all_task)
    LinearLayout mDelAllTaskBtn;
    @BindView(R.id.downloading_rv)
    RecyclerView mDownloadingRv;
    @BindView(R.id.downloading_nodata_ll)
    LinearLayout mNoDataLayout;


    private DownloadingAdapter adapter;
    /**
     * Starts as true. The all-state button reads it to choose an action: false pauses all tasks
     * with setAllStatus(3), and true starts them with setAllStatus(2). Each path flips it.
     * refreshTaskState also recomputes it from the task list.
     */
    private boolean allPaused = true;
    private ServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected assigns it; the all-state button, delete-all button, item
     * clicks and RxBus subscriber all call methods on it.
     */
    private DownloadService.TaskManager downloadBinder;
    private DownloadSettings downloadSettings;
    /**
     * Used only by onProgress, which saves each updated task through it.
     */
    private BookDatabase downloadDao;
    private AlertDialog wifiDialog;
    /**
     * A new dialog is built on each mobile-network start that needs confirmation; only its
     * onConfirm callback performs the start.
     */
    private DownloadFlowDialog flowDialog;
    /**
     * Message codes: 1 finishes the refresh, 2 shows the start-all icon and the 全部开始 label, and 3
     * shows the pause-all icon and the 全部暂停 label. A no-argument Handler runs its messages on the
     * looper of the thread that created the fragment. refreshTaskState can then send codes from a
     * worker thread while the views are still changed only here.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                mRefresh.finishRefresh();
            }
            if (message.what == 2) {
                mChangeAllStateIv.setBackgroundResource(R.drawable.download_play_all_ic);
                mChangeAllStateTv.setText("全部开始");
            }
            if (message.what == 3) {
                mChangeAllStateIv.setBackgroundResource(R.drawable.download_puse_all_ic);
                mChangeAllStateTv.setText("全部暂停");
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_booking_dowloading;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        downloadSettings = DownloadSettings.getInstance();
        downloadDao = BookDatabase.getInstance();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The loading state lasts until uiHandler gets message 1, which refreshTaskState sends on
        // both of its paths once the service has connected or the task list has changed.
        mRefresh.showLoading();
        adapter = new DownloadingAdapter();
        mDownloadingRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mDownloadingRv.setAdapter(adapter);

    }

    @Override
    protected void initListener() {
        super.initListener();
        mChangeAllStateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty list returns before ClickUtils.isFastClick is consulted, so this toast
                // wins over the too-fast toast.
                if (adapter.getItemCount() == 0) {
                    ToastHelper.show("没有正在下载的任务");
                    return;
                }

                // When ClickUtils.isFastClick(400) reports the tap as too fast, neither branch
                // runs and allPaused and the label stay as they were.
                if (ClickUtils.isFastClick(400)) {
                    ToastHelper.show("点击太快了，慢一点儿…");
                    return;
                } else {
                    if (!allPaused) {
                        downloadBinder.setAllStatus(3);
                        mChangeAllStateIv.setBackgroundResource(R.drawable.download_play_all_ic);
                        mChangeAllStateTv.setText("全部开始");
                        allPaused = true;
                        //友盟统计
                        Map<String, String> keyValue = new HashMap<>();
                        keyValue.put("type", "正在下载_全部暂停");
                        MobclickAgent.onEvent(getContext(), "Download", keyValue);
                    } else {
                        // With no network the start path stops here, and allPaused stays
                        // true.
                        if (!NetworkUtils.isConnected()) {
                            ToastHelper.show("没有连接网络!");
                            return;
                        }
                        //友盟统计
                        Map<String, String> keyValue = new HashMap<>();
                        keyValue.put("type", "正在下载_全部开始");
                        MobclickAgent.onEvent(getContext(), "Download", keyValue);
                        // Start path, reached after the analytics event is logged. With wifi-only
                        // set, a wifi connection starts everything at once. Any other connection
                        // shows a dialog and leaves allPaused true.
                        if (downloadSettings.isWifiOnly()) {
                            if (NetworkUtils.isWifi(getContext())) {
                                downloadBinder.setAllStatus(2);
                                mChangeAllStateIv.setBackgroundResource(R.drawable.download_puse_all_ic);
                                mChangeAllStateTv.setText("全部暂停");
                                allPaused = false;
                                return;
                            }
                            // The positive button opens SettingActivity rather than retrying, and
                            // neither button starts any task.
                            wifiDialog = new AlertDialog.Builder(getContext())
                                    .setMessage("当前无wifi，您已设置仅使用wifi下载，如需继续下载，请修改您的下载设置。")
                                    .setPositiveButton("重试", (dialog, which) -> {
                                        SettingActivity.start(getContext());
                                        dialog.dismiss();
                                    }).setNegativeButton("暂不修改", (dialog, which) -> {
                                        dialog.dismiss();
                                    }).create();
                            wifiDialog.show();
                        } else {
                            // Without the wifi-only setting, wifi starts everything immediately.
                            // On another connection the isMobileDownload flag decides whether to
                            // ask first.
                            if (NetworkUtils.isWifi(getContext())) {
                                downloadBinder.setAllStatus(2);
                                mChangeAllStateIv.setBackgroundResource(R.drawable.download_puse_all_ic);
                                mChangeAllStateTv.setText("全部暂停");
                                allPaused = false;
                                return;
                            }

                            // The flag is cleared before the dialog shows, whether the user then
                            // confirms or cancels. Example: with the flag true, this click clears
                            // it and shows DownloadFlowDialog. The next non-wifi click takes the
                            // else branch and starts at once with no dialog.
                            if (downloadSettings.isMobileDownload()) {
                                downloadSettings.setMobileDownload(false);
                                flowDialog = new DownloadFlowDialog(getContext());
                                flowDialog.setListener(new DownloadFlowDialog.ActionListener() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onConfirm() {
                                        downloadBinder.setAllStatus(2);
                                        mChangeAllStateIv.setBackgroundResource(R.drawable.download_puse_all_ic);
                                        mChangeAllStateTv.setText("全部暂停");
                                        allPaused = false;
                                    }
                                });
                                flowDialog.show();
                            } else {
                                downloadBinder.setAllStatus(2);
                                mChangeAllStateIv.setBackgroundResource(R.drawable.download_puse_all_ic);
                                mChangeAllStateTv.setText("全部暂停");
                                allPaused = false;
                            }
                        }

                    }
                }
            }
        });

        // Deletes through the binder only, and this handler does not update the adapter or the
        // layouts itself.
        mDelAllTaskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getItemCount() == 0) {
                    ToastHelper.show("没有可删除的任务");
                } else {
                    downloadBinder.removeAllTasks();
                    //友盟统计
                    Map<String, String> keyValue = new HashMap<>();
                    keyValue.put("type", "正在下载_全部清空");
                    MobclickAgent.onEvent(getContext(), "Download", keyValue);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Status 3 or 4 counts as startable and goes through the same network and wifi
                // checks as start-all. Status 1 or 2 is paused by setting status 3, and any other
                // status does nothing on click. Per-task commands name the task by its book id and
                // index.
                DownloadTask task = adapter.getItem(pos);
                int status = task.getStatus();
                if (status == 3
                        || status == 4) {

                    Map<String, String> keyValue = new HashMap<>();
                    keyValue.put("type", "正在下载_开始");
                    MobclickAgent.onEvent(getContext(), "Download", keyValue);
                    // The analytics event is logged before this check, so a start attempt with no
                    // network is still counted.
                    if (!NetworkUtils.isConnected()) {
                        ToastHelper.show("没有连接网络!");
                        return;
                    }
                    if (downloadSettings.isWifiOnly()) {
                        if (NetworkUtils.isWifi(getContext())) {
                            downloadBinder.changeTaskStatus(task.getBookId(), task.getIndex(), 2);
                            return;
                        }

                        wifiDialog = new AlertDialog.Builder(getContext())
                                .setMessage("当前无wifi，您已设置仅使用wifi下载，如需继续下载，请修改您的下载设置。")
                                .setPositiveButton("重试", (dialog, which) -> {
                                    SettingActivity.start(getContext());
                                    dialog.dismiss();
                                }).setNegativeButton("暂不修改", (dialog, which) -> {
                                    dialog.dismiss();
                                }).create();
                        wifiDialog.show();
                    } else {
                        if (NetworkUtils.isWifi(getContext())) {
                            downloadBinder.changeTaskStatus(task.getBookId(), task.getIndex(), 2);
                            return;
                        }

                        // The same one-time mobile confirmation as start-all: the flag is cleared
                        // first, and only onConfirm changes this task to status 2.
                        if (downloadSettings.isMobileDownload()) {
                            downloadSettings.setMobileDownload(false);
                            flowDialog = new DownloadFlowDialog(getContext());
                            flowDialog.setListener(new DownloadFlowDialog.ActionListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    downloadBinder.changeTaskStatus(task.getBookId(), task.getIndex(), 2);
                                }
                            });
                            flowDialog.show();
                        } else {
                            downloadBinder.changeTaskStatus(task.getBookId(), task.getIndex(), 2);
                        }
                    }

                } else if (status == 1
                        || status == 2) {
                    Map<String, String> keyValue = new HashMap<>();
                    keyValue.put("type", "正在下载_暂停");
                    MobclickAgent.onEvent(getContext(), "Download", keyValue);
                    downloadBinder.changeTaskStatus(task.getBookId(), task.getIndex(), 3);
                }
            }
        });

    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();

        // On connection the list is filled from the binder. Then either the empty view or the
        // control bar is shown, and refreshTaskState sets the all-state button and ends the
        // loading started in initView.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast requires the IBinder from DownloadService to be a TaskManager.
                // Registering this fragment lets the service call onTaskListChanged and
                // onProgress.
                downloadBinder = (DownloadService.TaskManager) service;
                downloadBinder.setProgressListener(DownloadingFragment.this);
                adapter.refreshItems(downloadBinder.getTasks());
                if (adapter.getItemCount() != 0) {
                    mNoDataLayout.setVisibility(View.GONE);
                    mControlLayout.setVisibility(View.VISIBLE);
                } else {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mControlLayout.setVisibility(View.GONE);
                }
                //检测下载任务
                refreshTaskState();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        //启动下载服务
        getActivity().bindService(new Intent(getActivity(), DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        //处理集合删除和清空
        addDisposable(RxBus.getInstance()
                .observe(DownloadListEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(holder -> {
                    // Code 5 removes the single task carried by the event, code 6 asks the service
                    // to drop completed tasks, and other codes are ignored. Events are observed on
                    // the main thread, and the subscription is registered through addDisposable.
                    if (holder.getCode() == 5) {
                        downloadBinder.removeTask(holder.getItem());
                        //友盟统计
                        Map<String, String> keyValue = new HashMap<>();
                        keyValue.put("type", "正在下载_删除");
                        MobclickAgent.onEvent(getContext(), "Download", keyValue);
                    }
                    if (holder.getCode() == 6) {
                        downloadBinder.removeCompletedTasks();
                    }
                }));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in subscribeEvents and reuses the same connection object.
        getActivity().unbindService(serviceConnection);
    }

    /**
     * Derives allPaused and the all-state label from the adapter's items. A null or empty list
     * sets the 全部暂停 label and allPaused false directly and sends message 1 right away. Otherwise a
     * worker thread scans every task.
     */
    private void refreshTaskState() {
        List<DownloadTask> tasks = adapter.getItems();
        if (tasks == null || tasks.size() == 0) {
            mChangeAllStateIv.setBackgroundResource(R.drawable.download_puse_all_ic);
            mChangeAllStateTv.setText("全部暂停");
            allPaused = false;
            uiHandler.sendEmptyMessage(1);
            return;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The last task whose status is 1, 2, 3 or 4 decides the result. Example:
                    // statuses [2, 4] end with true and send message 2 (全部开始), while [3, 1] end
                    // with false and send message 3 (全部暂停). Other statuses leave the current
                    // value, so if no task matches, allPaused keeps whatever it held before.
                    for (DownloadTask tempTask : tasks) {
                        int tempStatus = tempTask.getStatus();
                        if (tempStatus == 3
                                || tempStatus == 4) {
                            allPaused = true;
                        } else if (tempStatus == 1
                                || tempStatus == 2) {
                            allPaused = false;
                        }
                    }
                    if (allPaused) {
                        uiHandler.sendEmptyMessage(2);
                    } else {
                        uiHandler.sendEmptyMessage(3);
                    }
                    // Sent after message 2 or 3 from the same thread, so the label is applied
                    // before the refresh finishes.
                    uiHandler.sendEmptyMessage(1);
                }
            }).start();
        }

    }

    @Override
    public void onTaskListChanged(List<DownloadTask> tasks) {
        // Returns early when initView has not yet created the adapter or when unbind has set the
        // bound layouts to null.
        if (adapter == null || mNoDataLayout == null | mControlLayout == null) {
            return;
        }
        // Same empty-view and control-bar toggle as onServiceConnected, followed by
        // refreshTaskState to recompute the all-state button.
        adapter.refreshItems(tasks);
        if (adapter.getItemCount() != 0) {
            mNoDataLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.VISIBLE);
        } else {
            mNoDataLayout.setVisibility(View.VISIBLE);
            mControlLayout.setVisibility(View.GONE);
        }

        //检测下载任务
        refreshTaskState();
    }

    @Override
    public void onProgress(String sourceId, int status, int progress, int size) {
        // Matches rows by task id against sourceId and changes the adapter's items in place. Every
        // matching row is updated, saved through downloadDao and redrawn with notifyItemChanged.
        // When no row matches, nothing changes.
        int count = adapter.getItemCount();
        //遍历更新
        for (int i = 0; i < count; i++) {
            DownloadTask item = adapter.getItem(i);
            if (TextUtils.equals(item.getTaskId(), sourceId)) {
                item.setStatus(status);
                item.setProgress(progress);
                item.setFileSize(size);
                //更新至数据库
                downloadDao.saveDownloadTask(item);
                adapter.notifyItemChanged(i);
            }
        }

    }

}
