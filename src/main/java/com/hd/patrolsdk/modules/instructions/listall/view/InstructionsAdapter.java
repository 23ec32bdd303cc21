/*
 * Shows tasks as a two-row outer list: row 0 holds the unfinished section and row 1 the finished
 * section. Each row has its own nested RecyclerView and SingleAdapter, built while that row binds.
 * Binding stores the nested RecyclerView in a field, so the setters work in two phases. Before
 * binding they only keep the new list. After binding they push it into the nested adapter, and
 * when an old list exists they diff the two by event id. Tapping a task opens the detail screen
 * for a result.
 */
package com.hd.patrolsdk.modules.instructions.listall.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.MultiAdapter;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.base.transform.GlideRoundCornersTransform;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.database.model.InsTask;
import com.hd.patrolsdk.modules.config.EventTypeMapping;
import com.hd.patrolsdk.modules.instructions.detail.view.InstructionsDetailsActivity;
import com.hd.patrolsdk.utils.ImageUtils;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.tencent.stat.StatService;

import java.util.List;

public class InstructionsAdapter extends MultiAdapter<Void> {
    /**
     * Backing lists for each section. Convert calls size() on them, so each must be non-null by
     * the time its row binds.
     */
    private List<InsTask> unFinishDatas;
    private List<InsTask> finishDatas;
    /**
     * Set only in convert, and null until the matching outer row binds. The setters use this to
     * tell whether a nested adapter is attached yet.
     */
    private RecyclerView unfinish_rv;
    private RecyclerView finish_rv;

    /**
     * Recreated each time its row binds, right before setAdapter, so each one points at the
     * adapter currently attached to its RecyclerView.
     */
    private SingleAdapter<InsTask> unFinishAdapter;
    private SingleAdapter<InsTask> finishAdapter;


    /**
     * The datas list goes to the base class, but getItemCount ignores its size. Neither task list
     * is checked for null here.
     */
    public InstructionsAdapter(List<Void> datas, List<InsTask> unFinishTask, List<InsTask> finishTask) {
        super(datas);
        this.unFinishDatas = unFinishTask;
        this.finishDatas = finishTask;

    }

    /**
     * Three paths. If the unfinished row has not bound yet, only the field changes and
     * initUnFinish picks it up later. If the previous list was null or empty, the nested adapter
     * gets the list and redraws everything. Otherwise DiffUtil computes item-level changes.
     * Example: old ids [a,b] and new ids [b,c] dispatch a removal of a and an insertion of c,
     * while b stays.
     */
    public void setUnFinishDatas(List<InsTask> unFinishTask) {
        if (unfinish_rv == null || unfinish_rv.getAdapter() == null) {
            this.unFinishDatas = unFinishTask;
        } else if (unFinishDatas == null || unFinishDatas.isEmpty()) {
            this.unFinishDatas = unFinishTask;
            unFinishAdapter.setData(unFinishTask);
            unfinish_rv.getAdapter().notifyDataSetChanged();
        } else {
            // The diff must be computed before the field is replaced, since the callback reads
            // both lists directly; the nested adapter is given the new list before the diff is
            // dispatched to it.
            DiffUtil.DiffResult result = getDiffResult(unFinishDatas, unFinishTask);
            this.unFinishDatas = unFinishTask;
            unFinishAdapter.setData(unFinishTask);
            result.dispatchUpdatesTo(unfinish_rv.getAdapter());
        }
    }

    /**
     * Same three-path update as setUnFinishDatas, applied to finish_rv and finishAdapter.
     */
    public void setFinishDatas(List<InsTask> finishTask) {
        if (finish_rv == null || finish_rv.getAdapter() == null) {
            this.finishDatas = finishTask;
        } else if (finishDatas == null || finishDatas.isEmpty()) {
            this.finishDatas = finishTask;
            finishAdapter.setData(finishTask);
            finish_rv.getAdapter().notifyDataSetChanged();
        } else {
            DiffUtil.DiffResult result = getDiffResult(finishDatas, finishTask);
            this.finishDatas = finishTask;
            finishAdapter.setData(finishTask);
            result.dispatchUpdatesTo(finish_rv.getAdapter());
        }
    }

