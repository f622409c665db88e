/*
 * A mutable carrier for one change to the history, download or subscription list. Whoever posts it
 * sets the code and only the fields that this code needs; the rest keep their defaults.
 */
package com.talmedex.tingshushenqi.event;

import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.model.bean.DownloadRecordBean;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;

/**
 * List change event: code is what observers switch on, position a row position,
 * and the record fields carry the row concerned.
 */
public class ListChangeEvent {
    private int code;
    /**
     * An unset position reads as 0, which is also a valid first row, so observers can't tell "no
     * position" from row 0.
     */
    private int position;
    /**
     * At most the record matching the list concerned is expected to be set; the others stay null.
     */
    private HistoryRecordBean historyRecord;
    private DownloadRecordBean downloadRecord;
    private CollectRecordBean collectRecord;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public HistoryRecordBean getHistoryRecord() {
        return historyRecord;
    }

    public void setHistoryRecord(HistoryRecordBean historyRecord) {
        this.historyRecord = historyRecord;
    }

    public DownloadRecordBean getDownloadRecord() {
        return downloadRecord;
    }

    public void setDownloadRecord(DownloadRecordBean downloadRecord) {
        this.downloadRecord = downloadRecord;
    }

    public CollectRecordBean getCollectRecord() {
        return collectRecord;
    }

    public void setCollectRecord(CollectRecordBean collectRecord) {
        this.collectRecord = collectRecord;
    }
}
