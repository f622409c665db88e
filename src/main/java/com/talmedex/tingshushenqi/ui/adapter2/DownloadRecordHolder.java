/*
 * Binds one downloaded-book record to a list row. It loads the cover with rounded corners, fills
 * in title, intro, follower count and author, and counts the book's stored chapters that have a
 * file on disk. The delete button posts a code-8 ListChangeEvent and opens a confirmation dialog.
 * On confirm, a background thread removes the book, its download record, its directory and its
 * chapter rows, then posts a code-6 ListChangeEvent so subscribers can drop the row.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.ListChangeEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.DownloadRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;
import com.talmedex.tingshushenqi.ui.dialog.DownloadDelDialog;
import com.talmedex.tingshushenqi.utils.DownloadFileUtils;
import com.talmedex.tingshushenqi.widget.CornerTransform;

import java.util.List;

public class DownloadRecordHolder extends BaseItemViewHolder<DownloadRecordBean> {

    private ImageView coverView;
    private TextView nameView;
    private TextView contentView;
    private TextView followerView;
    private TextView authorView;
    private TextView chapterCountView;

    private ImageView delButton;

    /**
     * Singleton handle, fetched again on every bindData call.
     */
    private BookDatabase downloadManager;

    /**
     * A new dialog is built on each bind. Its listener captures that bind's record, chapter list
     * and position, so confirming always acts on the record currently shown.
     */
    private DownloadDelDialog delDialog;

    @Override
    public void bindViews() {
        coverView = findView(R.id.book_cover);
        nameView = findView(R.id.book_name);
        contentView = findView(R.id.book_content);
        followerView = findView(R.id.book_follower);
        authorView = findView(R.id.book_author);
        chapterCountView = findView(R.id.book_chapter_count);
        delButton = findView(R.id.book_del_btn);
    }

    @Override
    public void bindData(DownloadRecordBean record, int position) {
        downloadManager = BookDatabase.getInstance();
        delDialog = new DownloadDelDialog(getContext());
        Glide.with(getContext())
                .load(record.getCover())
                .apply(new RequestOptions().transform(new CornerTransform(getContext(), 4)))
                .into(coverView);
        nameView.setText(record.getTitle());
        contentView.setText(record.getLongIntro());
        // The follower count gets the 万 suffix appended directly, so a value of 12 shows as "12万".
        followerView.setText(record.getLatelyFollower() + "万");

        // A null author and an empty author both fall back to the same placeholder text.
        if (record.getAuthor() == null || record.getAuthor().equals("")) {
            authorView.setText("暂无");
        } else {
            authorView.setText(record.getAuthor());
        }

        // The confirm listener captures this list, so deletion works on the chapters read at bind
        // time, not on a list read when the user confirms.
        final List<ChapterBean> chapters = downloadManager.getChapters(record.getBookId());
        if (chapters == null) {
            chapterCountView.setText("0");
        } else {
            int count = 0;
            // Only chapters whose file DownloadFileUtils reports as present are counted. For
            // example, 10 stored chapters with 7 files on disk shows "7". The count is recomputed
            // on every bind.
            for (ChapterBean chapter : chapters) {
                if (DownloadFileUtils.isDownloaded(chapter.getBookId(), chapter.getChapterId())) {
                    count++;
                }
            }
            chapterCountView.setText(count + "");
        }

        delDialog.setListener(new DownloadDelDialog.ActionListener() {
            @Override
            public void onConfirm() {
                // Database and file deletion run on a new thread, and the event below is posted
                // from that worker thread, not the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        BookDatabase.getInstance().deleteBook(record.getBookId());
                        downloadManager.deleteDownloadRecord(record.getBookId());
                        DownloadFileUtils.deleteFile(DownloadFileUtils.getBookDir(record.getBookId()));

                        // Each captured chapter row is deleted one by one, then deleteChapters
                        // removes by book id as well. A null list skips only the loop.
                        if (chapters != null) {
                            for (ChapterBean chapter : chapters) {
                                downloadManager.deleteChapter(chapter);
                            }
                        }
                        downloadManager.deleteChapters(record.getBookId());

                        // Code 6 with the record and the bind-time position tells subscribers
                        // which row to remove.
                        ListChangeEvent event = new ListChangeEvent();
                        event.setCode(6);
                        event.setDownloadRecord(record);
                        event.setPosition(position);
                        RxBus.getInstance().post(event);
                    }
                }).start();
            }

            @Override
            public void onCancel() {

            }
        });
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code-8 event is posted before the dialog is shown, whether or not the user
                // later confirms.
                ListChangeEvent event = new ListChangeEvent();
                event.setCode(8);
                RxBus.getInstance().post(event);

                delDialog.show();
            }
        });
    }

    @Override
    public void onAttach(int position) {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_download_record;
    }
}
