/*
 * Shows one reply under a review as the author's nickname, an optional reply-to target and the
 * reply text, using the item_reply_content layout. bindViews caches the four views once. bindData
 * sets text and visibility on every bind, since ReplyContentAdapter may reuse a holder for another
 * reply, and onAttach does nothing.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.view.View;
import android.widget.TextView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.ReplyBean;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;

public class ReplyContentHolder extends BaseItemViewHolder<ReplyBean> {

    private TextView authorView;
    private TextView signView;
    private TextView reviewView;
    private TextView contentView;


    @Override
    public void bindViews() {
        authorView = findView(R.id.reply_author_tv);
        signView = findView(R.id.reply_sign_tv);
        reviewView = findView(R.id.reply_review_tv);
        contentView = findView(R.id.reply_content_tv);
    }

    @Override
    public void bindData(ReplyBean object, int position) {
        authorView.setText(object.getAuthorNickname());
        // Only a reply to another reply shows its target
        if (object.getReplyToAuthorId() != null && !object.getReplyToAuthorId().equals("")) {
            // Both the sign and the target name appear together, so they are always shown or
            // hidden as a pair.
            signView.setVisibility(View.VISIBLE);
            reviewView.setVisibility(View.VISIBLE);
            reviewView.setText(object.getReplyToAuthorNickname());
        } else {
            // Setting GONE here is needed because a reused holder may still show a target from an
            // earlier reply.
            signView.setVisibility(View.GONE);
            reviewView.setVisibility(View.GONE);
        }
        // The content is prefixed with a full-width colon, so "hi" shows as "：hi".
        contentView.setText("："+object.getContent());
    }

    @Override
    public void onAttach(int position) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_reply_content;
    }
}
