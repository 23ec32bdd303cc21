/*
 * A list like ProblemAdapter's with one open row at a time, used for search results. Each
 * occurrence of the search key in a title is drawn darker than the rest of the title. bindData
 * reads key only when a row is bound, so setKey must come before binding, or the rows must be
 * rebound afterward, for the highlights to match. Colors are set on every bind so recycled views
 * do not keep stale styling.
 */
package com.hd.patrolsdk.modules.problem.view.adapter;

import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.model.problem.ProblemDB;
import com.hd.patrolsdk.modules.problem.interfaces.onItemClickInterface;
import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hd.patrolsdk.ui.adapter.AbsGenericAdapter;

public class ProblemSearchAdapter extends AbsGenericAdapter<ProblemDB, ViewDataBinding> {

    /**
     * -1 means no row is open; otherwise it is the open row's position.
     */
    private int mSelectedPos = -1;
    /**
     * Empty by default, which turns highlighting off; TextUtils.isEmpty also treats null as empty.
     */
    private String key = "";
    private onItemClickInterface listen;

    @Override
    protected int layoutId(int viewType) {
        return R.layout.item_question_database_layout;
    }

    @Override
    protected int variableId() {
        return 0;
    }

    @Override
    protected void onItemClick(GenericViewHolder<ProblemDB, ViewDataBinding> holder, ProblemDB data) {

    }

    @Override
    protected void bindData(final GenericViewHolder<ProblemDB, ViewDataBinding> holder, final ProblemDB data, final int position) {
        super.bindData(holder, data, position);
        final RelativeLayout llTitle = (RelativeLayout) holder.getView(R.id.rl_title);
        final TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        final TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        final RelativeLayout rlContent = (RelativeLayout) holder.getView(R.id.rl_content);
        final Button detail = (Button) holder.getView(R.id.detail);
        final TextView copy = (TextView) holder.getView(R.id.copy);
        // 默认字体颜色;
        tvTitle.setTextColor(0xff999999);
        if (!TextUtils.isEmpty(key)){
            tvTitle.setText(stringToSpan(data.getTitle(), key));
        }else {
            tvTitle.setText(data.getTitle());
        }
        // Content color is reset on each bind so recycled views match.
        tvContent.setTextColor(0xff505050);
        tvContent.setText(data.getContent());
        // Both branches set every flag because the holder may come from an open row.
        if (position == mSelectedPos) {
            detail.setSelected(true);
            llTitle.setSelected(true);
            rlContent.setVisibility(View.VISIBLE);
        } else {
            detail.setSelected(false);
            llTitle.setSelected(false);
            rlContent.setVisibility(View.GONE);
        }

        llTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing needs both selected state and visible content; a mismatch ignores the
                // click.
                if (view.isSelected() && rlContent.getVisibility() == View.VISIBLE) {
                    view.setSelected(false);
                    detail.setSelected(false);
                    rlContent.setVisibility(View.GONE);
                    // Only this path changes single-line mode; bindData leaves it as the view had
                    // it.
                    tvTitle.setSingleLine(true);
                    mSelectedPos = -1;
                } else if (!view.isSelected() && rlContent.getVisibility() == View.GONE) {
                    // Rebinds the previously open row so it renders closed before this one opens.
                    notifyItemChanged(mSelectedPos);
                    view.setSelected(true);
                    detail.setSelected(true);
                    rlContent.setVisibility(View.VISIBLE);
                    tvTitle.setSingleLine(false);
                    mSelectedPos = position;

                }
            }
        });
        // Same toggle as the title bar, without touching the title's line mode.
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected() && rlContent.getVisibility() == View.VISIBLE) {
                    v.setSelected(false);
                    llTitle.setSelected(false);
                    rlContent.setVisibility(View.GONE);
                    mSelectedPos = -1;
                } else if (!v.isSelected() && rlContent.getVisibility() == View.GONE) {
                    notifyItemChanged(mSelectedPos);
                    v.setSelected(true);
                    llTitle.setSelected(true);
                    rlContent.setVisibility(View.VISIBLE);
                    mSelectedPos = position;
                }
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the displayed content text, not the highlighted title.
                String text = tvContent.getText().toString();
                if (listen != null)
                    listen.onCopyContent(text);
            }
        });
    }

    /**
     * Existing rows keep their old highlighting until they are rebound.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setListen(onItemClickInterface listen) {
        this.listen = listen;
    }

    /**
     * Scans with indexOf starting at i. Each match is colored from its start to start +
     * key.length, and scanning resumes after it, so matches never overlap. Example: title "abab
     * ab" with key "ab" gets spans 0–2, 2–4 and 5–7. Matching is case-sensitive. key must be
     * non-empty; the caller guards this with TextUtils.isEmpty.
     */
    public CharSequence stringToSpan(CharSequence charSequence, String key) {
        //处理文字颜色,
        SpannableStringBuilder spannable = new SpannableStringBuilder(charSequence);
        int i = 0;
        while (i < charSequence.length()) {
            if (charSequence.toString().indexOf(key, i) != -1) {
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), charSequence.toString().indexOf(key, i), charSequence.toString().indexOf(key, i) + key.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Jumping past each match moves i forward; once no match remains, i jumps to the
                // length and the loop ends.
                i = charSequence.toString().indexOf(key, i) + key.length();
            } else {
                i = charSequence.length();
            }
        }
        return spannable;
    }
}
