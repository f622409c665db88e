/*
 * Shows a bottom-anchored chapter list for the player that can switch between forward and reverse
 * order, mark one chapter as playing and show per-chapter download progress. The constructor keeps
 * the caller's chapter list, initViews loads it into a PlayChapterAdapter, and initListeners wires
 * the order toggle, the two dismiss targets and row clicks. Row clicks turn adapter positions back
 * into indexes into chapters using the reversed flag, so selectChapter and
 * OnChapterSelectedListener get the forward index. selectChapter stores bookId, and
 * updateChapterStatus needs it before it applies any progress update.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.DownloadTask;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.model.store.PlayerSettings;
import com.talmedex.tingshushenqi.ui.adapter.PlayChapterAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseDialog;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

import java.util.List;

public class PlayChapterListDialog extends BaseDialog {

    @BindView(R.id.play_list_view)
    View mTopStrip;
    @BindView(R.id.list_player_status)
    TextView mPlayerMode;
    @BindView(R.id.list_order_btn)
    LinearLayout mOrderBtn;
    @BindView(R.id.list_order_btn_tv)
    TextView mOrderBtnTv;
    @BindView(R.id.list_order_btn_iv)
    ImageView mOrderBtnIv;
    @BindView(R.id.list_scroll_rv)
    RecyclerView mChapterRv;
    @BindView(R.id.play_list_close)
    RelativeLayout mBackBtn;

    /**
     * When true, the adapter holds chapters in reverse, so adapter position p stands for chapters
     * index size-1-p.
     */
    private boolean reversed = false;
    private List<ChapterBean> chapters;
    private PlayChapterAdapter chapterAdapter;
    /**
     * Set only by selectChapter. It is null until the first call, and while it is null
     * updateChapterStatus ignores every update.
     */
    private String bookId;
    private Activity activity;
    private OnChapterSelectedListener chapterListener;

    /**
     * The list is kept by reference, and selectChapter writes the playing flags onto its beans.
     */
    public PlayChapterListDialog(@NonNull Context context, List<ChapterBean> chapters) {
        super(context, R.style.PlayDialogStyle);
        this.chapters = chapters;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_play_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        this.configureWindow();
    }

    /**
     * Makes the window span the full width, size its height to the content and sit at the bottom
     * edge.
     */
    private void configureWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    @Override
    protected void initViews() {
        // Change animations are turned off so the repeated notifyItemChanged calls from download
        // progress redraw rows in place without a cross-fade. The cast throws if the list's item
        // animator is not a SimpleItemAnimator.
        super.initViews();
        //RecyclerView
        chapterAdapter = new PlayChapterAdapter();
        ((SimpleItemAnimator) mChapterRv.getItemAnimator()).setSupportsChangeAnimations(false);
        mChapterRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mChapterRv.setAdapter(chapterAdapter);
        // Rows start in forward order, which matches reversed = false.
        chapterAdapter.refreshItems(this.chapters);
    }

    @Override
    protected void initListeners() {
        // The listeners below use chapterAdapter, so initViews must run before this method or the
        // adapter is null.
        super.initListeners();
        // Tapping this view dismisses the dialog, as the close button does.
        mTopStrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the order. Going back to forward reloads chapters directly, while going to
                // reverse clears the adapter and adds items from the last chapter to the first.
                // The label and icon switch to match the new state.
                if (reversed) {
                    reversed = false;
                    mOrderBtnTv.setText("正序");
                    mOrderBtnIv.setBackgroundResource(R.drawable.ic_positive_sequence);
                    chapterAdapter.refreshItems(chapters);
                } else {
                    reversed = true;
                    mOrderBtnTv.setText("倒序");
                    mOrderBtnIv.setBackgroundResource(R.drawable.ic_bookdetail_flashback);
                    chapterAdapter.clear();
                    for (int i = chapters.size() - 1; i >= 0; i--) {
                        chapterAdapter.addItem(chapters.get(i));
                    }

                }
            }
        });

        chapterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Maps a reversed row back to a chapters index. With 5 chapters, tapping row 3
                // gives 5-1-3 = 1.
                if (reversed) position = chapters.size() - 1 - position;
                // Passes the stored bookId, which is whatever the last selectChapter call
                // received.
                selectChapter(position, bookId);
                if (chapterListener != null) {
                    chapterListener.onChapterSelected(position);
                }
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * chapterIndex is an index into chapters, not a chapter id, and must be 0 to size-1. It refreshes
     * the mode label, the single selection, the list and the scroll, then merges stored download
     * state for bookId.
     */
    public void selectChapter(int chapterIndex, String bookId) {
        //updata playermode
        int playerMode = PlayerSettings.getInstance().getPlayMode();
        // Play mode 0 shows the sequential-play label, and any other value shows the
        // single-chapter loop label.
        if (playerMode == 0) {
            mPlayerMode.setText("顺序播放");
        } else {
            mPlayerMode.setText("单集循环");
        }

        //updata chapters
        for (int i = 0; i < chapters.size(); i++) {
            // Every playing flag is cleared first so that exactly one chapter ends up marked. A
            // chapterIndex outside 0..size-1 throws after the flags are already cleared.
            chapters.get(i).setPlaying(false);
        }
        chapters.get(chapterIndex).setPlaying(true);


        //updata recyclerView
        if (reversed) {
            // Reloads the adapter in the current order, then scrolls to the selected row's adapter
            // position. With 5 chapters in reverse, index 1 sits at 5-1-1 = 3.
            chapterAdapter.clear();
            for (int i = chapters.size() - 1; i >= 0; i--) {
                chapterAdapter.addItem(chapters.get(i));
            }

            mChapterRv.scrollToPosition(chapters.size() - 1 - chapterIndex);
        } else {
            chapterAdapter.refreshItems(chapters);
            mChapterRv.scrollToPosition(chapterIndex);
        }


        // Stored before the merge below, which compares each download task against it.
        this.bookId = bookId;
        //文章缓存状态
        List<ChapterBean> list = chapterAdapter.getItems();
        List<DownloadTask> tasks = BookDatabase.getInstance().getDownloadTasks();
        //根据章节更新缓存状态
        for (DownloadTask task : tasks) {
            // For each task of this book, every row whose chapterId equals the task id takes the
            // task's status, file size and progress. Tasks of other books are skipped.
            if (task.getBookId().equals(this.bookId)) {
                for (int i = 0; i < list.size(); i++) {
                    ChapterBean chapterBean = list.get(i);
                    if (chapterBean.getChapterId().equals(task.getTaskId())) {
                        chapterBean.setDownloadStatus(task.getStatus());
                        chapterBean.setTotalSize(task.getFileSize());
                        chapterBean.setCurrentSize(task.getProgress());
                        chapterAdapter.notifyItemChanged(i);
                    }
                }
            }

        }
    }

    public void setOnChapterSelectedListener(OnChapterSelectedListener chapterListener) {
        this.chapterListener = chapterListener;
    }

    /**
     * Applies a live download update to one chapter, matched by ChapterBean index rather than by
     * list position, so it works in either order. It does nothing if the adapter does not exist
     * yet, if selectChapter has not yet set bookId, or if the update is for another book.
     */
    public void updateChapterStatus(String bookId, int chapterIndex, int downloadStatus, int totalSize, int currentSize) {
        if (null != chapterAdapter && this.bookId != null && bookId.equals(this.bookId)) {
            List<ChapterBean> list = chapterAdapter.getItems();
            for (int i = 0; i < list.size(); i++) {
                ChapterBean chapterBean = list.get(i);
                // Every row with a matching chapter index is updated, not just the first one.
                if (chapterBean.getIndex() == chapterIndex) {
                    chapterBean.setDownloadStatus(downloadStatus);
                    chapterBean.setTotalSize(totalSize);
                    chapterBean.setCurrentSize(currentSize);
                    chapterAdapter.notifyItemChanged(i);
                }
            }
        }
    }


    /**
     * Receives the forward index into chapters of a tapped row, after the dialog has already
     * updated its own list.
     */
    public interface OnChapterSelectedListener {
        void onChapterSelected(int position);
    }
}
