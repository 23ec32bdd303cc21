/*
 * Shows video thumbnails in a RecyclerView that seems to have no end. The constructor records the
 * screen size. Each bind stretches the image to screen width, loads the item's path through Glide
 * and sets the play icon to open VideoPlayActivity with that path. getItemCount reports
 * Integer.MAX_VALUE rows for non-empty data, and every lookup takes the position modulo the list
 * size, so the thumbnails repeat in a loop.
 */
package com.hd.patrolsdk.modules.camera.view.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.camera.beans.VideoPhotoBean;
import com.hd.patrolsdk.modules.camera.view.activity.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoViewAdapter extends RecyclerView.Adapter<VideoViewAdapter.RvViewHolder> {

    private List<VideoPhotoBean> mDatas;
    private final int height;
    private final int width;
    private Context mContext;

    public VideoViewAdapter(Context context, List<VideoPhotoBean> data) {
        mContext = context;
        // A null list becomes an empty one, so the isEmpty and size calls below always have a list
        // to work on.
        mDatas = data == null ? new ArrayList<>() : data;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        // Screen width in pixels, read once here; every thumbnail's width is set to this value.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public long getItemId(int position) {
        // Wraps the position before asking for an id, so with 3 items position 7 is treated as
        // position 1.
        return super.getItemId(position % mDatas.size());
    }

    @Override
    public RvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RvViewHolder(LayoutInflater.from(mContext).inflate(R.layout.vedio_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RvViewHolder holder, int position) {
        // The click listener below captures this adapter position as a final value.
        final int pos = holder.getAdapterPosition();

        ViewGroup.LayoutParams para = holder.video_image.getLayoutParams();
        para.width = width;
        holder.video_image.setLayoutParams(para);
        RequestManager manager = Glide.with(mContext);
        manager
                .load(mDatas.get(pos % mDatas.size()).getPath())
                .centerCrop()
                .error(R.drawable.ic_pic_big)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.video_image);
        holder.play_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Uses the same wrap as the image, so with 4 items a tap at position 10 plays item
                // 2.
                VideoPlayActivity.startActivity(mContext,mDatas.get(pos % mDatas.size()).getPath());
            }
        });
    }

    // Effectively endless list: positions wrap around the data
    @Override
    public int getItemCount() {
        // With no data the list has no rows, so onBindViewHolder never takes a modulo by zero.
        return mDatas.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    public class RvViewHolder extends RecyclerView.ViewHolder {
        ImageView play_icon;
        ImageView video_image;
        public RvViewHolder(View itemView) {
            super(itemView);
            play_icon = itemView.findViewById(R.id.play_icon);
            video_image= itemView.findViewById(R.id.video_image);
        }
    }
}
