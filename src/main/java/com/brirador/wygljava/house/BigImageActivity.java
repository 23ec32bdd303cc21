/*
 * Shows a swipeable gallery of image URLs passed in the launching intent, opening at a given page
 * and keeping a "current/total" counter in sync. initView reads the start page and the URL list
 * before building the pager, because the adapter's count and the counter both read that list. Each
 * page is a zoomable view created when the pager asks for it and removed from the container when
 * the pager drops it.
 */
package com.brirador.wygljava.house;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.image.ImageLoader;
import com.brirador.wygljava.house.widget.PhotoViewPager;

import java.util.List;

import butterknife.BindView;

public class BigImageActivity extends BaseActivity {

    public static final String EXTRA_CURR_PAGE = "extra_curr_page";
    public static final String EXTRA_URL_LIST = "extra_url_list";

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.view_pager)
    PhotoViewPager viewPager;
    @BindView(R.id.tv_page)
    TextView tvPage;

    private List<String> mUrlList;
    private int mCurrPage;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_image;
    }

    @Override
    protected void initView() {
        titleView.setTitle("查看大图");
        // Falls back to the first page when the extra is absent; the URL list extra has no
        // fallback.
        mCurrPage = getIntent().getIntExtra(EXTRA_CURR_PAGE, 0);
        mUrlList = (List<String>) getIntent().getSerializableExtra(EXTRA_URL_LIST);
        initViewPager();
    }

    private void initViewPager() {
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return mUrlList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page view fills the pager, and CENTER scaling shows the image at its own
                // size rather than stretched.
                PhotoView imageView = new PhotoView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Loads this position's URL with disk caching; the view is added to the container
                // and returned, so isViewFromObject can match the page by identity.
                ImageLoader.with(mContext).url(mUrlList.get(position)).diskCache().into(imageView).request();
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: selecting position 0 of a 5-image list shows "1/5".
                tvPage.setText((position + 1) + "/" + mUrlList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // For a start page of 0 no page change is reported, so onPageSelected does not fire and
        // the counter is set directly as well.
        viewPager.setCurrentItem(mCurrPage);
        tvPage.setText((mCurrPage + 1) + "/" + mUrlList.size());
    }

    @Override
    protected void initData() {

    }
}
