/*
 * Binds each ApplyHandlerInfo to a list row that shows a numbered title, the role name and the
 * user's full name. Taps on the row become calls on a single OnApplyHandlerSelectListener. A tap
 * on the role text asks for a role, a tap on the user text asks for a user, and a tap on the
 * title's right drawable asks to delete the row. Each call gets the row position, and the owner of
 * the listener makes the list changes. Until a listener is set, these taps do nothing.
 */
package com.hd.patrolsdk.modules.paidservice.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.modules.paidservice.bean.ApplyHandlerInfo;
import com.hd.patrolsdk.ui.widget.textview.DrawableTextView;

import java.util.List;

/**
 * 多个处理人时，申请处理人列表的适配器
 */

public class ApplyHandlerAdapter extends SingleAdapter<ApplyHandlerInfo> {

    /**
     * Read when a click happens, not when the row is bound, so a listener set after binding still
     * gets taps from rows that are already shown.
     */
    private OnApplyHandlerSelectListener selectListener;

    public ApplyHandlerAdapter(int layoutResId, List<ApplyHandlerInfo> datas) {
        super(layoutResId, datas);
    }

    @Override
    public void convert(final int position, final ApplyHandlerInfo applyHandlerInfo, BaseViewHolder holder) {
        // Null entries are skipped, with no text or click handlers set.
        if (applyHandlerInfo == null){
            return;
        }

        // Numbering starts at one: position 0 shows 处理人1, position 2 shows 处理人3.
        holder.setText(R.id.title, String.format("处理人%d",position + 1));
        holder.setText(R.id.role_content, applyHandlerInfo.getRoleName());
        holder.setText(R.id.user_content, applyHandlerInfo.getFullName());
        // Each handler captures the position from this binding, so after a delete or insert the
        // rows must be rebound or callbacks report stale positions.
        holder.getView(R.id.role_content).setOnClickListener(new View.OnClickListener() {  // 选择角色
            @Override
            public void onClick(View v) {
                if (selectListener != null){
                    selectListener.onRequireRole(position);
                }
            }
        });
        holder.getView(R.id.user_content).setOnClickListener(new View.OnClickListener() {  // 选择用户
            @Override
            public void onClick(View v) {
                if (selectListener != null){
                    selectListener.onRequireUser(position);
                }
            }
        });
        ((DrawableTextView) holder.getView(R.id.title)).setDrawableClick(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onLeft(View v, Drawable drawable) {
            }

            @Override
            public void onRight(View v, Drawable drawable) {
                if (selectListener != null){
                    selectListener.deleteItem(position);
                }
            }
        });
    }

    public void setApplyHandlerSelectListener(OnApplyHandlerSelectListener listener){
        selectListener = listener;
    }

    /**
     * All three callbacks receive the adapter position of the row that was tapped.
     */
    public interface OnApplyHandlerSelectListener{
        void onRequireRole(int position);
        void onRequireUser(int position);
        void deleteItem(int position);
    }
}
