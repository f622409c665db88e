/*
 * Search entry screen. It shows nine hot words picked at random from a fixed list as tags, a text
 * box, and the stored search history. Tapping a tag, tapping a history row, or pressing Enter with
 * non-blank text each opens SearchResultActivity with that string. History is read from
 * BookDatabase on each resume and again after the delete-all button clears it. onResume and
 * onPause bracket each visit for analytics page tracking and time-on-page logging.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.SearchRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.ui.adapter.SearchRecordAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseActivity;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.gujun.android.taggroup.TagGroup;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.search_back_btn)
    TextView mBackBtn;
    @BindView(R.id.search_change_word)
    TextView mChangeBtn;
    @BindView(R.id.search_input_et)
    EditText mSearchET;
    @BindView(R.id.search_tag_group)
    TagGroup mTagGroup;
    @BindView(R.id.search_del_record)
    ImageView mDelRecordBtn;
    @BindView(R.id.search_history)
    RecyclerView mHistoryRv;

    private SearchRecordAdapter historyAdapter;
    /**
     * Thirteen entries with one text listed twice; picking works by index, so both copies can
     * appear among the nine tags.
     */
    private List<String> hotWords = new ArrayList<>();
    private BookDatabase bookManager;
    private PageAccessLog statsHelper;
    private long duration;
    private String pageName;
    private long startTime;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        statsHelper = PageAccessLog.getInstance();
        hotWords.add("听说爱情回来过");
        hotWords.add("我的美女特工老婆");
        hotWords.add("至尊战神");
        hotWords.add("诱妻入室");
        hotWords.add("武道神尊");
        hotWords.add("逍遥医道");
        hotWords.add("都市之特种狂兵");
        hotWords.add("升官指南");
        hotWords.add("步步青云");
        hotWords.add("天龙策");
        hotWords.add("我的美女老师");
        hotWords.add("一路繁星");
        hotWords.add("武道神尊");

    }

    @Override
    protected void initView() {
        super.initView();
        // Nine distinct positions from hotWords; the change button draws a new set.
        mTagGroup.setTags(pickRandomItems(hotWords, 9));
        historyAdapter = new SearchRecordAdapter();
        mHistoryRv.setLayoutManager(new LinearLayoutManager(this));
        mHistoryRv.setAdapter(historyAdapter);
        bookManager = BookDatabase.getInstance();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tap draws a fresh random nine, so consecutive sets may overlap.
        mChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTagGroup.setTags(pickRandomItems(hotWords, 9));
            }
        });
        mTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                SearchResultActivity.start(SearchActivity.this, tag);
            }
        });
        mSearchET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                /**
                 * 点击软件盘上的“搜索”后
                 * 1.判断输入框是否为空
                 * 2.不为空进入搜索结果界面
                 * 3.为空提示输入
                 */
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    // Acting only on ACTION_UP makes one press, which is a down event then an up
                    // event, start a single search.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Trimming makes whitespace-only input count as empty, so "  " shows the
                        // toast instead of searching.
                        final String keyword = mSearchET.getText().toString().trim();
                        if (TextUtils.isEmpty(keyword)) {
                            ToastHelper.show("输入框为空，请输入");
                        } else {
                            SearchResultActivity.start(SearchActivity.this, keyword);
                            //友盟打点搜索
                            HashMap<String, String> searchMap = new HashMap<>();
                            // The typed keyword itself is sent as the event's attribute value.
                            searchMap.put("type", keyword);
                            MobclickAgent.onEvent(getBaseContext(), "Search", searchMap);
                        }
                    }
                    // Both the down and up Enter events are consumed so the text box does not
                    // handle Enter itself; other keys return false and are processed normally.
                    return true;
                } else {
                    return false;
                }
            }
        });

        mDelRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads from the database after deleting so the list shows exactly what remains
                // stored.
                bookManager.deleteAllSearchRecords();
                historyAdapter.refreshItems(bookManager.getSearchRecords());
            }
        });

        historyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's items as last set by refreshItems.
                SearchResultActivity.start(SearchActivity.this, historyAdapter.getItem(position).getSearchContent());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchActivity");
        // When stored history is null or empty, the adapter is not refreshed and keeps its
        // previous rows.
        List<SearchRecordBean> historyRecord = bookManager.getSearchRecords();
        if (historyRecord != null && historyRecord.size() > 0) {
            historyAdapter.refreshItems(bookManager.getSearchRecords());
        }
        pageName = "搜索界面";
        // Marks the start of the visit that onPause measures.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart; the duration below is in whole seconds by integer division, so a
        // 1,999 ms stay logs 1.
        MobclickAgent.onPageEnd("SearchActivity");
        /**
         * 页面停留时长计算   单位 秒
         */
        duration = (System.currentTimeMillis() - startTime) / 1000;
        statsHelper.logPageAccess(pageName, duration);
    }

    /**
     * Returns pickSize entries at distinct random positions, in draw order. A drawn index already
     * used decrements i so that slot is drawn again. With 13 items and pickSize 9, the ninth slot
     * repeats with chance 8/13 on each try but always ends because unused indices remain. pickSize
     * 0 gives an empty list. With fewer items than pickSize, the input list itself is returned
     * unshuffled, which also keeps the retry loop from running without end.
     */
    public static List pickRandomItems(List<String> items, int pickSize) {
        Random r = new Random();
        List pickSet = new ArrayList();
        List pickItemSet = new ArrayList();
        //总数小于pickSize
        if (items.size() < pickSize) {
            return items;
        }
        for (int i = 0; i < pickSize; i++) {
            //随机取一个可能重复
            int iPick = r.nextInt(items.size());
            // Indices are stored as strings, so contains must use the same "" + iPick form that
            // add uses.
            if (!pickSet.contains("" + iPick)) {
                //第一次
                pickSet.add("" + iPick);
                pickItemSet.add(items.get(iPick));
            } else {
                //重复一次，将i自减一次，重新获取
                i -= 1;
            }
        }
        return pickItemSet;
    }

}
