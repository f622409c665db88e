/*
 * Displays a book's introduction in one TextView. initData reads the text from the arguments set
 * by newInstance, and setIntro replaces it later.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.base.BaseFragment;

public class PlayIntroFragment extends BaseFragment {
    private String intro;
    @BindView(R.id.play_book_intro)
    TextView mIntroTv;

    public static PlayIntroFragment newInstance(String intro) {
        Bundle args = new Bundle();
        args.putString("intro", intro);
        PlayIntroFragment fragment = new PlayIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_intro;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        intro = getArguments().getString("intro");
        mIntroTv.setText(intro);
    }

    /**
     * Writes straight to the bound view, so it works only after binding, while mIntroTv is set.
     */
    public void setIntro(String intro) {
        mIntroTv.setText(intro);
    }
}
