/*
 * Shows a swipeable set of images in a ViewPager and, when the caller allows editing, lets the
 * user delete the current one. initData collects URLs from up to three intent extras into lstImg.
 * It then copies each entry not marked "&delete" into lstImgShow, which the pager adapter reads
 * directly. A delete marks or removes the entry in lstImg and drops it from lstImgShow. finish
 * then hands the full lstImg, marked entries included, back through the static JS callback and as
 * the "Images" result extra.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.application.MenuUtils;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览（支持删除）
 */
public class ImageActivity extends BaseActivity {

    public static final String EXTRA_URL_SPLICE = "extra_url_splice";

    private LinearLayout lnlTopBack;
    private LinearLayout lnlTopOp;
    private TextView txvTitle;
    private TextView txvTopOp;
    private ImageShowViewPager viewPager;

    /**
     * The full list returned to the caller. Deleted network images stay in it with "&delete"
     * appended so the caller can tell them apart, while deleted local paths are removed outright.
     */
    private ArrayList<String> lstImg = new ArrayList<>();
    /**
     * The visible pages. The adapter holds this same list instance, so a change here plus
     * notifyDataSetChanged updates the pager.
     */
    private ArrayList<String> lstImgShow = new ArrayList<>();

    /**
     * Static so a caller can register it before the Activity exists; onDestroy clears it, so each
     * launch needs a fresh setJSCallback.
     */
    private static JSCallback jsCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_a_image);
        initView();
        initData();
    }

    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
        txvTitle = (TextView) findViewById(R.id.txvTopTitle);
        txvTopOp = (TextView) findViewById(R.id.txvTopOp);
        viewPager = (ImageShowViewPager) findViewById(R.id.viewPager);

        txvTitle.setText("图片");
        txvTopOp.setText("删除");
        // The delete action starts hidden; initData reveals it only when the IsCanEdit extra is
        // true.
        lnlTopOp.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish, so a back tap still reports the list to the
                // caller.
                finish();
            }
        });
        lnlTopOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first entry in lstImg equal to the shown url is processed, so one
                // delete removes exactly one page from lstImgShow.
                String url = lstImgShow.get(viewPager.getCurrentItem());
                for (int i = 0; i < lstImg.size(); i++) {
                    if (url.equals(lstImg.get(i))) {
                        //网络图片移除时做标记，Url带&delete；本地图片直接移除
                        if (url.startsWith("http://") || url.startsWith("https://")){
                            // An http(s) URL u becomes u + "&delete". Because it now contains
                            // "&delete", a later initData on this list would give it no page.
                            lstImg.set(i, url + "&delete");
                        }else {
                            lstImg.remove(i);
                        }
                        // The current index is read before the pager refreshes, so it still names
                        // the page being deleted.
                        lstImgShow.remove(viewPager.getCurrentItem());
                        viewPager.getAdapter().notifyDataSetChanged();
                        // By now the pager may have moved to a neighbouring page, so the title is
                        // rebuilt from the new current item.
                        setTopTitle(viewPager.getCurrentItem());
                        if (lstImgShow.size() == 0) {
                            finish();
                        }
                        break;
                    }
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTopTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.getExtras() == null) {
            return;
        }
        if (intent.getBooleanExtra("IsCanEdit", false)) {
            lnlTopOp.setVisibility(View.VISIBLE);
        }
        // Zero-based index into the visible pages; defaults to 0.
        int position = intent.getIntExtra("Position", 0);
        String url = "";
        //ImgUrls为图片ID
        if (intent.hasExtra("ImgUrls")) {
            // Each comma-separated ID becomes a URL through MenuUtils.GetImageUrlByID; for
            // example, "12,34" adds two entries in that order.
            String[] imgId = intent.getStringExtra("ImgUrls").split(",");
            for (String str : imgId) {
                url = MenuUtils.GetImageUrlByID(str);
                lstImg.add(url);
            }
        }
        //ImgCompleteUrls为图片完整URL
        if (intent.hasExtra("ImgCompleteUrls")) {
            String[] imgUrls = intent.getStringExtra("ImgCompleteUrls").split(",");
            for (String completeUrl : imgUrls) {
                lstImg.add(completeUrl);
            }
        }

        // Sources are appended in a fixed order (IDs, then complete URLs, then this extra), so
        // Position counts across all of them, minus the hidden ones.
        if (intent.hasExtra(EXTRA_URL_SPLICE)) {
            //图片路径如果中间包含,请使用,,, 隔开
            String[] imgUrls = intent.getStringExtra(EXTRA_URL_SPLICE).split(",,,");
            for (String completeUrl : imgUrls) {
                lstImg.add(completeUrl);
            }
        }
        //未标记删除的图放入lstImgShow显示
        for (String str : lstImg) {
            // Entries that already arrive with "&delete" stay in lstImg, and so in the result, but
            // get no page.
            if (!str.contains("&delete")) {
                lstImgShow.add(str);
            }
        }
        if (lstImgShow.isEmpty()) {
            return;
        }
        viewPager.setAdapter(new ImagePagerAdapter(this, lstImgShow));
        viewPager.setCurrentItem(position);
        setTopTitle(position);
    }

    /**
     * Turns a zero-based page index into a one-based counter: index 1 of 3 pages gives "图片(2/3)".
     * With one page or none, the count is left off.
     */
    private void setTopTitle(int position) {
        int showIndex = position;
        if (lstImgShow.size() > 0) {
            showIndex++;
        }
        if (lstImgShow.size() > 1) {
            txvTitle.setText("图片(" + showIndex + "/" + lstImgShow.size() + ")");
        } else {
            txvTitle.setText("图片");
        }
    }

    public static void setJSCallback(JSCallback mJsCallback) {
        jsCallback = mJsCallback;
    }

    @Override
    public void finish() {
        // The callback receives lstImg with its marks, and the same list goes into the result
        // intent under "Images" with RESULT_OK.
        if (jsCallback != null) {
            jsCallback.invoke(lstImg);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("Images", lstImg);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (jsCallback != null) {
            jsCallback = null;
        }
        super.onDestroy();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private Context context;

        private List<String> lstImg;

        public ImagePagerAdapter(Context context, List<String> lstImg) {
            this.context = context;
            this.lstImg = lstImg;
        }

        @Override
        public int getCount() {
            return lstImg.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the page view itself as the key object, which isViewFromObject matches by
            // identity and destroyItem removes.
            View view = getView(position);
            container.addView(view);
            return view;
        }

        private View getView(int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.basic_gallery_http_img, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);

            String url = lstImg.get(position);
            // A null or empty URL leaves a blank page and starts no load.
            if (url == null || url.isEmpty()) {
                return view;
            }

            // lastIndexOf > 0 is true when the extension text appears anywhere after the first
            // character, not only at the end. Audio and video entries get no image load, only a
            // centered scale type.
            if (url.lastIndexOf(".amr") > 0) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (url.lastIndexOf(".3gp") > 0
                    || url.lastIndexOf(".mp4") > 0) {
                // 视频不加载图片
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                showImg(context, url, imageView);
            }
            return view;
        }

        private void showImg(Context context, String url, ImageView imageView) {
            // The same drawable serves as the placeholder while loading and as the fallback on
            // failure.
            Glide.with(context).load(url)
                    .placeholder(R.drawable.service_load_img)
                    .error(R.drawable.service_load_img)
                    .into(imageView);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
            // which keeps pages in step after a delete shifts the list.
            return POSITION_NONE;
        }
    }
}
