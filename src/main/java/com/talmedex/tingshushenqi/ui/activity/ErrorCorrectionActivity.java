/*
 * Runs the screen where a user reports an error in a book's content. Tapping the problem row opens
 * ErrorChoiceActivity for a result, and the returned text replaces the placeholder in mErrorTv. A
 * radio group chooses between the whole book and a single chapter, and the chapter field and its
 * area are wired to select the chapter option. Submitting requires a chosen problem, sends the
 * problem, chapter and description as an analytics event, and closes the screen. onResume and
 * onPause time each visit and report its length in seconds to the shared page-access tracker.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.base.BaseActivity;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.utils.ToastHelper;

import java.util.HashMap;

public class ErrorCorrectionActivity extends BaseActivity {
    /**
     * Shared tracker fetched in initData; onPause reports each visit to it.
     */
    private PageAccessLog tracker; //页面统计
    private String pageName;
    /**
     * Wall-clock millis stored by each onResume, so every resume starts a fresh interval for
     * onPause to measure.
     */
    private long startTime;
    /**
     * Visit length in whole seconds. Integer division drops the remainder, so 12,500 ms is logged
     * as 12.
     */
    private long duration;

    @BindView(R.id.ec_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.ec_error_choice)
    RelativeLayout mChoiceErrorBtn;
    @BindView(R.id.ec_error_tv)
    TextView      mErrorTv;
    @BindView(R.id.error_choice_chapter_rg)
    RadioGroup    mChoiceChapterRg;
    @BindView(R.id.error_rb_all_chapter)
    RadioButton   mAllChapterRb;
    @BindView(R.id.error_rb_choice_chapter)
    RadioButton   mChoiceChapterRb;
    @BindView(R.id.error_choice_chapter_area)
    LinearLayout  mChoiceChapterArea;
    @BindView(R.id.error_chapter_et)
    EditText      mErrorChapterEt;
    @BindView(R.id.error_content)
    EditText      mErrorContent;
    @BindView(R.id.error_report_btn)
    RelativeLayout mReportBtn;

    @Override
    protected int getLayoutId(){
        return R.layout.activity_error_correction;
    }

    @Override
    protected void initData(Bundle savedInstanceState){
        super.initData(savedInstanceState);
         tracker = PageAccessLog.getInstance();

    }

    @Override
    protected void initListeners(){
        super.initListeners();
        mBackBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                finish();
            }
        });
        mChoiceErrorBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Intent intent = new Intent(ErrorCorrectionActivity.this, ErrorChoiceActivity.class);
                // Request code 1 must match the case in onActivityResult, which copies the chosen
                // problem into mErrorTv.
                startActivityForResult(intent, 1);
            }
        });

        //选择整本书纠错时收起键盘
        mAllChapterRb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputMethodManager != null){
                    // The decor view's window token is used, so the keyboard hides whichever view
                    // currently holds focus.
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Dropping focus lets a later tap on the chapter field gain focus again. That
                // fires the focus listener below and reselects the chapter option.
                mErrorChapterEt.clearFocus();
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "整本书");
                MobclickAgent.onEvent(getBaseContext(), "Contentcorrection", map);
            }
        });

        //输入章节时同时选中章节错误
        mChoiceChapterRb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Selecting through the group rather than the button keeps the whole-book and
                // chapter options mutually exclusive.
                mChoiceChapterRg.clearCheck();
                mChoiceChapterRg.check(R.id.error_rb_choice_chapter);
            }
        });

        mChoiceChapterArea.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                mChoiceChapterRg.clearCheck();
                mChoiceChapterRg.check(R.id.error_rb_choice_chapter);
            }
        });

        mErrorChapterEt.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus){
                // Only gaining focus selects the chapter option; losing focus leaves the selection
                // as it is.
                if(hasFocus){
                    mChoiceChapterRg.clearCheck();
                    mChoiceChapterRg.check(R.id.error_rb_choice_chapter);
                }
            }
        });

        mReportBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // mErrorTv shows its placeholder until onActivityResult sets a choice, so that
                // text means no problem was picked.
                if(mErrorTv.getText().toString().equals("请选择问题")){
                    ToastHelper.show("请先选择遇到的问题");
                }else{
                    ToastHelper.show("提交成功");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "提交反馈");
                    map.put("problem", mErrorTv.getText().toString());
                    // The typed chapter is wrapped in 第…章, so "12" becomes 第12章; the field's text
                    // is sent exactly as typed.
                    map.put("chapter", "第" + mErrorChapterEt.getText().toString() + "章");
                    map.put("content", mErrorContent.getText().toString());
                    // The report leaves the screen only as this analytics event, and the screen
                    // closes right after it.
                    MobclickAgent.onEvent(getBaseContext(), "Contentcorrection", map);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        switch(requestCode){
            case 1:
                // A cancelled chooser leaves the current problem text unchanged.
                if(resultCode == RESULT_OK){
                    mErrorTv.setText(data.getStringExtra("msg"));
                }
                break;
        }

    }
    @Override
    protected void onResume(){
        super.onResume();
        pageName = "书籍纠错";
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause(){
        super.onPause();
        duration = (System.currentTimeMillis() - startTime) / 1000;
        tracker.logPageAccess(pageName, duration);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back finishes the screen directly; any other key goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }
}
