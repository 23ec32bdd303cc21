/*
 * Lists CheckUserEntity items and binds each row's tv_select text to the entity's desc. There are
 * two constructors: one takes the context directly, the other reads it from the given RecyclerView
 * when that is non-null and keeps the view. A listener can be stored through setListen. convert
 * attaches no click handling and draws no selection state.
 */
package com.hd.patrolsdk.modules.check.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.modules.check.interfaces.ICheckUserSelectedListener;
import com.hd.patrolsdk.modules.check.model.CheckUserEntity;

import java.util.List;

/**
 * 选择人员的adapter
 */
public class MultiSeletedAdapter extends SingleAdapter<CheckUserEntity> {
    private Context context;
    private RecyclerView recyclerView;
    private ICheckUserSelectedListener listen;
    private int mSelectedPos = -1;


    public MultiSeletedAdapter(Context context, int layoutId, List<CheckUserEntity> datas) {
        super(layoutId, datas);
        this.context = context;
    }

    /**
     * A null recyclerView leaves both context and recyclerView null.
     */
    public MultiSeletedAdapter(RecyclerView recyclerView, int layoutId, List<CheckUserEntity> datas) {
        super(layoutId, datas);
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            context = recyclerView.getContext();
        }
    }

    @Override
    public void convert(int position, final CheckUserEntity selectedEntity, BaseViewHolder holder) {
        final TextView ivSelect = holder.getView(R.id.tv_select);

        ivSelect.setText(selectedEntity.desc);

    }


    public void setListen(ICheckUserSelectedListener listen) {
        this.listen = listen;
    }
}
