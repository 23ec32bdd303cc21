/*
 * Binds each InsTask into the shared task row layout: event type label, trimmed address, relative
 * send time, and a thumbnail. The thumbnail comes from the first picture URL, else a frame from
 * the first video URL, else a placeholder. The row's accept control opens a confirm dialog, and
 * tapping a row starts the detail screen for a result.
 */
package com.hd.patrolsdk.modules.instructions.listall.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.base.transform.GlideRoundCornersTransform;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.database.model.InsTask;
import com.hd.patrolsdk.modules.config.EventTypeMapping;
import com.hd.patrolsdk.modules.instructions.detail.view.InstructionsDetailsActivity;
import com.hd.patrolsdk.utils.ImageUtils;
import com.hd.patrolsdk.utils.app.TimeUtils;

import java.util.List;

/**
 * Flat single list of tasks using the same item layout. Every row is labelled unfinished, and
 * clicks open the detail screen with the finished flag set to false.
 */
public class InstructionsAdapterNew extends SingleAdapter<InsTask> {
    public InstructionsAdapterNew(List<InsTask> datas) {
        super(R.layout.instructions_task_item, datas);
    }

    @Override
    public void convert(int position, final InsTask task, BaseViewHolder holder) {
        // Null entries return early, leaving the recycled row as it was last bound.
        if (task == null)
            return;
        holder.setText(R.id.instructions_content, EventTypeMapping.getEventModel(task.getEventType()));
        String address = task.getEventAddr();
        if (!TextUtils.isEmpty(address)) {
            address = address.trim();
        }
        holder.setText(R.id.instructions_time, TimeUtils.getFriendlyTimeSpanByNow2(task.getSendTime()));
        holder.setText(R.id.instructions_addr, address);
        final ImageView iv = holder.getView(R.id.instructions_img);
        final TextView tv_isfinish = holder.getView(R.id.tv_isFinish);
        holder.setText(R.id.tv_isFinish, R.string.instructions_unfinish);
        View view = holder.getView(R.id.finish_line);
        final ImageView imageView = holder.getView(R.id.instructions_video);
        // The video badge is hidden first and shown again only on the video branch, so recycled
        // rows start clean.
        imageView.setVisibility(View.GONE);
        // Only the text before the first comma is loaded, and a picture takes priority over a
        // video. Picture loads bypass the disk cache and fall back to the no-photo image on error.
        if (task.getPicUrl() != null) {
            String[] split = task.getPicUrl().split(",");
            String url = split[0];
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
            // A URL beginning with a backslash loses its first four characters; any other URL is
            // passed through unchanged.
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
        // getDataSize() identifies the last row, whose divider is then hidden.
        if (position == getDataSize() - 1) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position, InsTask itemInfo) {
        super.onItemClick(view, position, itemInfo);
        sendData(itemInfo, false, view.getContext());
    }

    private void handleTask(InsTask task, Context context) {
        AppDialog.confirmTwo(context, context.getString(R.string.confirm_to_accept_task),
                context.getString(R.string.cancel), context.getString(R.string.sure), null, null).show();
    }

    /**
     * The context is cast to Activity, so rows must be inflated from an Activity context. The
     * result comes back to that Activity with request code 206.
     */
    private void sendData(InsTask task, boolean isFish, Context context) {
        Intent intent = new Intent(context, InstructionsDetailsActivity.class);
        intent.putExtra("isFinish", isFish);
        intent.putExtra("task_data", task);
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, 206);
    }

}
