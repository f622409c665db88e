package com.talmedex.tingshushenqi.event;

import com.talmedex.tingshushenqi.model.bean.DownloadTask;

/**
 * Download list event: code 5 = remove item, code 6 = screen came back.
 */
public class DownloadListEvent {
    private int code;
    private DownloadTask item;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DownloadTask getItem() {
        return item;
    }

    public void setItem(DownloadTask item) {
        this.item = item;
    }
}
