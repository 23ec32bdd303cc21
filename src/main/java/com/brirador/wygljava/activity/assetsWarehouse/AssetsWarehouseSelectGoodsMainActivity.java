/*
 * Lets the user pick warehouse goods across three fragments (list, search and more filter) that
 * sit behind a three-tab NavigationBar, with the picks held in the public IDs list. Confirm
 * returns the picks to the caller as a comma-joined ID string, the first item's name and the full
 * list, together with brand, spec and model filter values. A sticky EventBus event can preset
 * those filter values, and the filter fragment's values replace them only when non-null. When
 * SelectType is 1, each tab switch re-marks rows to match the first pick, and confirm refuses a
 * material already present in selected.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.navigation.NavigationAdapter;
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.delegate.widget.navigation.NavigationViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.data.event.EventBean;
import com.brirador.wygljava.fragment.assetsWarehouse.AssetsWarehouseMoreFilterFragment;
import com.brirador.wygljava.fragment.assetsWarehouse.AssetsWarehouseSelectGoodsListFragment;
import com.brirador.wygljava.fragment.assetsWarehouse.AssetsWarehouseSelectGoodsSearchFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用途：     选择物料主界面
 */
public class AssetsWarehouseSelectGoodsMainActivity extends BaseActionBarActivity {

