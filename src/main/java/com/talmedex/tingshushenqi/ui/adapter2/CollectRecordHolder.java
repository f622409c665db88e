/*
 * Binds one collected book in a swipe-to-delete row. A missing author or play count is filled with
 * a default written back into the record, so the click handlers built afterwards see the same
 * values. Tapping the cover opens the player at the chapter saved in the book's history record.
 * Tapping the row opens the book detail screen. The delete button removes the record from
 * BookDatabase and then posts a ListChangeEvent with code 2 so the list can drop the row.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.ListChangeEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.ui.activity.BookDetailActivity;
import com.talmedex.tingshushenqi.ui.activity.MusicPlayerActivity;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;
import com.talmedex.tingshushenqi.utils.ClickUtils;
import com.talmedex.tingshushenqi.utils.NetworkUtils;
import com.talmedex.tingshushenqi.utils.ToastHelper;
import com.talmedex.tingshushenqi.widget.CornerTransform;

import java.util.HashMap;

/**
 * 收藏专辑 holder
 */
public class CollectRecordHolder extends BaseItemViewHolder<CollectRecordBean> {

    private SwipeMenuLayout swipeMenu;
    private LinearLayout itemLayout;
    private ImageView cover;
    private TextView name;
    private TextView content;
    private TextView playNum;
    private TextView author;
    private TextView delButton;

    @Override
    protected int getLayoutRes() {
        return R.layout.item_collect_record;
    }

    @Override
    public void bindViews() {
        swipeMenu = findView(R.id.book_swipe_menu);
        itemLayout = findView(R.id.book_layout_item);
        cover = findView(R.id.book_cover);
        name = findView(R.id.book_name);
        content = findView(R.id.book_content);
        playNum = findView(R.id.book_play_num);
        author = findView(R.id.book_author);
        delButton = findView(R.id.book_del_btn);
    }

    @Override
    public void bindData(CollectRecordBean record, int position) {
        // These defaults change the bean itself. An empty author becomes 暂无, and an empty play
        // count becomes 308, which later shows as 308万 and is passed on as the BookBean's follower
        // count. A null category becomes an empty string.
        if(record.getAuthor()==null || record.getAuthor().equals("")){
            record.setAuthor("暂无");
        }
        if(record.getPlayCount()==null || record.getPlayCount().equals("")){
            record.setPlayCount("308");
        }
        if(record.getCategory()==null || record.getCategory().equals("")){
            record.setCategory("");
        }
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked before the fast-click guard. The analytics event at the
                // end is sent whether or not a connection exists; it is skipped only when the
                // fast-click guard returns early.
                if (NetworkUtils.isConnected()) {
                    if (ClickUtils.isFastClick(1200)) {
                        ToastHelper.show("点击太快了，慢一点儿…");
                        return;
                    }
                    BookBean bookBean = new BookBean();
                    bookBean.setId(record.getBookId());
                    bookBean.setTitle(record.getTitle());
                    bookBean.setCover(record.getCover());
                    bookBean.setShortIntro(record.getIntro());
                    bookBean.setAuthor(record.getAuthor());
                    bookBean.setCategory(record.getCategory());
                    bookBean.setLatelyFollower(record.getPlayCount());
                    // With a history record, playback resumes at its saved chapter index; without
                    // one, it starts at index 0.
                    HistoryRecordBean historyRecord = BookDatabase.getInstance().getHistoryRecord(record.getBookId());
                    if (historyRecord != null) {
                        MusicPlayerActivity.start(getContext(), bookBean, null,historyRecord.getChapterIndex(),false, null);
                    } else {
                        MusicPlayerActivity.start(getContext(), bookBean, null,0,false, null);
                    }
                } else {
                    ToastHelper.show("无可用网络，请检查网络状态");
                }

                HashMap<String,String> map = new HashMap<>();
                map.put("type","收藏");
                MobclickAgent.onEvent(getContext(), "Subscribe", map);
            }
        });
        // Glide loads the cover with a placeholder and an error image, centre-crops it, and rounds
        // it through CornerTransform with 4.
        Glide.with(getContext())
                .load(record.getCover())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_book_bg)
                        .error(R.drawable.ic_book_bg)
                        .centerCrop()
                        .transform(new CornerTransform(getContext(), 4)))
                .into(cover);
        name.setText(record.getTitle());
        String lastName;
        if(record.getLastChapter()!=null && !record.getLastChapter().equals("")){
            lastName = record.getLastChapter();
        } else{
            lastName = "暂无";
        }
        content.setText("上次播放章节：" + lastName);
        // The 万 suffix is appended to the raw count, so "12" reads 12万.
        playNum.setText(record.getPlayCount() + "万");
        author.setText(record.getAuthor());
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The swipe menu closes and the database row is deleted right away on the tapping
                // thread; only the list event is deferred.
                swipeMenu.quickClose();
                //删除收藏
                BookDatabase.getInstance().deleteCollectRecord(record.getBookId());
                // A background thread waits 100 ms and then posts the event, carrying this record
                // and the position captured at bind time. If the sleep is interrupted, the stack
                // trace is printed and no event is posted.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //延时100毫秒
                            Thread.sleep(100);
                            ListChangeEvent event = new ListChangeEvent();
                            event.setCode(2);
                            event.setCollectRecord(record);
                            event.setPosition(position);
                            RxBus.getInstance().post(event);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap within 1200 ms of the last accepted click only shows a toast;
                // otherwise the detail screen opens by book id.
                if (ClickUtils.isFastClick(1200)) {
                    ToastHelper.show("点击太快了，慢一点儿…");
                } else{
                    BookDetailActivity.startById(getContext(), record.getBookId());
                }
            }
        });

    }

    @Override
    public void onAttach(int position) {

    }
}
