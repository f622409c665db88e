package com.talmedex.tingshushenqi.event;

import com.talmedex.tingshushenqi.model.bean.DownloadTask;

/**
 * Download list event: count 5 = remove item, count 6 = screen came back.
 */
public class ItemCountHolder {
    private int count;
    private DownloadTask item;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public DownloadTask getItem() {
        return item;
    }

    public void setItem(DownloadTask item) {
        this.item = item;
    }
}
