/*
 * Fills one search result row and toggles whether the book is subscribed. bindData asks
 * BookDatabase whether the book is already collected, fills the cover and text views, draws the
 * button to match and installs a click listener. Each click either deletes the record by book id
 * or saves a new CollectRecordBean built from the book. The fields bookingManager and isBooked are
 * shared between bindData and the listener, so clicks work from the state set by the last bind and
 * earlier clicks. Only a save posts a ListChangeEvent (code 5) on the RxBus.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.ListChangeEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;
import com.talmedex.tingshushenqi.widget.CornerTransform;

/**
 * Describe :搜索结果条目
 */
public class SearchResultItemHolder extends BaseItemViewHolder<BookBean> {

    private ImageView coverImage;
    private TextView nameText;
    private TextView contentText;
    private TextView followerText;
    private TextView lastChapterText;
    private RelativeLayout bookingBtn;
    private TextView bookingText;

    /**
     * Set again on every bindData call, before the click listener can use it.
     */
    private BookDatabase bookingManager;
    /**
     * isBooked tracks the stored state of the book bound last; clicks flip it together with the
     * button's look.
     */
    private boolean isBooked;

    @Override
    protected int getLayoutRes() {
        return R.layout.item_search_result;
    }

    @Override
    public void bindViews() {
        coverImage= findView(R.id.book_cover);
        nameText= findView(R.id.book_name);
        contentText= findView(R.id.book_content);
        followerText= findView(R.id.book_follower);
        lastChapterText= findView(R.id.book_last_chapter);
        bookingBtn= findView(R.id.book__booking_btn);
        bookingText= findView(R.id.book_booking_tv);
    }

    @Override
    public void bindData(final BookBean book, int position) {
        //检查是否已订阅
        bookingManager=BookDatabase.getInstance();
        // The state is read before anything is drawn, so the button's first look matches the
        // database.
        isBooked=bookingManager.isCollected(book.getId());
        //封面
        Glide.with(getContext())
                .load(book.getCover())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_book_bg)
                        .error(R.drawable.ic_book_bg)
                        .centerCrop()
                        .transform(new CornerTransform(getContext(),4)))
                .into(coverImage);
        nameText.setText(book.getTitle());
        contentText.setText(book.getShortIntro());
        // Unlike the ranking row, the follower value is shown as is, with no unit appended.
        followerText.setText(book.getLatelyFollower());
        lastChapterText.setText(book.getLastChapter());
        //init
        if (isBooked){
            bookingBtn.setBackgroundResource(R.drawable.detail_booking_bg);
            bookingText.setTextColor(Color.parseColor("#B4B4B4"));
            bookingText.setText("取消订阅");
        }else {
            bookingBtn.setBackgroundResource(R.drawable.detail_unbooking_bg);
            bookingText.setTextColor(Color.parseColor("#FFFFFF"));
            bookingText.setText("订阅");
        }
        // A new listener replaces the old one on each bind and captures the final book parameter,
        // so a click always acts on the book shown now.
        bookingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isBooked){
                    // The delete branch removes the record and redraws the button as unsubscribed;
                    // it posts no event.
                    bookingManager.deleteCollectRecord(book.getId());
                    bookingBtn.setBackgroundResource(R.drawable.detail_unbooking_bg);
                    bookingText.setTextColor(Color.parseColor("#FFFFFF"));
                    bookingText.setText("订阅");
                    isBooked=false;
                }else {
                    // The record copies the book's fields, and its collect time is the current
                    // time in milliseconds.
                    CollectRecordBean collectBook = new CollectRecordBean();
                    collectBook.setBookId(book.getId());
                    collectBook.setTitle(book.getTitle());
                    collectBook.setAuthor(book.getAuthor());
                    collectBook.setCover(book.getCover());
                    collectBook.setLastChapter(book.getLastChapter());
                    collectBook.setCategory(book.getMinorCate());
                    collectBook.setPlayCount(book.getLatelyFollower());
                    collectBook.setCollectTime(System.currentTimeMillis());
                    bookingManager.saveCollectRecord(collectBook);
                    bookingBtn.setBackgroundResource(R.drawable.detail_booking_bg);
                    bookingText.setTextColor(Color.parseColor("#B4B4B4"));
                    bookingText.setText("取消订阅");
                    isBooked=true;
                    //发送订阅状态改变通知
                    ListChangeEvent msg=new ListChangeEvent();
                    msg.setCode(5);
                    RxBus.getInstance().post(msg);
                }

            }
        });
    }

    @Override
    public void onAttach(int position) {

    }
}
