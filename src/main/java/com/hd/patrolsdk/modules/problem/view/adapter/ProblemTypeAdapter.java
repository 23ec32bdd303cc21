/*
 * Shows one row per source or type, labelled with the Type's name, and reports the tapped name
 * through its own nested callback. That nested interface shadows the package-level one of the same
 * name inside this class.
 */
package com.hd.patrolsdk.modules.problem.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.modules.problem.model.Type;

import java.util.List;

public class ProblemTypeAdapter extends SingleAdapter<Type> {

    private Context mContext;
    private onItemClickInterface listen;

    public ProblemTypeAdapter(Context context, int layoutId, List<Type> datas) {
        super(layoutId, datas);
        mContext = context;
    }

    @Override
    public void convert(int position, final Type item, BaseViewHolder holder) {
        TextView tvType = (TextView) holder.getView(R.id.tv_type);
        tvType.setText(item.name);
        // The listener captures item at bind time, so a recycled row reports the name of its
        // newest item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listen != null) {
                    listen.onItemClick(item.name);
                }
            }
        });
    }

    public void setListen(onItemClickInterface listen) {
        this.listen = listen;
    }

    /**
     * Inside this class, this nested type is what listen and setListen refer to.
     */
    public interface onItemClickInterface {
        void onItemClick(String type);
    }
}
