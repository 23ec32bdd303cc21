/*
 * Shows a horizontal RecyclerView strip of BMatterNews kind names in which at most one entry is
 * highlighted with its underline view and the main color. Taps are only reported through
 * OnListListener with the item and its position; the highlight moves only when the caller passes a
 * position to setSelectedPosition, which rebinds all rows.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.matter.BMatterNews;

import java.util.List;

public class MatterHListADapter extends RecyclerView.Adapter<MatterHListADapter.ViewHolder> {

    private List<BMatterNews> list;
    private OnListListener onListListener;
    private LayoutInflater inflater;
    private Context context;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public interface OnListListener{
        void onListAction(BMatterNews bMatterNews, int position);
    }

    public MatterHListADapter(Context context, List<BMatterNews> list, OnListListener onListListener)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.onListListener = onListListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.a_matter_horlist_item_text, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.text1 = (TextView) view.findViewById(R.id.text1);
        holder.v_lines = view.findViewById(R.id.v_lines);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both branches set visibility and color, so a recycled holder never keeps the previous
        // row's highlight.
        if (selectedPosition == position) {
            holder.v_lines.setVisibility(View.VISIBLE);
            holder.text1.setTextColor(context.getResources().getColor(R.color.MainColor));
        } else {
            holder.v_lines.setVisibility(View.GONE);
            holder.text1.setTextColor(context.getResources().getColor(R.color.common_text));
        }

        holder.text1.setText(list.get(position).KindName);

        // A new listener per bind captures this row's position; it stays correct because update
        // and setSelectedPosition rebind every visible row through notifyDataSetChanged.
        holder.text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onListListener.onListAction(list.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    /**
     * Replaces the list reference as given; selectedPosition is kept, so it may now mark a
     * different entry of the new list.
     */
    public void update(List<BMatterNews> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text1;
        public View v_lines;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
