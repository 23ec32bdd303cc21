/*
 * Shows pass pictures as rounded Glide thumbnails and opens the full-screen viewer on tap.
 * mPictures collects one Picture per bound url as rows are bound. A tap passes that whole
 * collection and the tapped picture's index, and caches the thumbnail drawable under the same
 * index.
 */
package com.hd.patrolsdk.modules.passinfo.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.base.transform.GlideRoundCornersTransform;
import com.hd.patrolsdk.modules.viewPiture.Picture;
import com.hd.patrolsdk.modules.viewPiture.ViewPictureActivity;
import com.hd.restful.model.releasepass.GetPassCheckListResponse;

import java.util.ArrayList;
import java.util.List;

public class PassRecordImageAdapter extends SingleAdapter<GetPassCheckListResponse.PicInfo> {
    private Context mContext;
    protected List<Picture> mPictures = new ArrayList<>();

    public PassRecordImageAdapter(Context context, int layoutResId, List<GetPassCheckListResponse.PicInfo> data) {
        super(layoutResId, data);
        mContext = context;
    }


    @Override
    public void convert(final int position, final GetPassCheckListResponse.PicInfo item, BaseViewHolder viewHolder) {
        ImageView ivUploadImage = viewHolder.getView(R.id.upload_image);
        final Picture picture = new Picture(item.pictUrl);
        picture.setType(Picture.TYPE.IMAGE);
        // Added only if no equal Picture is present, so rebinding a row adds no second entry;
        // order follows the order in which rows were bound.
        if (!mPictures.contains(picture)) {
            mPictures.add(picture);
        }
        Glide.with(mContext).load(item.pictUrl).transform(new GlideRoundCornersTransform(7.5F)).error(R.drawable.ic_pic_small).into(ivUploadImage);
        // The array and index are taken at tap time, so they cover every picture bound so far.
        ivUploadImage.setOnClickListener(v -> {
            Picture[] pictures = new Picture[mPictures.size()];
            mPictures.toArray(pictures);
            int index = mPictures.indexOf(picture);
            ViewPictureActivity.putCache(index, ivUploadImage.getDrawable());
            ViewPictureActivity.start(v, index, true, pictures);
        });
    }
}
