/*
 * Shows a horizontal strip of square picture thumbnails and opens a full-screen viewer when one is
 * tapped. On its first call, reload installs a horizontal layout manager and a single adapter, and
 * later calls reuse them. Each reload replaces the adapter's list contents in place and then
 * notifies it. The adapter sizes each cell from the screen width, loads images with Glide, marks
 * video items with a play button, and hands every current item to the viewer activity on click.
 */
package com.hd.patrolsdk.modules.paidservice.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.modules.viewPiture.Picture;
import com.hd.patrolsdk.modules.viewPiture.ViewPictureActivity;
import com.hd.patrolsdk.utils.camera.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceImageListView extends RecyclerView{

    public ServiceImageListView(Context context) {
        super(context);
    }

    public ServiceImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceImageListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    private ServiceImageListAdapter mServiceImageListAdapter;
    /**
     * Replaces everything shown with the given list; null and empty lists both leave the strip
     * empty.
     */
    public void reload(List<Picture> list){
        if (mServiceImageListAdapter == null){
            setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
            mServiceImageListAdapter = new ServiceImageListAdapter(R.layout.view_service_image_item,new ArrayList<Picture>());
            setAdapter(mServiceImageListAdapter);
        }

        // The list is cleared before the null and size check, so empty input removes the old items
        // instead of keeping them.
        mServiceImageListAdapter.getData().clear();
        if (list != null && list.size() > 0){
            mServiceImageListAdapter.getData().addAll(list);
        }
        mServiceImageListAdapter.notifyDataSetChanged();
    }

    private static class ServiceImageListAdapter extends SingleAdapter<Picture>{

        public ServiceImageListAdapter(int layoutResId, List<Picture> data) {
            super(layoutResId, data);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);

            // Cell side is (screen width − 64dp) / 4.5, so about four and a half cells fit across.
            // For example, a 1080px screen at 3x density gives (1080 − 192) / 4.5 = 197px after
            // the int cast truncates.
            int size  = (int)((ScreenUtils.getScreenWidth(holder.getContext()) - ScreenUtils.dipConvertPx(holder.getContext(),64))/4.5);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
            // The 6dp end margin spaces neighbouring cells and is set here once per created
            // holder, not per bind.
            layoutParams.setMarginEnd(ScreenUtils.dipConvertPx(holder.getContext(), 6));
            holder.getView(R.id.service_image).setLayoutParams(layoutParams);
            return holder;
        }

        @Override
        public void convert(int pos, Picture picture, BaseViewHolder holder) {
            if (picture == null){
                return;
            }
            Glide.with(holder.getContext())
                    .load(picture.imageUrl)
                    .placeholder(R.drawable.ic_function_loading)
                    .error(R.drawable.ic_function_waiting)
                    .into((ImageView) holder.getView(R.id.service_image));

            // The play button is set on every bind, visible only for VIDEO and GONE otherwise, so
            // a recycled cell never carries it over from an earlier video item.
            holder.setVisibility(R.id.service_play_btn, picture.getType() == Picture.TYPE.VIDEO?VISIBLE:GONE);
        }

        @Override
        public void onItemClick(View view, int pos, Picture picture) {
            super.onItemClick(view, pos, picture);

            // Copies the whole current list into an array so the viewer gets every picture, with
            // pos as the one to start on.
            final Picture[] pictures = new Picture[getDataSize()];
            for (int i=0; i<getDataSize(); i++){
                pictures[i] = getItem(i);
            }
            ViewPictureActivity.start(view, pos,true, pictures);
        }
    }
}
