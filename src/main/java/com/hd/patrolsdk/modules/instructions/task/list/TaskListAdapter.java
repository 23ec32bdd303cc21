/*
 * Shows task groups as an expandable list: each TaskGroupBean in mDataList becomes a
 * CheckedTextView header, and each of its TaskDetailBean children becomes an inflated task row.
 * Row binding picks the action button, status colour and handler line from the child's message
 * status. Confirming the action in a two-button dialog hands the bean to mTaskClickListener, while
 * tapping a row opens InstructionsDetailsActivity with the bean as JSON under "task_data". Callers
 * change mDataList in place, because group count and lookup read it directly.
 */
package com.hd.patrolsdk.modules.instructions.task.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.transform.GlideRoundCornersTransform;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.config.EventTypeMapping;
import com.hd.patrolsdk.modules.instructions.detail.view.InstructionsDetailsActivity;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskDetailBean;
import com.hd.patrolsdk.modules.instructions.task.bean.TaskGroupBean;
import com.hd.patrolsdk.ui.widget.recyclerview.BaseExpandableRecyclerViewAdapter;
import com.hd.patrolsdk.utils.camera.ScreenUtils;
import com.hd.patrolsdk.utils.time.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseExpandableRecyclerViewAdapter<TaskGroupBean, TaskDetailBean, TaskTimeViewHolder, TaskItemViewHolder> {

    public List<TaskGroupBean> mDataList = new ArrayList<>();
    /**
     * The listener keeps the context and uses it to start the detail screen, so it must be a
     * context that can start activities, such as an Activity.
     */
    public TaskListAdapter(final Context context) {

        setListener(new ExpandableRecyclerViewOnClickListener<TaskGroupBean, TaskDetailBean>() {

            // Group taps trigger no extra action here.
            @Override
            public void onGroupClicked(TaskGroupBean groupItem) {

            }

            @Override
            public void onChildClicked(TaskGroupBean groupItem, TaskDetailBean taskDetailBean) {
                //查看详情
                Intent intent = new Intent(context, InstructionsDetailsActivity.class);
                // The whole bean travels as JSON text, so the detail screen has to read the
                // "task_data" extra and parse it back into a TaskDetailBean.
                intent.putExtra("task_data", new Gson().toJson(taskDetailBean));
                context.startActivity(intent);
            }

            @Override
            public boolean onGroupLongClicked(TaskGroupBean groupItem) {
                return false;
            }

            @Override
            public boolean onInterceptGroupExpandEvent(TaskGroupBean groupItem, boolean isExpanding) {
                return false;
            }
        });
    }

    @Override
    public int getGroupCount() {
        // Group positions index straight into mDataList, so the list must not change without the
        // adapter being told.
        return mDataList.size();
    }

    @Override
    public TaskGroupBean getGroupItem(int groupIndex) {
        return mDataList.get(groupIndex);
    }

    @Override
    public TaskTimeViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // The header is built in code instead of from a layout, so its look is set entirely in
        // buildGroupView.
        return new TaskTimeViewHolder(buildGroupView(parent));
    }

    @Override
    public void onBindGroupViewHolder(TaskTimeViewHolder holder, TaskGroupBean group, boolean expand) {
        // This cast holds because onCreateGroupViewHolder always builds a CheckedTextView as the
        // item view.
        CheckedTextView checkedTextView = (CheckedTextView) holder.itemView;
        // A null or empty name leaves the text the recycled view last showed.
        if(group != null && !TextUtils.isEmpty(group.mName)){
            checkedTextView.setText(group.mName);
        }
        // The checked state comes from whether the group has any children, not from the expand
        // argument.
        checkedTextView.setChecked(group.isExpandable());
    }

    @Override
    public TaskItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout params from the XML root, which is why the
        // next line sets full width and wrap-content height.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_task,null,false);
        itemView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.WRAP_CONTENT));
        return new TaskItemViewHolder(itemView);
    }

    @Override
    public void onBindChildViewHolder(final TaskItemViewHolder holder, TaskGroupBean groupItem,final TaskDetailBean childItem) {
        // A null child leaves the recycled row showing its previous contents.
        if(childItem == null)return;
        final TextView task_operation = holder.itemView.findViewById(R.id.task_operation);
        final TextView task_status = holder.itemView.findViewById(R.id.task_status);
        task_status.setText(childItem.getStatusText());
        TextView task_transactor = holder.itemView.findViewById(R.id.task_transactor);
        ImageView imageView = holder.itemView.findViewById(R.id.task_img);
        // Glide shows the loading placeholder while the image loads. It shows the "none" thumbnail
        // when the URL is null or the load fails, and it applies the rounded-corner transform.
        Glide.with(holder.itemView.getContext()).load(childItem.getPicUrl()).centerCrop().placeholder(R.drawable.ic_thumbnail_loading).fallback(R.drawable.ic_thumbnail_none).error(R.drawable.ic_thumbnail_none).transform(new GlideRoundCornersTransform(4, 0)).into(imageView);
        TextView task_event = holder.itemView.findViewById(R.id.task_event);
        // The numeric event type is turned into a string key for the EventTypeMapping lookup.
        task_event.setText(EventTypeMapping.getEventModel(String.valueOf(childItem.getEventType())));
        TextView task_address = holder.itemView.findViewById(R.id.task_address);
        task_address.setText("地点：" + childItem.getEventAddr());
        TextView task_time = holder.itemView.findViewById(R.id.task_time);
        task_time.setText("时间：" + TimeUtils.timestamp2String(childItem.getEventTime()));

        // Status 1 gets the accept button, red status text and no handler line. Each branch sets
        // every view it touches, so a recycled row does not keep another status's button or
        // handler.
        if (childItem.getMsgStatus() == 1) {
            //点击确定
            task_operation.setText("接受任务");
            task_operation.setVisibility(View.VISIBLE);
            task_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the confirm button calls back; the cancel button gets a null listener.
                    AppDialog.confirmTwo(holder.itemView.getContext(),"确认接受任务？","取消","确认",null,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If no listener has been set, confirming does nothing.
                            if(mTaskClickListener != null){
                                mTaskClickListener.onClick(childItem);
                            }
                        }
                    }).show();
                }
            });
            task_status.setTextColor(Color.parseColor("#FF0707"));
            // INVISIBLE keeps the handler's space in the layout, and the text is cleared so a
            // recycled row shows no old name.
            task_transactor.setVisibility(View.INVISIBLE);
            task_transactor.setText("");
        } else if (childItem.getMsgStatus() == 2) {
            //用户id不一样
            if (!CurrentUserManager.get().getCurrentUser().getUserId().equals(childItem.getUserId())) {
                //点击确定
                task_operation.setText("转给我");
                // This branch runs only when the current user's id differs from the child's;
                // because the current id is the receiver of equals, a null child id counts as
                // different. The "转给我" button then offers the same confirm dialog and callback as
                // status 1.
                task_operation.setVisibility(View.VISIBLE);
                task_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDialog.confirmTwo(holder.itemView.getContext(),"确认接受任务？","取消","确认",null,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(mTaskClickListener != null){
                                    mTaskClickListener.onClick(childItem);
                                }
                            }
                        }).show();
                    }
                });
            } else {
                // When the task already belongs to the current user, no action is offered.
                task_operation.setVisibility(View.GONE);
            }
            // Status 2 uses orange and always shows the handler's name.
            task_status.setTextColor(Color.parseColor("#F87D21"));
            task_transactor.setText("处理人：" + childItem.getUserName());
            task_transactor.setVisibility(View.VISIBLE);
        } else {
            // Every other status hides the action button.
            task_operation.setVisibility(View.GONE);
            // Statuses 3 and 4 turn blue; any other value keeps whatever colour the recycled view
            // last had.
            if(childItem.getMsgStatus() == 3 ||childItem.getMsgStatus() == 4){
                task_status.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorBlue));
            }
            task_transactor.setText("处理人：" + childItem.getUserName());
            task_transactor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the header at 45dp tall with 20dp horizontal padding, centred text and the arrow
     * drawable on the right. It starts unchecked, and binding and TaskTimeViewHolder set the
     * checked state later.
     */
    private CheckedTextView buildGroupView(ViewGroup parent){
        CheckedTextView checkedTextView = new CheckedTextView(parent.getContext());
        checkedTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dipConvertPx(parent.getContext(), 45)));
        checkedTextView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.dialogConfirm));
        checkedTextView.setTextSize(13);
        checkedTextView.setGravity(Gravity.CENTER_VERTICAL);
        checkedTextView.setPadding(ScreenUtils.dipConvertPx(parent.getContext(), 20), 0, ScreenUtils.dipConvertPx(parent.getContext(), 20), 0);
        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_arrow_down_right, 0);
        checkedTextView.setChecked(false);
        checkedTextView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.white));
        return checkedTextView;
    }

    /**
     * Receives the bean after the user confirms an accept or transfer; TaskSearchListAdapter uses
     * the same type.
     */
    public interface ITaskItemClickListener{
        void onClick(TaskDetailBean bean);
    }

    /**
     * Starts as null and is set by callers; while it is null, confirming in the dialog has no
     * effect.
     */
    public ITaskItemClickListener mTaskClickListener;


}
