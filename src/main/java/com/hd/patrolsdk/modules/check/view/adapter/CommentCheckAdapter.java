/*
 * Binds each comment awaiting audit to a list row and turns taps on its agree and disagree buttons
 * into audit decisions. A row shows the comment text, its author, the post's accName, the post
 * text, an optional theme, the creation time and the first post image. Both buttons share one
 * click listener that calls checkComment with true or false. checkComment forwards the comment
 * uuid and the audit level fixed at construction to the callback registered through
 * setCheckCommentInterface. If no callback is registered, taps do nothing.
 */
package com.hd.patrolsdk.modules.check.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.ui.widget.RatioImageView;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.restful.model.check.list.AuditResponse;
import com.hd.restful.model.check.list.CommentListResponse;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 评论审核的适配器
 */

public class CommentCheckAdapter extends SingleAdapter<CommentListResponse.Data> {

    /**
     * Shared by every row to render createTime as month-day hour:minute, e.g. 03-05 14:07.
     */
    SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
    private iCheckComment checkCommentInterface;
    /**
     * Set only by the constructor and copied unchanged into every checkComment callback.
     */
    private int auditLevel;

    public CommentCheckAdapter(int layoutId, List<CommentListResponse.Data> datas, int auditLevel) {
        super(layoutId, datas);
        this.auditLevel = auditLevel;
    }

    @Override
    public void convert(int position, final CommentListResponse.Data data, BaseViewHolder holder) {
        TextView tvTime = holder.getView(R.id.time);
        final TextView postTheme = holder.getView(R.id.post_theme);

        holder.setText(R.id.tv_comment_content, data.commentContent);
        holder.setText(R.id.user_name, data.commentUserName);
        holder.setText(R.id.post_name, data.accName);
        holder.setText(R.id.post_content, data.postContent);
        // Sets the theme when present and clears it otherwise, so a recycled row shows no stale
        // theme text.
        if (!TextUtils.isEmpty(data.themeName)) {
            postTheme.setText(new StringBuffer("#").append(data.themeName).append("#").toString());
        } else {
            postTheme.setText("");
        }
        tvTime.setText(TimeUtils.millis2String(data.createTime, format));

        final RatioImageView picture = holder.getView(R.id.photo);
        // Only the first image is shown. A null or empty list hides the view, so a recycled row
        // does not keep a previous image.
        if (data.getRealPostImages() == null || data.getRealPostImages().isEmpty()) {
            picture.setVisibility(View.GONE);
        } else {
            picture.setVisibility(View.VISIBLE);
            Glide.with(holder.getContext()).load(data.getRealPostImages().get(0).imageUrl)
                    .into(picture);
        }

        // One listener serves both buttons and tells them apart by view id. It captures the item
        // bound at this time, so a tap reports the comment the row was last bound to.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (R.id.btn_agree == v.getId()) {
                    checkComment(data, true);
                } else if (R.id.btn_disagree == v.getId()) {
                    checkComment(data, false);
                }
            }
        };
        holder.setOnClickListener(R.id.btn_agree, listener);
        holder.setOnClickListener(R.id.btn_disagree, listener);
    }

    /**
     * state is true for agree and false for disagree. With no callback set, the decision is
     * dropped.
     */
    private void checkComment(CommentListResponse.Data data, boolean state) {
        if (checkCommentInterface == null) {
            return;
        }
        checkCommentInterface.checkComment(data.uuid, state, this.auditLevel);
    }


    public void setCheckCommentInterface(iCheckComment checkCommentInterface) {
        this.checkCommentInterface = checkCommentInterface;
    }

    /**
     * Implemented by the host to act on a decision. It receives the comment uuid, the agree flag
     * and the adapter's auditLevel.
     */
    public interface iCheckComment {
        void checkComment(String uuid, boolean state, int auditLevel);
    }
}
