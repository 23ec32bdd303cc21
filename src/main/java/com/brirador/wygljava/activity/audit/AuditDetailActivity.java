/*
 * Shows one audit record as two swipeable pages, basic info and process, with two tab labels above
 * them and a cursor image that slides under the selected tab. onCreate builds the views, the pager
 * and the cursor, then reads the record ID from the launching intent, then wires the listeners.
 * The pages can read that ID through getID, and refreshAuditProcess asks the process page to
 * reload. The tab labels, fragments and cursor positions all use the same index order: 0 is basic
 * info and 1 is process.
 */
package com.brirador.wygljava.activity.audit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.adapter.CommonFragmentPagerAdapter;
import com.brirador.wygljava.fragment.Audit.AuditDetailBasicInfoFragment;
import com.brirador.wygljava.fragment.Audit.AuditDetailProcessFragment;

import java.util.ArrayList;

public class AuditDetailActivity extends BaseActionBarActivity {

    private LinearLayout lnlTopBack;
    private TextView txvDetail1;
    private TextView txvDetail2;
    private LinearLayout lnlCursor;
    private ImageView imvCursor;
    private ViewPager viewPager;
    /**
     * Index of the page the cursor currently sits under; the next slide animation starts from it.
     */
    private int currentItem;
    private int offSet;// 动画图片偏移量
    private int bmWidth;// 动画图片宽度
    private ArrayList<TextView> lstTag = null;
    private ArrayList<Fragment> lstFragment = null;
    private Animation animation;
    private AuditDetailBasicInfoFragment basicInfoFragment;
    private AuditDetailProcessFragment processFragment;
    /**
     * Record ID from the intent extra "ID", or 0 when the extra is absent.
     */
    private long ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.a_audit_detail);

        this.initView();
        this.initData();
        this.initListener();
    }

    private void initView() {
        lnlTopBack = (LinearLayout) this.findViewById(R.id.lnlTopBack);

        txvDetail1 = (TextView) this.findViewById(R.id.txvDetail1);
        txvDetail2 = (TextView) this.findViewById(R.id.txvDetail2);
        lnlCursor = (LinearLayout) this.findViewById(R.id.lnlCursor);
        imvCursor = (ImageView) this.findViewById(R.id.imvCursor);
        viewPager = (ViewPager) this.findViewById(R.id.viewPager);

        initViewPager();
        // initCursor divides by the fragment count, so initViewPager must fill lstFragment first.
        initCursor(lstFragment.size());
    }

    private void initData() {
        ID = getIntent().getLongExtra("ID", 0);
    }

    public long getID() {
        return ID;
    }

    /**
     * Does nothing until initViewPager has created the process fragment.
     */
    public void refreshAuditProcess() {
        if (processFragment != null) {
            processFragment.runRunnableGetAuditProcess();
        }
    }

    private void initListener() {
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AuditDetailActivity.this.finish();
            }
        });

        for (int i = 0; i < lstTag.size(); i++) {
            final int finalI = i;
            lstTag.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(finalI);
                }
            });
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < lstTag.size(); i++) {
                    // The selected tab label is drawn at 18dip and every other label at 16dip.
                    lstTag.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, i == position ? 18 : 16);
                }

                // Each tab slot is bmWidth + 2*offSet wide, so page n sits n slots to the right.
                // For example, with bmWidth 100 and offSet 50, moving from page 0 to page 1
                // animates from 0 to 200, on top of the translationX of offSet set in initCursor.
                animation = new TranslateAnimation((bmWidth + offSet * 2) * currentItem, (bmWidth + offSet * 2) * position, 0, 0);

                // Updated only after the animation is built, because the start position needs the
                // old index.
                currentItem = position;
                animation.setDuration(150);
                // Keeps the cursor at the end position after the animation finishes, instead of
                // letting it snap back.
                animation.setFillAfter(true);
                imvCursor.startAnimation(animation);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initViewPager() {
        lstTag = new ArrayList<>();
        lstTag.add(txvDetail1);
        lstTag.add(txvDetail2);

        lstFragment = new ArrayList<>();
        basicInfoFragment = new AuditDetailBasicInfoFragment();
        processFragment = new AuditDetailProcessFragment();
        lstFragment.add(basicInfoFragment);
        lstFragment.add(processFragment);

        viewPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), lstFragment));
        viewPager.setCurrentItem(0);
    }

    private void initCursor(int fragmentCount) {
        // The widths come from layout params, so both views need fixed pixel widths in the layout.
        int scrollerWidth = lnlCursor.getLayoutParams().width;
        bmWidth = imvCursor.getLayoutParams().width;
        // Centres the cursor in its slot. For example, with a 400px strip, a 100px cursor and 2
        // pages: (400 - 200) / 4 = 50px on each side of the cursor.
        offSet = (scrollerWidth - bmWidth * fragmentCount) / (fragmentCount * 2);
        imvCursor.setTranslationX(offSet);
    }

}
