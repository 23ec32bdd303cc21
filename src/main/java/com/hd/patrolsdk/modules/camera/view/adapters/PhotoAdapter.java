/*
 * Backs a four-column grid of photos and videos. Each cell shows a thumbnail loaded by Glide, and
 * video cells also show a duration label and a video icon. An optional camera tile can be put at
 * index 0 and is drawn as its own view type. In select mode 1, tapping a photo toggles its path in
 * a shared selection list up to a maximum count, and tapping a video opens VideoEditActivity
 * unless photos are already selected. Separate image and video lists can be set for lookups such
 * as getRealPosition.
 */
package com.hd.patrolsdk.modules.camera.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.camera.beans.VideoPhotoBean;
import com.hd.patrolsdk.modules.camera.view.activity.VideoEditActivity;
import com.hd.patrolsdk.utils.app.OtherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * photo adapter
 *
 */
public class PhotoAdapter extends BaseAdapter {

    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PHOTO = 1;
    private List<VideoPhotoBean> mDatas;
    private Context mContext;

    private boolean mIsShowCamera = false;

    // selected mode
    private int mSelectMode = 0;

    private int mMaxNum = 9;

    // store the selected photos
    private List<String> mSelectedPhotos;

    private int mWidth;
    private int mHeight;

    private PhotoClickCallBack mCallBack;
    private List<VideoPhotoBean> mImageDatas;
    private List<VideoPhotoBean> mVideoDatas;
    String pathUrl;

    public interface PhotoClickCallBack {
        void onPhotoClick();
    }

    public PhotoAdapter(Context context, List<VideoPhotoBean> datas) {
        this.mDatas = datas;
        this.mContext = context;

        // 选择图片模式的时候算出需要缩放的尺寸, 4列
        mWidth = ((OtherUtils.getWidthInPx(mContext) - OtherUtils.dip2px(mContext, 3 * 2)) / 4 );
        // mWidth is the screen width minus 6dp of spacing, split into 4 columns by integer
        // division. On a 1080px screen at density 3 that is (1080 - 18) / 4 = 265, and mHeight
        // then truncates 265 * 0.92 to 243.
        mHeight = (int) (mWidth * 0.92);

    }

    /**
     * Both of these setters store an empty list in place of null, so getRealPosition can loop over
     * mVideoDatas without a null check.
     */
    public void setmImageDatas(List<VideoPhotoBean> mImageDatas) {
        if (mImageDatas == null) {
            this.mImageDatas = new ArrayList<>();
        } else {
            this.mImageDatas = mImageDatas;
        }
    }

    public void setmVideoDatas(List<VideoPhotoBean> mVideoDatas) {
        if (mVideoDatas == null) {
            this.mVideoDatas = new ArrayList<>();
        } else {
            this.mVideoDatas = mVideoDatas;
        }
    }

