/*
 * Binds a listening-history record: cover, title, short intro, total duration as minutes:seconds,
 * and a played percentage from the saved position. The delete button removes the record from
 * BookDatabase on the click thread. It then posts a code-3 ListChangeEvent with the record and
 * position from a new thread.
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
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;
import com.talmedex.tingshushenqi.widget.CornerTransform;

import java.text.SimpleDateFormat;

public class HistoryRecordHolder extends BaseItemViewHolder<HistoryRecordBean> {

    private ImageView coverView;
    private TextView nameView;
    private TextView contentView;
    private TextView playNumView;
    private TextView progressView;

    private ImageView delButton;

    private SimpleDateFormat timeFormat;

    @Override
    public void bindViews() {
        coverView = findView(R.id.book_cover);
        nameView = findView(R.id.book_name);
        contentView = findView(R.id.book_content);
        playNumView = findView(R.id.book_play_num);
        progressView = findView(R.id.book_progress_time);
        delButton = findView(R.id.book_del_btn);
    }

    @Override
    public void bindData(final HistoryRecordBean record, int position) {
        // SimpleDateFormat treats the numeric duration as milliseconds, and "mm:ss" prints only
        // minutes within the hour and seconds. So 3,725,000 ms shows as 02:05.
        timeFormat = new SimpleDateFormat("mm:ss");
        Glide.with(getContext())
                .load(record.getCover())
                .apply(new RequestOptions().placeholder(R.drawable.ic_book_bg)
                        .error(R.drawable.ic_book_bg).centerCrop()
                        .transform(new CornerTransform(getContext(), 4)))
                .into(coverView);
        nameView.setText(record.getTitle());
        contentView.setText(record.getShortIntro());
        playNumView.setText(timeFormat.format(record.getDuration()));

        // The zero check prevents division by zero. The math is integer: position 45000 of
        // duration 180000 gives 4500000 / 180000 = 25%.
        if (record.getDuration() != 0) {
            int progress = record.getPosition() * 100 / record.getDuration();
            progressView.setText("已播：" + progress + "%");
        } else {
            progressView.setText("已播：0%");
        }
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is deleted before the event thread starts, so subscribers see it
                // already gone.
                BookDatabase.getInstance().deleteHistoryRecord(record.getBookId());

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ListChangeEvent event = new ListChangeEvent();
                        event.setCode(3);
                        event.setHistoryRecord(record);
                        event.setPosition(position);
                        RxBus.getInstance().post(event);
                    }
                }).start();

            }
        });

    }

    @Override
    public void onAttach(int position) {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_history_record;
    }
}
