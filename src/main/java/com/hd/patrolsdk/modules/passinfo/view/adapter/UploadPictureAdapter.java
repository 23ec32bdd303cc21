/*
 * Shows up to four picked photos in a grid of tiles, followed by an "add" tile while fewer than
 * four are present. getItemCount, getItemViewType and onBindViewHolder share one rule: with n URLs
 * and n below 4, position n is the add tile and every other position is a photo. Binding loads
 * each local URL with Glide and records a matching Picture in mPictures, which feeds the
 * full-screen viewer when a photo is tapped. The add tile and the delete icons report to the host
 * listener, and the host calls addData to add a photo, while deleting goes through removeData;
 * both refresh the whole list.
 */
package com.hd.patrolsdk.modules.passinfo.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.transform.GlideRoundCornersTransform;
import com.hd.patrolsdk.modules.viewPiture.Picture;
import com.hd.patrolsdk.modules.viewPiture.ViewPictureActivity;
import com.hd.restful.model.releasepass.CheckPassInfoRequest;

import java.util.ArrayList;
import java.util.List;

public class UploadPictureAdapter extends RecyclerView.Adapter<UploadPictureAdapter.ViewHolder> {

    /**
     * View type codes: LAST_PICTURE is the add tile with no image views, NORMAL_PICTURE is a photo
     * tile with an image and a delete icon.
     */
    public static final int LAST_PICTURE = 0;
    public static final int NORMAL_PICTURE = 1;
    private Context mContext;
    private List<CheckPassInfoRequest.PicInfo> mUrlList = new ArrayList<>();
    /**
     * Viewer entries in the order they were first bound; a picture's index here is the start
     * position handed to the viewer.
     */
    protected List<Picture> mPictures = new ArrayList<>();
    private onItemClickInterface listen;
    /**
     * Photo type given at construction and passed back unchanged in addImage, so one host can tell
     * several adapters apart.
     */
    private short type;

    public UploadPictureAdapter(Context context, short photoType){
        this.mContext = context;
        this.type = photoType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if(viewType == LAST_PICTURE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_picture_add, parent, false);
        }else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_picture_normal, parent, false);
        }

        ViewHolder vh = new ViewHolder(v,viewType);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Same test as getItemViewType: with 2 URLs, position 2 is the add tile and takes the else
        // branch; with 4 URLs every position is a photo.
        if(!(mUrlList.size() < 4 && position == mUrlList.size())){
            // ivPic is only found for NORMAL_PICTURE holders, so add tiles skip the image work.
            if(holder.ivPic != null){
                Glide.with(mContext)
                        .load(mUrlList.get(position).localUrl)
                        .transform(new GlideRoundCornersTransform(7.5f))
                        .error(R.drawable.ic_pic_small)
                        .into(holder.ivPic);
                final Picture picture = new Picture(mUrlList.get(position).localUrl);
                picture.setType(Picture.TYPE.IMAGE);
                // Bound views are rebound repeatedly, so the contains check keeps each local URL
                // in mPictures once; entries are removed only in removeData.
                if (!mPictures.contains(picture)) {
                    mPictures.add(picture);
                }
                holder.ivPic.setOnClickListener(view->{
                    // The viewer gets a snapshot of mPictures taken at tap time, and the tapped
                    // thumbnail's drawable is cached under the same index it opens at.
                    Picture[] pictures = new Picture[mPictures.size()];
                    mPictures.toArray(pictures);
                    int pos = mPictures.indexOf(picture);
                    ViewPictureActivity.putCache(pos, holder.ivPic.getDrawable());
                    ViewPictureActivity.start(view, pos, true, pictures);
                });
            }
        }else {
            // The add tile only asks the listener for an image of this adapter's type; nothing is
            // added until the host calls addData.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listen != null){
                        listen.addImage(type);
                    }
                }
            });
        }
        // Delete removes the entry at the position this holder was bound with, then tells the
        // listener.
        if(holder.ivDelete != null){
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeData(position);
                    if(listen != null){
                        listen.removeImage();
                    }
                }
            });
        }


    }

    @Override
    public int getItemViewType(int position) {
        if(mUrlList.size() < 4 && position == mUrlList.size()){
            return LAST_PICTURE;
        }else {
            return NORMAL_PICTURE;
        }
    }

    @Override
    public int getItemCount() {
        // Examples: 0 URLs gives 1 item (only the add tile), 3 gives 4, and 4 gives 4 with no add
        // tile.
        if(mUrlList.size() < 4 ){
            return mUrlList.size() + 1;
        }else {
            return mUrlList.size();
        }

    }


    public void addData(CheckPassInfoRequest.PicInfo url) {
        // Once four photos are held, further calls are ignored without any signal to the caller.
        if(mUrlList.size() < 4){
            mUrlList.add(url);
            notifyDataSetChanged();
        }

    }

    public void removeData(int index) {

        // The URL is read before mUrlList.remove, so the matching viewer entry can be built and
        // dropped first.
        Picture removed = new Picture(mUrlList.get(index).localUrl);
        removed.setType(Picture.TYPE.IMAGE);
        mPictures.remove(removed);
        mUrlList.remove(index);
        notifyDataSetChanged();
    }

    public List<CheckPassInfoRequest.PicInfo> getData(){
        // Returns the adapter's own list, so changes made by the caller show up at the next
        // refresh.
        return mUrlList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        ImageView ivDelete;

        public ViewHolder(View itemView,int viewType) {
            super(itemView);
            // Add tiles leave both views null, which onBindViewHolder checks before use.
            if(viewType == NORMAL_PICTURE){
                ivPic = (ImageView) itemView.findViewById(R.id.upload_image);
                ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            }
        }
    }

    public interface onItemClickInterface{
        void addImage(short photoType);
        void removeImage();
    }

    public void setListen(onItemClickInterface listen){
        this.listen = listen;
    }
}