    /**
     * Items are matched by event id through TextUtils.equals, so two null ids count as the same
     * item. Contents match only when the old item is non-null and equals the new one, so the
     * result depends on how InsTask defines equals. Move detection is on, so reordered ids arrive
     * as moves rather than as removals plus insertions.
     */
    private DiffUtil.DiffResult getDiffResult(final List<InsTask> oldList, final List<InsTask> newList) {
        return DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                // A null list counts as size zero. DiffUtil only asks about positions within these
                // sizes, so the item callbacks are never invoked against a null list.
                return oldList == null ? 0 : oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList == null ? 0 : newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return TextUtils.equals(oldList.get(oldItemPosition).getEventId(), newList.get(newItemPosition).getEventId());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                InsTask oldItem = oldList.get(oldItemPosition);
                InsTask newItem = newList.get(newItemPosition);
                if (oldItem != null && oldItem.equals(newItem)) {
                    return true;
                }
                return false;
            }
        }, true);
    }


    @Override
    public int getItemCount() {
        // The outer list always has exactly two rows, whatever the datas list holds, so
        // getItemLayoutId only sees positions 0 and 1.
        return 2;   //有未完成的任务就显示，没有就隐藏，反正有
    }

    @Override
    public int getItemLayoutId(Void data, int position) {
        // Position 0 is the unfinished section and position 1 the finished section. Any other
        // position throws at once.
        switch (position) {
            case 0:
                return R.layout.instructions_type_two;
            case 1:
                return R.layout.instructions_type_three;
            default:
                throw new IllegalArgumentException("no position " + position);
        }
    }


    @Override
    public void convert(final Void data, final BaseViewHolder holder, int layoutId) {
        // Each bind reassigns the RecyclerView field and builds a fresh nested adapter, which is
        // how later setter calls reach the views now on screen.
        if (layoutId == R.layout.instructions_type_two) {
            TextView tv_unfinish = holder.getView(R.id.tv_unfinish);
            unfinish_rv = holder.getView(R.id.unfinish_rv);
            // The header appears only when there are unfinished tasks. With an empty list it is
            // GONE, so its toggle below cannot be tapped.
            if (unFinishDatas.size() > 0) {
                tv_unfinish.setText(holder.getContext().getString(R.string.instructions_unfinish_num));
                tv_unfinish.setVisibility(View.VISIBLE);
            } else {
                tv_unfinish.setVisibility(View.GONE);
            }
            initUnFinish(holder.getContext());
            // Tapping the header flips the nested list between VISIBLE and GONE, reading its
            // current visibility on each tap.
            holder.setOnClickListener(R.id.tv_unfinish, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int visibility = holder.getView(R.id.unfinish_rv).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                    holder.setVisibility(R.id.unfinish_rv, visibility);
                }
            });
        } else if (layoutId == R.layout.instructions_type_three) {
            finish_rv = holder.getView(R.id.finish_rv);
            // With no finished tasks, the header keeps whatever text the layout defines; only a
            // non-empty list sets it.
            if (finishDatas.size() > 0) {
                TextView tv_finish = holder.getView(R.id.tv_finish);
                tv_finish.setText(R.string.instructions_has_finish_task);
            }
            initFinish(holder.getContext());
        }
    }

    /**
     * The nested adapter shares the unFinishDatas list object; a later setter hands it the new
     * list.
     */
    private void initUnFinish(final Context context) {
        // A new layout manager is set on every bind, together with the new adapter.
        unfinish_rv.setLayoutManager(new LinearLayoutManager(context));

        unFinishAdapter = new SingleAdapter<InsTask>(R.layout.instructions_task_item, unFinishDatas) {
            @Override
            public void convert(int position, final InsTask task, final BaseViewHolder holder) {

                // Null entries leave the recycled row showing whatever it was last bound to.
                if (task == null)
                    return;
                holder.setText(R.id.instructions_content, EventTypeMapping.getEventModel(task.getEventType()));
                String address = task.getEventAddr();
                if (!TextUtils.isEmpty(address)) {
                    address = address.trim();
                }
                holder.setText(R.id.instructions_time, TimeUtils.getFriendlyTimeSpanByNow2(task.getSendTime()));
                Log.d("xzw", "sendTime:" + task.getSendTime() + " sendMi:" + task.getSendTimeMillis());
                holder.setText(R.id.instructions_addr, address);
                final ImageView iv = holder.getView(R.id.instructions_img);
                final TextView tv_isfinish = holder.getView(R.id.tv_isFinish);
                holder.setText(R.id.tv_isFinish, R.string.instructions_unfinish);
                View view = holder.getView(R.id.finish_line);
                final ImageView imageView = holder.getView(R.id.instructions_video);
                // The video badge is reset to hidden for every row, so a recycled row from a video
                // task does not keep it.
                imageView.setVisibility(View.GONE);
                // Only the first comma-separated URL is shown. A picture takes priority over a
                // video, and the video icon is only made visible for a video task.
                if (task.getPicUrl() != null) {
                    String[] split = task.getPicUrl().split(",");
                    String url = split[0];
                    // Unfinished-task pictures skip Glide's disk cache, fall back to the no-photo
                    // image on error, and show a grey placeholder while loading.
                    Glide.with(holder.getContext()).load(url)
                            .centerCrop()
                            .transform(new GlideRoundCornersTransform(10))
                            .error(R.drawable.icn_no_photo)
                            .placeholder(R.drawable.border_radius_gray_place_holder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(iv);
                } else if (task.getVideoUrl() != null) {
                    String[] split = task.getVideoUrl().split(",");
                    String url = split[0];
                    String videoPath = null;
                    // A URL beginning with a backslash has its first four characters dropped
                    // before the thumbnail loads; any other URL is used unchanged.
                    if (url.startsWith("\\")) {
                        videoPath = url.substring(4);
                    } else {
                        videoPath = url;
                    }
                    ImageUtils.loadVideoScreenshot(holder.getContext(), videoPath, iv, 100, R.drawable.icn_no_video);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(holder.getContext())
                            .load(R.drawable.icn_no_photo)
                            .centerCrop()
                            .transform(new GlideRoundCornersTransform(10))
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(iv);
                }
                holder.setOnClickListener(R.id.handle_task, v -> handleTask(task, holder.getContext()));
                // The last position hides its divider. The index is checked against the outer
                // field, which each setter updates to the same list it gives the nested adapter.
                if (position == unFinishDatas.size() - 1) {
                    view.setVisibility(View.GONE);
                }

            }

            @Override
            public void onItemClick(View view, int position, InsTask itemInfo) {
                super.onItemClick(view, position, itemInfo);
                if (itemInfo == null)
                    return;
                StatService.trackCustomKVEvent(view.getContext(), "InstructionsAdapter_click", null);
                sendData(itemInfo, false, view.getContext());
            }
        };
        unfinish_rv.setAdapter(unFinishAdapter);
    }

    private void initFinish(Context context) {
        finish_rv.setLayoutManager(new LinearLayoutManager(context));

        finishAdapter = new SingleAdapter<InsTask>(R.layout.instructions_task_item, finishDatas) {

            @Override
            public void convert(int position, final InsTask task, BaseViewHolder holder) {
                if (task == null)
                    return;
                holder.setText(R.id.instructions_content, EventTypeMapping.getEventModel(task.getEventType()));
                String address = task.getEventAddr();
                if (!TextUtils.isEmpty(address)) {
                    address = address.trim();
                }
                holder.setText(R.id.instructions_addr, address);
                // A send time of 1 or less leaves the time view with whatever text it already
                // holds.
                if (task.getSendTime() > 1) {
                    holder.setText(R.id.instructions_time, TimeUtils.getFriendlyTimeSpanByNow2(task.getSendTime()));
                }
                final ImageView iv = holder.getView(R.id.instructions_img);
                final TextView tv_isfinish = holder.getView(R.id.tv_isFinish);
                holder.setText(R.id.tv_isFinish, R.string.instructions_finish);
                View view = holder.getView(R.id.finish_line);
                final ImageView imageView = holder.getView(R.id.instructions_video);
                imageView.setVisibility(View.GONE);
                if (task.getPicUrl() != null) {
                    String[] split = task.getPicUrl().split(",");
                    String url = split[0];
                    // Finished-task pictures use DiskCacheStrategy.RESULT, caching the transformed
                    // image, whereas the unfinished list uses NONE.
                    Glide.with(holder.getContext()).load(url)
                            .centerCrop()
                            .transform(new GlideRoundCornersTransform(10))
                            .error(R.drawable.icn_no_photo)
                            .placeholder(R.drawable.border_radius_gray_place_holder)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(iv);
                } else if (task.getVideoUrl() != null) {
                    String[] split = task.getVideoUrl().split(",");
                    String url = split[0];
                    String videoPath = null;
                    if (url.startsWith("\\")) {
                        videoPath = url.substring(4);
                    } else {
                        videoPath = url;
                    }
                    ImageUtils.loadVideoScreenshot(holder.getContext(), videoPath, iv, 100, R.drawable.icn_no_video);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(holder.getContext())
                            .load(R.drawable.icn_no_photo)
                            .centerCrop()
                            .transform(new GlideRoundCornersTransform(10))
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(iv);
                }
                // Hides the divider under the last finished row, using the same size check as the
                // unfinished list.
                if (position == finishDatas.size() - 1) {
                    view.setVisibility(View.GONE);
                }
                holder.setOnClickListener(R.id.handle_task, v -> handleTask(task, holder.getContext()));
            }

            @Override
            public void onItemClick(View view, int position, InsTask itemInfo) {
                super.onItemClick(view, position, itemInfo);
                sendData(itemInfo, true, view.getContext());
            }
        };
        finish_rv.setAdapter(finishAdapter);
    }

    /**
     * Shows a two-button confirm dialog built from string resources; no click callbacks are passed
     * to it.
     */
    private void handleTask(InsTask task, Context context) {
        AppDialog.confirmTwo(context, context.getString(R.string.confirm_to_accept_task),
                context.getString(R.string.cancel), context.getString(R.string.sure), null, null).show();
    }

    /**
     * The context must be an Activity, since it is cast before startActivityForResult; any other
     * context throws ClassCastException. The task travels as the "task_data" extra and the flag as
     * "isFinish". The result returns to that Activity's onActivityResult with request code 206.
     */
    private void sendData(InsTask task, boolean isFish, Context context) {
        Intent intent = new Intent(context, InstructionsDetailsActivity.class);
        intent.putExtra("isFinish", isFish);
        intent.putExtra("task_data", task);
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, 206);
    }

    /**
     * Same three-path update as setUnFinishDatas, so these tasks replace the unfinished section.
     */
    public void setTaskDatas(List<InsTask> tasks){
        if (unfinish_rv == null || unfinish_rv.getAdapter() == null) {
            this.unFinishDatas = tasks;
        } else if (unFinishDatas == null || unFinishDatas.isEmpty()) {
            this.unFinishDatas = tasks;
            unFinishAdapter.setData(tasks);
            unfinish_rv.getAdapter().notifyDataSetChanged();
        } else {
            DiffUtil.DiffResult result = getDiffResult(unFinishDatas, tasks);
            this.unFinishDatas = tasks;
            unFinishAdapter.setData(tasks);
            result.dispatchUpdatesTo(unfinish_rv.getAdapter());
        }
    }
}
