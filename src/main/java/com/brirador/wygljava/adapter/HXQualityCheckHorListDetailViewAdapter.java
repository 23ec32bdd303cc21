/*
 * Shows check contents as a horizontal tab strip in a RecyclerView, where the tab at pos is drawn
 * as selected (red text, bottom marker, tab background) and the rest are plain. A tap does not
 * move the highlight itself: it reports the tapped index to the SelPos callback, and the highlight
 * moves only when update is called with a new index, which redraws every item.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckContent;

import java.util.ArrayList;
import java.util.List;

public class HXQualityCheckHorListDetailViewAdapter extends RecyclerView.Adapter<HXQualityCheckHorListDetailViewAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<HxCheckContent> hxCheckContentList = new ArrayList<>();
    private Context context;
    private SelPos selPos;
    /**
     * Index of the highlighted tab; starts on the first item.
     */
    private int pos = 0;

    public HXQualityCheckHorListDetailViewAdapter(Context context, List<HxCheckContent> hxCheckContentList, SelPos selPos) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.hxCheckContentList = hxCheckContentList;
        this.selPos = selPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
        View view = inflater.inflate(R.layout.a_hx_quality_check_detail_horlistview_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        vh.bottom_img = (ImageView) view.findViewById(R.id.bottom_img);
        vh.bg_LL = (LinearLayout) view.findViewById(R.id.bg_LL);
        vh.txtName = (TextView) view.findViewById(R.id.txtName);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Both branches set text color, marker and background, because a recycled holder may still
        // carry the other state.
        if (i == pos) {
            viewHolder.txtName.setTextColor(context.getResources().getColor(R.color.hxred));
            viewHolder.bottom_img.setVisibility(View.VISIBLE);
            viewHolder.bg_LL.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hx_quality_check_list_item_type_bg));
        } else {
            viewHolder.txtName.setTextColor(context.getResources().getColor(R.color.common_text));
            viewHolder.bottom_img.setVisibility(View.INVISIBLE);
            viewHolder.bg_LL.setBackgroundResource(R.color.white);
        }
        viewHolder.txtName.setText(hxCheckContentList.get(i).CheckContent);
        // The bound index is kept in the view's tag and read back on click, so a reused holder
        // reports the position of its latest bind.
        viewHolder.bg_LL.setTag(i);
        viewHolder.bg_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selPos.Pick((Integer) view.getTag());
            }
        });
    }


    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public int getItemCount() {
        return hxCheckContentList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bottom_img;
        LinearLayout bg_LL;
        TextView txtName;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Redraws all items, since both the previously selected tab and the new one change.
     */
    public void update(int pos) {
        this.pos = pos;
        this.notifyDataSetChanged();
    }

    /**
     * Receives the index of the tapped tab.
     */
    public interface SelPos {
        void Pick(int pos);
    }
}
