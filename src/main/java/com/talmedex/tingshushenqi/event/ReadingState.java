package com.talmedex.tingshushenqi.event;

import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.model.bean.DownloadRecordBean;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;

/**
 * List change event: chapterIndex is the code observers switch on, pageIndex a row position,
 * and the record fields carry the row concerned.
 */
public class ReadingState {
    private int chapterIndex;
    private int pageIndex;
    private HistoryRecordBean chapterInfo;
    private DownloadRecordBean readerConfig;
    private CollectRecordBean bookInfo;

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public HistoryRecordBean getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(HistoryRecordBean chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public DownloadRecordBean getReaderConfig() {
        return readerConfig;
    }

    public void setReaderConfig(DownloadRecordBean readerConfig) {
        this.readerConfig = readerConfig;
    }

    public CollectRecordBean getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(CollectRecordBean bookInfo) {
        this.bookInfo = bookInfo;
    }
}
