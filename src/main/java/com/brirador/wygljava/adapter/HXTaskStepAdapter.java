/*
 * Draws a task's steps as a numbered timeline. Each row shows the step name, status, formatted
 * operation date, operator and remark, plus a photo grid backed by a GridHttpImgAdapter when the
 * step has photo ids. The last position is treated as the current step, with a green number tag,
 * no connector below and an unindented divider; the first row shows a top spacer and no connector
 * above. Taps on a row, or on blank space in its photo grid, go to the listener set through
 * setOnItemClickListener.
 */
package com.brirador.wygljava.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.task.TaskStepE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.ClickableGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HXTaskStepAdapter extends ArrayAdapter<TaskStepE> {
    private Context context;
    private List<TaskStepE> lst;
    private LayoutInflater INFLATER;
    private GridHttpImgAdapter imgAdapter;
    private Map<Long, List<Long>> mapPhotoIDs = new HashMap<>();
    private FileTask fileTask;
    private Handler handler;

    private class ViewHolder {
        public FrameLayout fmlItem;
        public TextView txvStepName;
        public TextView txvStepStatusName;
        public TextView txvOpDate;
        public TextView txvOpUserName;
        public TextView txvOpRemark;
        public ClickableGridView gvPhotos;

        public TextView txvTag;
        public View viewTag1;
        public View viewTag2;
        public View viewDivider;
        public View viewTop;
    }

    public HXTaskStepAdapter(Context context, List<TaskStepE> lst, HttpTask httpTask) {
        super(context, 0, lst);
        INFLATER = LayoutInflater.from(context);
        this.context = context;
        this.lst = lst;

        handler = new Handler();
        fileTask = new FileTask(context, httpTask);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final TaskStepE item = getItem(position);
        // Inflates a new row on every call and ignores convertView, so the per-row listeners and
        // layout changes below never land on a row that belongs to another step.
        convertView = INFLATER.inflate(R.layout.basic_list_item_hx_task_step, parent, false);
        holder = new ViewHolder();
        convertView.setTag(R.layout.basic_list_item_hx_task_step, holder);
        holder.fmlItem = (FrameLayout) convertView.findViewById(R.id.fmlItem);
        holder.txvStepName = (TextView) convertView.findViewById(R.id.txvStepName);
        holder.txvStepStatusName = (TextView) convertView.findViewById(R.id.txvStepStatusName);
        holder.txvOpDate = (TextView) convertView.findViewById(R.id.txvOpDate);
        holder.txvOpUserName = (TextView) convertView.findViewById(R.id.txvOpUserName);
        holder.txvOpRemark = (TextView) convertView.findViewById(R.id.txvOpRemark);
        holder.gvPhotos = (ClickableGridView) convertView.findViewById(R.id.gvPhotos);
        holder.txvTag = (TextView) convertView.findViewById(R.id.txvTag);
        holder.viewTag1 = convertView.findViewById(R.id.viewTag1);
        holder.viewTag2 = convertView.findViewById(R.id.viewTag2);
        holder.viewDivider = convertView.findViewById(R.id.viewDivider);
        holder.viewTop = convertView.findViewById(R.id.viewTop);

        holder.txvStepName.setText(item.StepName);
        holder.txvStepStatusName.setText(item.StepStatusName);
        holder.txvOpDate.setText(DataUtils.getDateTimeFormatNormal(item.OpDate));
        holder.txvOpUserName.setText(item.OpUserName);
        holder.txvOpRemark.setText(item.OpRemark);
        // A null id list hides the grid. An empty list still gets an adapter, but the grid is made
        // invisible, and INVISIBLE keeps its space in the layout in both cases.
        if (item.PhotoIDs != null) {
            imgAdapter = new GridHttpImgAdapter(context, item.PhotoIDs);
            imgAdapter.setOnItemClickCommonListener(holder.gvPhotos);
            holder.gvPhotos.setAdapter(imgAdapter);
            holder.gvPhotos.setVisibility(item.PhotoIDs.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        } else {
            holder.gvPhotos.setVisibility(View.INVISIBLE);
        }


        // With 3 steps, position 2 is current: its tag turns green and its lower connector is
        // hidden, while positions 0 and 1 stay gray with both connectors except the hidden upper
        // one on row 0.
        boolean isCurr = position == lst.size() - 1;
        // Step numbers shown to the user start at 1.
        holder.txvTag.setText((position + 1) + "");
        holder.txvTag.setBackgroundResource(isCurr ? R.drawable.fitment_reorganize_follow_tag_green : R.drawable.fitment_reorganize_follow_tag_gray);
        // The first row has no step above it, so its upper connector is hidden.
        holder.viewTag1.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.viewTag2.setVisibility(isCurr ? View.INVISIBLE : View.VISIBLE);

        FrameLayout.LayoutParams lpl = (FrameLayout.LayoutParams) holder.viewDivider.getLayoutParams();
        // Every row except the last gets a divider indent of 40dp, converted to pixels by dp2px;
        // the last row gets no indent.
        lpl.setMargins(Utils.dp2px(context, isCurr ? 0 : 40), 0, 0, 0);
        holder.viewDivider.setLayoutParams(lpl);
        // GONE rather than INVISIBLE, so rows other than the first take no space for the spacer.
        holder.viewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        holder.fmlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; without one, row taps do nothing.
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

        // A touch on empty space in the photo grid is turned into a click on the row, so the row
        // stays tappable where the grid covers it.
        holder.gvPhotos.setOnTouchBlankPositionListener(new ClickableGridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlank(MotionEvent motionEvent) {
                holder.fmlItem.performClick();
            }
        });

        return convertView;
    }

    public interface OnClickListener {
        void onClick(int position);
    }

    /**
     * Read at tap time, not at bind time, so it can be set or replaced after rows are already
     * shown.
     */
    private OnClickListener listener;

    public void setOnItemClickListener(OnClickListener listener) {
        this.listener = listener;
    }

}
