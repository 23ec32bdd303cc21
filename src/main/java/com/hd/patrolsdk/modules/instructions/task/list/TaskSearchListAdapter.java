/*
 * Binds TaskDetailBean items into a flat, ungrouped list, using the same per-status row rules as
 * TaskListAdapter. Confirming the accept or transfer dialog passes the bean to mTaskClickListener,
 * and tapping a row opens InstructionsDetailsActivity with the bean as JSON under "task_data". The
 * row listener is set directly in convert rather than through a group-level listener.
 */
package com.hd.patrolsdk.modules.instructions.task.list;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.base.transform.GlideRoundCornersTransform;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.config.EventTypeMapping;
import com.hd.patrolsdk.modules.instructions.detail.view.InstructionsDetailsActivity;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskDetailBean;
import com.hd.patrolsdk.utils.time.TimeUtils;

import java.util.List;

public class TaskSearchListAdapter extends SingleAdapter<TaskDetailBean>{

    /**
     * Reuses TaskListAdapter's callback type, so one handler can serve both adapters; it stays
     * null until a caller sets it.
     */
    public TaskListAdapter.ITaskItemClickListener mTaskClickListener;

    /**
     * The layout passed in must contain the task_operation, task_status, task_transactor,
     * task_img, task_event, task_address and task_time views that convert looks up.
     */
    public TaskSearchListAdapter(int layoutId, List<TaskDetailBean> data) {
        super(layoutId, data);
    }

    @Override
    public void convert(int viewType, final TaskDetailBean taskDetailBean, final BaseViewHolder holder) {
        // A null item leaves the recycled row showing its previous contents.
        if(taskDetailBean == null)return;
        final TextView task_operation = holder.itemView.findViewById(R.id.task_operation);
        final TextView task_status = holder.itemView.findViewById(R.id.task_status);
        task_status.setText(taskDetailBean.getStatusText());
        TextView task_transactor = holder.itemView.findViewById(R.id.task_transactor);
        ImageView imageView = holder.itemView.findViewById(R.id.task_img);
        // Glide shows a placeholder while the image loads, and the "none" thumbnail when the URL
        // is null or the load fails.
        Glide.with(holder.itemView.getContext()).load(taskDetailBean.getPicUrl()).centerCrop().placeholder(R.drawable.ic_thumbnail_loading).fallback(R.drawable.ic_thumbnail_none).error(R.drawable.ic_thumbnail_none).transform(new GlideRoundCornersTransform(4, 0)).into(imageView);
        TextView task_event = holder.itemView.findViewById(R.id.task_event);
        // The event type number is converted to a string key before the EventTypeMapping lookup.
        task_event.setText(EventTypeMapping.getEventModel(String.valueOf(taskDetailBean.getEventType())));
        TextView task_address = holder.itemView.findViewById(R.id.task_address);
        task_address.setText("地点：" + taskDetailBean.getEventAddr());
        TextView task_time = holder.itemView.findViewById(R.id.task_time);
        task_time.setText("时间：" + TimeUtils.timestamp2String(taskDetailBean.getEventTime()));

        // Status 1 shows the accept button with red status text and hides the handler line.
        if (taskDetailBean.getMsgStatus() == 1) {
            //点击确定
            task_operation.setText("接受任务");
            task_operation.setVisibility(View.VISIBLE);
            task_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the confirm button calls back; cancel is given a null listener.
                    AppDialog.confirmTwo(holder.itemView.getContext(),"确认接受任务？","取消","确认",null,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no listener set, confirming only closes the dialog.
                            if(mTaskClickListener != null){
                                mTaskClickListener.onClick(taskDetailBean);
                            }
                        }
                    }).show();
                }
            });
            task_status.setTextColor(Color.parseColor("#FF0707"));
            // INVISIBLE keeps the layout space, and clearing the text keeps a recycled row from
            // showing an old handler.
            task_transactor.setVisibility(View.INVISIBLE);
            task_transactor.setText("");
        } else if (taskDetailBean.getMsgStatus() == 2) {
            //用户id不一样
            if (!CurrentUserManager.get().getCurrentUser().getUserId().equals(taskDetailBean.getUserId())) {
                //点击确定
                task_operation.setText("转给我");
                // Shown only when the current user's id does not equal the item's user id, so a
                // null item id also counts as a different user.
                task_operation.setVisibility(View.VISIBLE);
                task_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDialog.confirmTwo(holder.itemView.getContext(),"确认接受任务？","取消","确认",null,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(mTaskClickListener != null){
                                    mTaskClickListener.onClick(taskDetailBean);
                                }
                            }
                        }).show();
                    }
                });
            } else {
                //隐藏
                task_operation.setVisibility(View.GONE);
            }
            // Status 2 uses orange and always names the handler, whoever that is.
            task_status.setTextColor(Color.parseColor("#F87D21"));
            task_transactor.setText("处理人：" + taskDetailBean.getUserName());
            task_transactor.setVisibility(View.VISIBLE);
        } else {
            // Statuses other than 1 and 2 never offer an action.
            task_operation.setVisibility(View.GONE);
            // Only 3 and 4 are recoloured blue; other values keep the colour left on the recycled
            // view.
            if(taskDetailBean.getMsgStatus() == 3 ||taskDetailBean.getMsgStatus() == 4){
                task_status.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorBlue));
            }
            task_transactor.setText("处理人：" + taskDetailBean.getUserName());
            task_transactor.setVisibility(View.VISIBLE);
        }
        // A fresh row listener is set on every bind so it always opens the bean currently bound to
        // this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看详情
                Intent intent = new Intent(holder.itemView.getContext(),InstructionsDetailsActivity.class);
                // The detail screen receives the whole bean as JSON and must parse the "task_data"
                // extra back.
                intent.putExtra("task_data",new Gson().toJson(taskDetailBean));
                holder.itemView.getContext().startActivity(intent);
            }
        });
    }
}
