/*
 * Binds one downloaded chapter row and lets the user delete it. Each bind builds a new mm:ss
 * formatter and a new DownloadDelDialog, and tapping the download area shows that dialog.
 * Confirming removes the audio file and the chapter's database row. Once the book has no files
 * left, it also clears the book's download record and chapter list. It then posts a
 * ListChangeEvent with code 7 so the list can refresh.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.ListChangeEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;
import com.talmedex.tingshushenqi.ui.dialog.DownloadDelDialog;
import com.talmedex.tingshushenqi.utils.DownloadFileUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DownloadChapterHolder extends BaseItemViewHolder<ChapterBean> {
    private TextView chapterOrder;
    private TextView bookName;
    private TextView chapterName;
    private TextView fileSize;
    private TextView chapterTime;
    private LinearLayout downloadLayout;
    private SimpleDateFormat timeFormat;

    private DownloadDelDialog delDialog;


    @Override
    protected int getLayoutRes() {
        return R.layout.item_download_chapters;
    }

    @Override
    public void bindViews() {
        chapterOrder = findView(R.id.bookdetail_chapter_order);
        bookName = findView(R.id.bookdetail_book_name);
        chapterName = findView(R.id.bookdetail_chapter_name);
        fileSize = findView(R.id.bookdetail_file_size);
        chapterTime = findView(R.id.bookdetail_chapter_time);
        downloadLayout = findView(R.id.bookdetail_chapter_download);
    }

    @Override
    public void bindData(ChapterBean chapter, int position) {
        timeFormat = new SimpleDateFormat("mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // This is the same book-name rule as the playlist row: titles over six characters hide the
        // book name, and book names under eight characters get a trailing tab.
        if (chapter.getTitle().length() > 6) {
            bookName.setVisibility(View.GONE);
        } else {
            bookName.setVisibility(View.VISIBLE);
            if (chapter.getBookName().length() < 8) {
                bookName.setText(chapter.getBookName() + "\t");
            } else {
                bookName.setText(chapter.getBookName());
            }
        }
        // Index 0 shows as 1 because the addition happens before the concatenation with the empty
        // string.
        chapterOrder.setText(chapter.getIndex() + 1 + "");
        chapterName.setText(chapter.getTitle());
        fileSize.setText(chapter.getSize());
        // The duration goes through a string round trip to int. It is stored in milliseconds (by
        // DownloadService and the player), so 125000 formats as 02:05; one hour or more wraps.
        int playTime = Integer.parseInt((chapter.getDuration() + ""));
        chapterTime.setText(timeFormat.format((long) playTime));
        // The dialog's listener is attached after the click listener, but still during bind, so it
        // is in place before any tap can show the dialog.
        delDialog = new DownloadDelDialog(getContext());
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delDialog.show();
            }
        });
        delDialog.setListener(new DownloadDelDialog.ActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // The book-wide cleanup is checked only after this chapter's file and row have
                // been deleted, so the check sees the book without this chapter.
                BookDatabase bookDb = BookDatabase.getInstance();
                // 删除文件资源
                DownloadFileUtils.deleteFile(
                        DownloadFileUtils.getFilePath(chapter.getBookId(), chapter.getChapterId()));
                // 删除数据库资源
                bookDb.deleteChapter(chapter);
                if (DownloadFileUtils.isBookEmpty(chapter.getBookId())) {
                    bookDb.deleteDownloadRecord(chapter.getBookId());
                    bookDb.deleteChapters(chapter.getBookId());
                }
                ListChangeEvent state = new ListChangeEvent();
                state.setCode(7);
                RxBus.getInstance().post(state);
            }
        });
    }

    @Override
    public void onAttach(int position) {

    }
}
