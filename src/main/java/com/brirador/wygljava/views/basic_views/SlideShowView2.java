/*
 * Shows a list of photos as swipeable full-size pages. init copies the list and the online flag
 * into fields, creates the ViewPager once, and installs a fresh adapter on each call. The adapter
 * builds an ImageView per page on demand and hands its address to the shared ImageLoader. Online
 * pages load from the server address built from the photo ID, offline ones from the photo's local
 * file path.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.application.MenuUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a service order's photos: from the server by photo ID when online, else from the
 * local file.
 */
public class SlideShowView2 extends FrameLayout {
    /**
     * Own copy of the photos, so adding to or removing from the caller's list does not reach the
     * pager until init runs again.
     */
    private final List<PhotoE> mPhotos = new ArrayList<PhotoE>();
    private ViewPager viewPager;
    private boolean mOnLine;

    public SlideShowView2(Context context) {
        super(context);
    }

    public SlideShowView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideShowView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(Context ctx, List<PhotoE> lst, long serviceID, boolean isOnLine) {
        mOnLine = isOnLine;
        mPhotos.clear();
        if (lst != null) {
            mPhotos.addAll(lst);
        }
        // The pager is created and added only on the first init; later calls reuse it and just
        // replace the adapter.
        if (viewPager == null) {
            viewPager = new ViewPager(ctx);
            addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPhotos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(container.getContext());
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                PhotoE photo = mPhotos.get(position);
                String uri = mOnLine ? MenuUtils.GetImageUrlByID(photo.ID) : "file://" + photo.FileName;
                ImageLoader.getInstance().displayImage(uri, img);
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