    LinearLayout llConfirm;
    NavigationBar nbTitlePage;
    TextView tvAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_assetswarehouse_select_goods_main);
        ButterKnife.bind(this);
        // Registering delivers any pending sticky event at once, so getOldFilter can fill mBrand,
        // mSpec and mModel here, after the field initializers have set them to empty strings.
        EventBus.getDefault().register(this);
        // Only the value 1 turns on the single-select checks; 0, the default when the extra is
        // missing, skips them.
        SelectType = getIntent().getIntExtra(EXTRA_SELECT_TYPE,0);
        TYPE = getIntent().getStringExtra(EXTRA_TYPE);
        initFragment();
        initNavigation();
    }
    /**
     * Takes effect only when type is 3 and exactly three values arrive, in the order brand, spec,
     * model; any other event leaves the current filter values as they are.
     */
    @Subscribe(sticky = true)
    public void getOldFilter(EventBean<String[]> oldFilter){
        if (oldFilter.type == 3&&oldFilter.value!= null && oldFilter.value.length ==3 ) {
            mBrand = oldFilter.value[0];
            mSpec = oldFilter.value[1];
            mModel = oldFilter.value[2];
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns the tvAll view that the view binding sets during onCreate; it is null before that
     * and after unbind.
     */
    public TextView getAllView(){
        return tvAll;
    }

    private NavigationAdapter<String> mAdapter;

    /**
     * Fragment currently shown; null until the first switchFragment call, and read by both
     * switchFragment and onActivityResult.
     */
    private Fragment mFragment;
    /**
     * Index order is list (0), search (1), filter (2); it must match mTitleList and the hard-coded
     * casts in the click handler and onViewClicked.
     */
    private List<Fragment> lstFragment;
    /**
     * Tab titles, whose positions are the indexes passed to getFragment.
     */
    private List<String> mTitleList = new ArrayList<String>() {
        {
            add("综合查询");
            add("分类筛选");
            add("更多筛选");
        }
    };
    /**
     * Filter values returned on confirm; empty unless a sticky event or the filter fragment
     * supplies something.
     */
    private String mBrand = "";
    private String mSpec = "";
    private String mModel = "";

    private void initNavigation() {
        // Every tab is first drawn gray with a 0dp underline, then the tab at currPosition is
        // redrawn white with a 2dp underline, so recycled views never keep an old highlight.
        mAdapter = new NavigationAdapter<String>(mContext, mTitleList, R.layout.adapter_navigation_bar) {
            @Override
            protected void convert(NavigationViewHolder holder, String t, int position, int currPosition) {
                holder.getConvertView().setBackgroundColor(Color.TRANSPARENT);
                holder.setVisible(R.id.line, View.GONE);
                XTextView xTextView = (XTextView) holder.getView(R.id.tv_name);
                xTextView.setPadding(0, 0, 0, 0);
                xTextView.setText(t);
                xTextView.setTextColor(UIUtil.getColor(R.color.gray_6));
                xTextView.setLineBottomSize(DensityUtil.dp2px(AssetsWarehouseSelectGoodsMainActivity.this.mContext, 0));
                if (currPosition == position) {
                    xTextView.setTextColor(Color.WHITE);
                    xTextView.setLineBottomSize(DensityUtil.dp2px(AssetsWarehouseSelectGoodsMainActivity.this.mContext, 2));
                }
            }
        };
        nbTitlePage.setAdapter(mAdapter);
        // Runs the single-select resync for the tab being opened, then shows that tab's fragment.
        mAdapter.setOnItemClickListener(new NavigationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            //点击后
                switch (position) {
                    case 0:
                        // In single-select mode (SelectType 1) the list fragment being shown has
                        // its rows re-marked so only the row whose ID matches the first chosen
                        // item stays selected.
                        if(SelectType==1&&IDs.size()>0)
                        {
                            // For example, with IDs.get(0).ID equal to 7, only the row whose ID is
                            // 7 keeps isSelect true and every other row is cleared.
                            for (int i = 0; i < ((AssetsWarehouseSelectGoodsListFragment) lstFragment.get(0)).warehouseGoodsEs.size(); i++) {
                                if (((AssetsWarehouseSelectGoodsListFragment) lstFragment.get(0)).warehouseGoodsEs.get(i).ID == IDs.get(0).ID) {
                                    ((AssetsWarehouseSelectGoodsListFragment) lstFragment.get(0)).warehouseGoodsEs.get(i).isSelect = true;
                                } else {
                                    ((AssetsWarehouseSelectGoodsListFragment) lstFragment.get(0)).warehouseGoodsEs.get(i).isSelect = false;
                                }
                                ((AssetsWarehouseSelectGoodsListFragment) lstFragment.get(0)).adapter.updateGoodslistActivity(((AssetsWarehouseSelectGoodsListFragment) lstFragment.get(0)).warehouseGoodsEs);
                            }
                        }
                        break;
                    case 1:
                        // Same as case 0, for the search fragment.
                        if(SelectType==1&&IDs.size()>0)
                        {
                            for (int i = 0; i < ((AssetsWarehouseSelectGoodsSearchFragment) lstFragment.get(1)).warehouseGoodsEs.size(); i++) {
                                if (((AssetsWarehouseSelectGoodsSearchFragment) lstFragment.get(1)).warehouseGoodsEs.get(i).ID == IDs.get(0).ID) {
                                    ((AssetsWarehouseSelectGoodsSearchFragment) lstFragment.get(1)).warehouseGoodsEs.get(i).isSelect = true;
                                } else {
                                    ((AssetsWarehouseSelectGoodsSearchFragment) lstFragment.get(1)).warehouseGoodsEs.get(i).isSelect = false;
                                }
                                ((AssetsWarehouseSelectGoodsSearchFragment) lstFragment.get(1)).adapter.updatewWrehouseGoodsEs(((AssetsWarehouseSelectGoodsSearchFragment) lstFragment.get(1)).warehouseGoodsEs);
                            }
                        }
                        break;
                }
                // Position 2, the filter tab, has no resync case and goes straight to the switch.
                Fragment fragment = getFragment(position);
                switchFragment(mFragment, fragment);
            }
        });

        // Marks tab 0 as current in the adapter so it is drawn highlighted.
        mAdapter.setCurrPosition(0);
    }

    /**
     * Click target wired by the view binding for iv_back and ll_confirm.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
                finish();
                break;
            case R.id.ll_confirm:
                Intent i = new Intent();
                // With nothing picked, the intent carries only the three filter extras.
                if(!IDs.isEmpty()){
                    List lists = new ArrayList();
                    for (WarehouseGoodsE warehouseGoodsE:IDs) {
                        lists.add(warehouseGoodsE.ID);
                    }
                    // For example, picks with IDs 5 and 9 become "5,9".
                    stringIDs = StringUtils.join(lists.toArray(), ",");
                    // In single-select mode only the first pick is checked: if its ID equals the
                    // MaterialID of any bill row in selected, a toast is shown and the method
                    // returns without setting a result or finishing.
                    if(SelectType==1){
                        for (int k=0;k<selected.size();k++){
                            if(IDs.get(0).ID==selected.get(k).MaterialID){
                                toastShow("出库单中已存在该物料，不能重复选择",Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    }
                    i.putExtra("RESULT_IDS", stringIDs);
                    // Only the first pick's name is returned, even when several are picked.
                    i.putExtra(EXTRA_RESULT_NAME, IDs.get(0).MaterialName);
                    // The cast works because IDs holds an ArrayList, which implements
                    // Serializable.
                    i.putExtra("RESULT_LIST",(Serializable)IDs);
                }
                // A null from the filter fragment keeps the current value, which may come from the
                // sticky event, while an empty string overwrites it.
                mBrand = ((AssetsWarehouseMoreFilterFragment)lstFragment.get(2)).getBrand() == null?mBrand:((AssetsWarehouseMoreFilterFragment)lstFragment.get(2)).getBrand();
                mSpec = ((AssetsWarehouseMoreFilterFragment)lstFragment.get(2)).getSpec() == null?mSpec:((AssetsWarehouseMoreFilterFragment)lstFragment.get(2)).getSpec();
                mModel = ((AssetsWarehouseMoreFilterFragment)lstFragment.get(2)).getModel() == null?mModel:((AssetsWarehouseMoreFilterFragment)lstFragment.get(2)).getModel();
                i.putExtra(EXTRA_RESULT_BRAND, mBrand);
                i.putExtra(EXTRA_RESULT_SPEC, mSpec);
                i.putExtra(EXTRA_RESULT_MODEL, mModel);
                setResult(RESULT_OK,i);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the three fragments once; none is added to the fragment manager here, because
     * switchFragment adds each one the first time it is shown.
     */
    private void initFragment() {
        lstFragment = new ArrayList<>();
        AssetsWarehouseSelectGoodsListFragment fragment_list = new AssetsWarehouseSelectGoodsListFragment();
        AssetsWarehouseSelectGoodsSearchFragment fragment_search = new AssetsWarehouseSelectGoodsSearchFragment();
        AssetsWarehouseMoreFilterFragment fragment_filter = new AssetsWarehouseMoreFilterFragment();
        lstFragment.add(fragment_list);
        lstFragment.add(fragment_search);
        lstFragment.add(fragment_filter);
    }

    /**
     * Returns null when the list is missing or empty; a position past the end throws
     * IndexOutOfBoundsException.
     */
    private Fragment getFragment(int position) {
        if (lstFragment != null && lstFragment.size() > 0) {
            return lstFragment.get(position);
        }
        return null;
    }

    /**
     * Hides the old fragment and adds or shows the new one in a single transaction, so fragments
     * stay alive and keep their lists between tab switches; switching to the fragment already
     * shown does nothing.
     */
    private void switchFragment(Fragment from, Fragment to) {
        if (from != to) {
            this.mFragment = to;
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            // The first visit adds the fragment into rl_content, and later visits only show it
            // again.
            if (!to.isAdded()) {
                if (from != null) {
                    tran.hide(from);
                }
                if (to != null) {
                    tran.add(R.id.rl_content, to).commit();
                }
            } else {
                if (from != null) {
                    tran.hide(from);
                }
                if (to != null) {
                    tran.show(to).commit();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to whichever fragment is currently shown.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }


    public static final String EXTRA_SELECT_TYPE = "SelectType";
    public static final String EXTRA_RESULT_NAME = "RESULT_NAME";
    public Long ID;
    public int SelectType=0;
    public String TYPE="";
    private String stringIDs;
    /**
     * Goods picked so far; the single-select logic looks only at index 0.
     */
    public List<WarehouseGoodsE> IDs = new ArrayList<>();
    public static final String EXTRA_RESULT_BRAND = "extra_result_brand";
    public static final String EXTRA_RESULT_SPEC = "extra_result_spec";
    public static final String EXTRA_RESULT_MODEL = "extra_result_model";
    public static final String EXTRA_TYPE = "TYPE";
    /**
     * Rows already on the bill, compared by MaterialID on confirm; while it is empty, the
     * duplicate check always passes.
     */
    public List<WarehouseBillDataWithMaterialE> selected = new ArrayList<>();
}