    @Override
    public int getViewTypeCount() {
        // With two view types, the list only hands getView a recycled view of the same type, so
        // the camera tile and photo cells never swap layouts.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only an entry flagged isCamera gets the camera type. The null item returned for an empty
        // list falls through to the photo type.
        if (getItem(position) != null && getItem(position).isCamera()) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PHOTO;
        }

    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public VideoPhotoBean getItem(int position) {
        if (mDatas != null && mDatas.size() != 0) {
            return mDatas.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return mDatas.get(position).getId();
    }

    public void setDatas(List<VideoPhotoBean> datas) {
        this.mDatas = datas;
    }

    public boolean isShowCamera() {
        return mIsShowCamera;
    }

    /**
     * Each call with true inserts another placeholder bean at index 0 of the current list, so two
     * calls add two camera tiles. A later setDatas replaces the list with one that has no tile.
     */
    public void setIsShowCamera(boolean isShowCamera) {
        this.mIsShowCamera = isShowCamera;
        if (mIsShowCamera) {
            VideoPhotoBean photo = new VideoPhotoBean(null, false);
            photo.setIsCamera(true);
            mDatas.add(0, photo);
        }
    }

    public void setMaxNum(int maxNum) {
        this.mMaxNum = maxNum;
    }

    public void setPhotoClickCallBack(PhotoClickCallBack callBack) {
        this.mCallBack = callBack;
    }

    public List<String> getmSelectedPhotos() {
        return mSelectedPhotos;
    }

    /**
     * Mode 1 turns on selection in getView. The given list is kept by reference and changed in
     * place by clicks, and null starts an empty selection.
     */
    public void setSelectMode(int mode, List<String> selectPhotos) {
        mSelectMode = mode;
        if (selectPhotos == null) {
            mSelectedPhotos = new ArrayList<>();
        } else {
            mSelectedPhotos = selectPhotos;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        // The camera tile is inflated fresh on every call, without using convertView. Its tag is
        // cleared so it carries no holder.
        if (getItemViewType(position) == TYPE_CAMERA) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_camera_layout, parent, false);
            view.setTag(null);
            view.setLayoutParams(new AbsListView.LayoutParams(mWidth, mWidth));
        } else {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_layout, parent, false);
                view.setLayoutParams(new AbsListView.LayoutParams(mWidth, mWidth));
                holder.photoImageView = (ImageView) view.findViewById(R.id.imageview_photo);
                holder.selectView = (ImageView) view.findViewById(R.id.checkmark);
                holder.maskView = view.findViewById(R.id.mask);
                holder.wrapLayout = (FrameLayout) view.findViewById(R.id.wrap_layout);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.add_time = (TextView) view.findViewById(R.id.add_time);
                holder.video_icon = (ImageView) view.findViewById(R.id.video_icon);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Setting the loading drawable first stops a recycled cell from briefly showing the
            // previous item's image.
            holder.photoImageView.setImageResource(R.drawable.ic_photo_loading);

            VideoPhotoBean photo = getItem(position);

            holder.add_time.setText(photo.getAddData() + "");
            holder.time.setText(photo.getDuration());
            holder.time.setVisibility(photo.isVedio() ? View.VISIBLE : View.GONE);
            holder.video_icon.setVisibility(photo.isVedio() ? View.VISIBLE : View.GONE);


            // Select Mode
            if (mSelectMode == 1) {
                // mSelectedPhotos 已经添加已选择图片的路径
                holder.wrapLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         // Reads the item at the position captured when the cell was bound, so the
                         // click acts on the entry that is shown.
                         VideoPhotoBean photo = mDatas.get(position);
                        pathUrl = photo.getPath();
                        // Videos never enter mSelectedPhotos. If photos are already selected, a
                        // toast refuses the mix; otherwise the video opens for editing. Either way
                        // the method returns before the callback.
                        if (photo.isVedio()) {
                            if (mSelectedPhotos.size() > 0) {
                                Toast.makeText(mContext, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
                            } else {
                                VideoEditActivity.startActivity(mContext, pathUrl);
                            }
                            return;
                        }
                        // 判断是否已经选择
                        if (mSelectedPhotos.contains(pathUrl)) {
                            // 已选-》取消勾选
                            view.findViewById(R.id.mask).setVisibility(View.GONE);
                            view.findViewById(R.id.checkmark).setSelected(false);
                            mSelectedPhotos.remove(pathUrl);
                        } else {
                            // 未选-》勾选
                            if (mSelectedPhotos.size() >= mMaxNum) {
                                // With the default limit of 9 and nine paths already selected, a
                                // tenth tap shows the capacity toast and returns without calling
                                // the callback.
                                Toast.makeText(mContext, R.string.msg_maxi_capacity, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            mSelectedPhotos.add(pathUrl);
                            view.findViewById(R.id.mask).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.checkmark).setSelected(true);
                        }

                        if (mCallBack != null) {
                            mCallBack.onPhotoClick();
                        }

                    }
                });
                // Binding restores the checkmark and mask from mSelectedPhotos, because a recycled
                // cell may still show another item's state. Videos get no checkmark.
                holder.selectView.setVisibility(photo.isVedio() ? View.GONE : View.VISIBLE);
                if (mSelectedPhotos != null && mSelectedPhotos.contains(photo.getPath())) {
                    holder.selectView.setSelected(true);
                    holder.maskView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectView.setSelected(false);
                    holder.maskView.setVisibility(View.GONE);
                }
            } else {
                holder.selectView.setVisibility(View.GONE);
            }

            // The thumbnail loads from the bean's path, with the loading drawable as both
            // placeholder and error image. DiskCacheStrategy.NONE keeps Glide from writing it to
            // its disk cache.
            Glide.with(mContext)
                    .load(photo.getPath())
                    .placeholder(R.drawable.ic_photo_loading)
                    .error(R.drawable.ic_photo_loading)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.photoImageView);
        }
        return view;
    }

    /**
     * Searches the list set through setmVideoDatas for an equal path, so path must not be null. A
     * miss returns 0, which is the same result as a match on the first entry.
     */
    public int getRealPosition(String path) {
        for (int i = 0; i < mVideoDatas.size(); i++) {
            if (path.equals(mVideoDatas.get(i).getPath())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Keeps a photo cell's child views on its tag, so recycled cells skip findViewById.
     */
    private class ViewHolder {
        private ImageView photoImageView;
        private ImageView selectView;
        private View maskView;
        private FrameLayout wrapLayout;
        private TextView time;
        private TextView add_time;
        private ImageView video_icon;
    }
}
