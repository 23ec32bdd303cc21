/*
 * Runs a goods-picking screen with two tabs, a list fragment and a search fragment, which are
 * swapped inside the content container while a cursor image slides between the two tab labels. The
 * public IDs list holds the chosen goods; this class only reads it. The confirm button joins their
 * IDs into a comma-separated string, sends it in a request built by BWarehouseAbout, and returns
 * the IDs, the first item's name and the whole list to the caller. With type 1 the screen refuses
 * a material already in the passed "Selected" list, and it re-marks the chosen item when tabs are
 * switched. Results from other activities are handed on to whichever fragment is current.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.Warehouse.WarehouseSelectGoodsListFragment;
import com.brirador.wygljava.fragment.Warehouse.WarehouseSelectGoodsSearchFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WarehouseSelectGoodsMainActivity extends BaseActionBarActivity {
    /**
     * Read from the "type" extra in initData. Only the value 1 turns on the duplicate check
     * against selected and the selection re-marking in the tab click handlers.
     */
    public int SelectType = 0; //0:常规，出库单：1
    public Long ID;

    /**
     * Every entry's ID goes into stringIDs, but only the first entry supplies the result name, the
     * duplicate check and the re-marking.
     */
    public List<WarehouseGoodsE> IDs = new ArrayList<>();
    /**
     * Replaced by the "Selected" extra when one is present. Otherwise it stays empty, so the
     * duplicate loop on confirm finds nothing.
     */
    public List<WarehouseBillDataWithMaterialE> selected = new ArrayList<>(); // 出库单中的选中的物品

    private LinearLayout lnlTopBack,
            llyt_ok; //头部
    private ImageView imvCursor; //头部选项卡下边的进度条
    private RelativeLayout content;
    private TextView tv_comprehensive, tv_classification;
    public TextView tv_all;
    private List<Fragment> lstFragment; //选择物品需要的头部的fragment
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Fragment nowFragment; //fragment的处理和转换
    private Animation animation;
    /**
     * offSet and bmWidth are pixel values from dp2px. The cursor travels offSet * 2 + bmWidth,
     * which is 20dp * 2 + 60dp = 100dp.
     */
    private int offSet;
    private int bmWidth;
    /**
     * Set by the confirm handler just before runSetCommonData reads it.
     */
    private String stringIDs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_select_goods_main);
        // initView must run first because initData uses content.getId() as the fragment container.
        initView();
        initData();
    }

    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        llyt_ok = (LinearLayout) findViewById(R.id.llyt_ok);
        imvCursor = (ImageView) findViewById(R.id.imvCursor);
        content = (RelativeLayout) findViewById(R.id.content);
        tv_comprehensive = (TextView) findViewById(R.id.tv_comprehensive);
        tv_classification = (TextView) findViewById(R.id.tv_classification);
        tv_all = (TextView) findViewById(R.id.tv_all);
        initCursor(); //动画进度条
    }

    private void initData() {
        SelectType = getIntent().getIntExtra("type", 0);
        if (getIntent().hasExtra("Selected")) {
            // Unchecked cast: the extra must really be a List of WarehouseBillDataWithMaterialE.
            selected = (List<WarehouseBillDataWithMaterialE>) getIntent().getSerializableExtra("Selected");
        }
        lstFragment = new ArrayList<Fragment>(); //处理选择物品fragment的转换
        Fragment f0 = new WarehouseSelectGoodsListFragment();
        Fragment f1 = new WarehouseSelectGoodsSearchFragment();
        lstFragment.add(f0);
        lstFragment.add(f1);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Only the list fragment is attached at start; the search fragment is added the first time
        // setfragment(1) runs.
        fragmentTransaction.add(content.getId(), lstFragment.get(0));
        fragmentTransaction.commit();
        nowFragment = lstFragment.get(0);
    }

    private void initCursor() {
        bmWidth = Utils.dp2px(this, 60);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        offSet = Utils.dp2px(this, 20);
        // Starting cursor position is half the screen width minus 80dp. For example, a 1080px-wide
        // screen at density 3 gives 540 - 240 = 300px. The slide animations move relative to this
        // offset.
        imvCursor.setTranslationX(dm.widthPixels / 2 - Utils.dp2px(this, 80));

    }

    /**
     * 切换fragment
     */
    private void setfragment(int i) {
        // If the target is already added and visible, nothing is queued and the tab colours stay
        // as they are. An empty transaction is still committed and nowFragment is reassigned to
        // the same fragment.
        Fragment to = lstFragment.get(i);
        fragmentTransaction = fragmentManager.beginTransaction();

        if (to.isAdded()) {
            if (!to.isVisible()) {
                fragmentTransaction.hide(nowFragment);
                fragmentTransaction.show(to);
                setTopView(i);
            }
        } else {
            // First visit: the target is added and the old fragment is hidden rather than removed,
            // so its state survives later switches.
            fragmentTransaction.add(content.getId(), to);
            fragmentTransaction.hide(nowFragment);
            setTopView(i);
        }
        fragmentTransaction.commit();
        // The click handlers cast nowFragment right after this call, so index 0 must stay the list
        // fragment and index 1 the search fragment.
        nowFragment = to;
    }

    private void setTopView(int index) {
        if (index == 0) {
            tv_comprehensive.setTextColor(this.getResources().getColor(R.color.white));
            tv_classification.setTextColor(this.getResources().getColor(R.color.quality_list_item_text));
            // Slides from the right tab position back to 0. setFillAfter keeps the cursor where
            // the animation ends, because the view's own translation is not changed.
            animation = new TranslateAnimation(offSet * 2 + bmWidth, 0, 0, 0);
            animation.setDuration(150);
            animation.setFillAfter(true);
            imvCursor.startAnimation(animation);
        } else {
            tv_comprehensive.setTextColor(this.getResources().getColor(R.color.quality_list_item_text));
            tv_classification.setTextColor(this.getResources().getColor(R.color.white));
            animation = new TranslateAnimation(0, offSet * 2 + bmWidth, 0, 0);
            animation.setDuration(150);
            animation.setFillAfter(true);
            imvCursor.startAnimation(animation);
        }
    }

    /**
     * Wraps BWarehouseAbout as both the request handler and the source of the payload, and sends
     * it through the base activity's mHttpTask.
     */
    private void runSetCommonData() {
        BaseRequestBean<BWarehouseAbout> mRequest = new BaseRequestBean<BWarehouseAbout>();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        mRequest.t = bWarehouseAbout;
        mRequest.Data = bWarehouseAbout.SetGoodsCommonUseData(stringIDs);
        mHttpTask.doRequest(mRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        llyt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a toast and keeps the screen open.
                if (IDs.size() == 0) {
                    toastShow("请先选择", Toast.LENGTH_SHORT);
                    return;
                } else {
                    List<Integer> lstID = new ArrayList<Integer>();
                    for (WarehouseGoodsE warehouseGoodsE : IDs) {
                        lstID.add(warehouseGoodsE.ID);
                    }
                    // For example, chosen goods with IDs 3 and 7 give "3,7".
                    stringIDs = StringUtils.join(lstID.toArray(), ",");
                    if (SelectType == 1) {
                        for (int i = 0; i < selected.size(); i++) {
                            // Only the first chosen item is checked against the materials already
                            // on the outbound bill.
                            if (IDs.get(0).ID == selected.get(i).MaterialID) {
                                toastShow("出库单中已存在该物料，不能重复选择", Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    }
                    // The request is sent and the activity then finishes at once; nothing here
                    // waits for the response.
                    runSetCommonData();
                    Intent intent = new Intent();
                    intent.putExtra("RESULT_IDS", stringIDs);
                    intent.putExtra("RESULT_NAME", IDs.get(0).MaterialName);
                    // The cast relies on IDs being a Serializable list, as the ArrayList it starts
                    // as is.
                    intent.putExtra("RESULT_LIST", (Serializable) IDs);
                    WarehouseSelectGoodsMainActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        tv_comprehensive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setfragment(0);
                // When an item is chosen in type 1, the visible list is reset so that only the
                // entry whose ID matches the first chosen item has isSelect set. The adapter is
                // refreshed once per entry inside the loop.
                if (SelectType == 1 && IDs.size() > 0) {
                    for (int i = 0; i < ((WarehouseSelectGoodsListFragment) nowFragment).warehouseGoodsEs.size(); i++) {
                        if (((WarehouseSelectGoodsListFragment) nowFragment).warehouseGoodsEs.get(i).ID == IDs.get(0).ID) {
                            ((WarehouseSelectGoodsListFragment) nowFragment).warehouseGoodsEs.get(i).isSelect = true;
                        } else {
                            ((WarehouseSelectGoodsListFragment) nowFragment).warehouseGoodsEs.get(i).isSelect = false;
                        }
                        ((WarehouseSelectGoodsListFragment) nowFragment).adapter.updateGoodslistActivity(((WarehouseSelectGoodsListFragment) nowFragment).warehouseGoodsEs);
                    }
                }
            }
        });


        tv_classification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setfragment(1);
                // Same re-marking as the first tab, but applied to the search fragment's list and
                // adapter method.
                if (SelectType == 1 && IDs.size() > 0) {
                    for (int i = 0; i < ((WarehouseSelectGoodsSearchFragment) nowFragment).warehouseGoodsEs.size(); i++) {
                        if (((WarehouseSelectGoodsSearchFragment) nowFragment).warehouseGoodsEs.get(i).ID == IDs.get(0).ID) {
                            ((WarehouseSelectGoodsSearchFragment) nowFragment).warehouseGoodsEs.get(i).isSelect = true;
                        } else {
                            ((WarehouseSelectGoodsSearchFragment) nowFragment).warehouseGoodsEs.get(i).isSelect = false;
                        }
                        ((WarehouseSelectGoodsSearchFragment) nowFragment).adapter.updatewWrehouseGoodsEs(((WarehouseSelectGoodsSearchFragment) nowFragment).warehouseGoodsEs);

                    }
                }
            }
        });

        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the visible fragment, whatever the request code, so
        // requests started from a fragment reach it here.
        this.nowFragment.onActivityResult(requestCode, resultCode, data);

    }
}
