/*
 * Renders one download-task row, choosing its widgets by task status. Status 1 shows a progress
 * bar, the formatted file size and a percentage. Statuses 2–4 show only a text label. The delete
 * button posts a code-5 DownloadListEvent carrying the task. A status outside 1–4 changes no
 * visibility or text, so a view bound again keeps whatever the previous bind set.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.DownloadListEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.DownloadTask;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;
import com.talmedex.tingshushenqi.utils.DownloadFileUtils;

public class DownloadingHolder extends BaseItemViewHolder<DownloadTask> {

    private TextView chapterNameView;
    private TextView statusView;
    private TextView percentView;
    private ImageView delButton;

    private ProgressBar progressBar;

    @Override
    public void bindViews() {
        chapterNameView = findView(R.id.book_chapter_name);
        statusView = findView(R.id.book_sec_tv);
        percentView = findView(R.id.book_download_percent);
        delButton = findView(R.id.bookchapter_del);
        progressBar = findView(R.id.bookd_progress_bar);
    }

    @Override
    public void bindData(final DownloadTask task, int position) {
        chapterNameView.setText(task.getChapterName());

        // status 1: downloading, 2: waiting, 3: paused, 4: failed
        if (task.getStatus() == 1) {
            progressBar.setVisibility(View.VISIBLE);
            percentView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);

            // The bar's maximum is the file size, so the raw progress value maps straight onto it.
            progressBar.setMax(task.getFileSize());
            progressBar.setProgress(task.getProgress());
            statusView.setText(DownloadFileUtils.formatSize(task.getFileSize()));
            // A file size of -1 shows a connecting message instead of a percentage, which also
            // avoids dividing by that size.
            if (task.getFileSize() == -1) {
                percentView.setText("连接资源中…");
            } else {
                // Multiplying by 1.0f forces float division; integer division would give 0 until
                // completion. For example, 2500 of 10000 gives 0.25 × 100 = 25%. The int cast
                // truncates, so 99.9 shows 99%.
                percentView.setText((int) ((task.getProgress() / (task.getFileSize() * 1.0f)) * 100) + "%");
            }
        } else if (task.getStatus() == 2) {
            // INVISIBLE keeps the bar's space in the layout, while GONE below collapses the
            // percent text.
            progressBar.setVisibility(View.INVISIBLE);
            percentView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("待下载");
        } else if (task.getStatus() == 3) {
            progressBar.setVisibility(View.INVISIBLE);
            percentView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("已暂停，点击继续下载");
        } else if (task.getStatus() == 4) {
            progressBar.setVisibility(View.INVISIBLE);
            percentView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("下载失败");
        }

        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row removes nothing itself; handling is left to whoever receives the code-5
                // event.
                DownloadListEvent itemCount = new DownloadListEvent();
                itemCount.setItem(task);
                itemCount.setCode(5);
                RxBus.getInstance().post(itemCount);

            }
        });

    }

    @Override
    public void onAttach(int position) {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_download_ing;
    }
}
