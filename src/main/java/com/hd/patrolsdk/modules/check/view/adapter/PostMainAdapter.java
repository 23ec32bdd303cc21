/*
 * Binds post count summaries to rows, writing postType, count and postState as decimal strings, so
 * count 12 shows as "12". The item click override only delegates to SingleAdapter, so clicks
 * behave as in the base class.
 */
package com.hd.patrolsdk.modules.check.view.adapter;

import android.view.View;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.restful.model.check.list.PostMainCountEntity;

import java.util.List;

public class PostMainAdapter extends SingleAdapter<PostMainCountEntity> {

    public PostMainAdapter(int layoutId, List<PostMainCountEntity> datas) {
        super(layoutId, datas);
    }

    @Override
    public void convert(int position, PostMainCountEntity entity, BaseViewHolder holder) {
        holder.setText(R.id.post_type_tv, Integer.toString(entity.postType));
        holder.setText(R.id.post_count, Integer.toString(entity.count));
        holder.setText(R.id.post_state, Integer.toString(entity.postState));
    }

    @Override
    public void onItemClick(View view, int pos, PostMainCountEntity entity) {
        super.onItemClick(view, pos, entity);
    }
}
