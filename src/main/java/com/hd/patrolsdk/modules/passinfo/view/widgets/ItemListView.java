/*
 * Compound view that sorts items into three categories by itemType, keeps only those with a count
 * left, and shows appliances and furniture in non-scrolling lists and "others" as one text block
 * with a single toggle button. itemListList holds the three lists; they are created before the
 * adapters, and the adapters keep direct references to two of them, so setList clears and refills
 * the lists instead of replacing them. Each ItemInfo's hasCheck holds the selected quantity:
 * check-all sets it to the full amount left, and the others button sets it to 1 or 0. getItemList
 * collects the selected items, and every change is passed on to the host through
 * onItemAmoutChange.
 */
package com.hd.patrolsdk.modules.passinfo.view.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.passinfo.view.adapter.ItemListAdapter;
import com.hd.restful.model.releasepass.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ItemListView extends LinearLayout implements View.OnClickListener,ItemListAdapter.onItemClickInterface{

    LinearLayout llAppliances;
    LinearLayout llFurniture;
    LinearLayout llOthers;
    RelativeLayout rlEmpty;
    Button btnCheckAll;
    private ColorStateList btnCheckAllColors;

    RecyclerView mRvType2;
    ItemListAdapter mAdapterType2;
    LinearLayoutManager llmType2;

    RecyclerView mRvType3;
    ItemListAdapter mAdapterType3;
    LinearLayoutManager llmType3;

    TextView mTvOthers;
    Button btnCheckOthers;

    /**
     * Index 0 is others, 1 appliances, 2 furniture; the lists are never replaced because the two
     * adapters hold indexes 1 and 2.
     */
    List<List<ItemInfo>> itemListList = new ArrayList<>();

    public ItemListView(Context context) {
        this(context, null);
    }

    public ItemListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run before the adapters read itemListList.get(1) and get(2), which would
        // otherwise throw IndexOutOfBoundsException on the empty outer list.
        init();
        View view = View.inflate(context, R.layout.layout_item_list_view,this);
        llAppliances = (LinearLayout) view.findViewById(R.id.ll_appliances);
        llFurniture = (LinearLayout) view.findViewById(R.id.ll_furniture);
        llOthers = (LinearLayout) view.findViewById(R.id.ll_others);
        rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        btnCheckAll = (Button) view.findViewById(R.id.btn_check_all);
        // The original text colors are kept so they can be restored after the grey disabled color
        // is applied.
        btnCheckAllColors = btnCheckAll.getTextColors();

        mRvType2 = (RecyclerView) view.findViewById(R.id.rv_item_type2);
        mAdapterType2 = new ItemListAdapter(context,R.layout.item_wait_check,itemListList.get(1));
        mAdapterType2.setListen(this);
        mRvType2.setAdapter(mAdapterType2);
        // Vertical scrolling is turned off so the list does not scroll on its own inside the page.
        llmType2 = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvType2.setLayoutManager(llmType2);

        mRvType3 = (RecyclerView) view.findViewById(R.id.rv_item_type3);
        mAdapterType3 = new ItemListAdapter(context,R.layout.item_wait_check,itemListList.get(2));
        mAdapterType3.setListen(this);
        mRvType3.setAdapter(mAdapterType3);
        llmType3 = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvType3.setLayoutManager(llmType3);

        mTvOthers = (TextView)findViewById(R.id.tv_others);
        btnCheckOthers = (Button)findViewById(R.id.btn_check_others);

        btnCheckAll.setOnClickListener(this);
        btnCheckOthers.setOnClickListener(this);

    }

    private void init() {
        // Adds exactly three empty lists, one per category.
        for(int i = 0; i < 3 ; i++){
            itemListList.add(new ArrayList<>());
        }
    }

    public void setList(List<ItemInfo> data){
        // Clearing in place keeps the references held by the adapters valid.
        for(List<ItemInfo> itemList : itemListList){
            itemList.clear();
        }

        // type 1 = others, 2 = appliances, 3 = furniture
        for(ItemInfo itemInfo:data){
            switch (itemInfo.itemType) {
                case 1:
                    // Items with itemCountLeft of 0 or less are skipped, so an appliance with 0
                    // left is not shown; types outside 1 to 3 are dropped by the default branch.
                    if(itemInfo.itemCountLeft > 0){
                        itemListList.get(0).add(itemInfo);
                    }
                    break;
                case 2:
                    if(itemInfo.itemCountLeft > 0){
                        itemListList.get(1).add(itemInfo);
                    }
                    break;
                case 3:
                    if(itemInfo.itemCountLeft > 0){
                        itemListList.get(2).add(itemInfo);
                    }
                    break;
                default:
                    break;
            }
        }

        // Built after grouping, so the text lists only the others items that have a count left.
        String others = getOthers();

        //显示或隐藏 物品分类
        if(itemListList.get(0).size() != 0){
            llOthers.setVisibility(VISIBLE);
        }

        if(itemListList.get(1).size() != 0){
            llAppliances.setVisibility(VISIBLE);
        }

        if(itemListList.get(2).size() != 0){
            llFurniture.setVisibility(VISIBLE);
        }

        // Counts items, not quantities: two items with 5 left each give 2.
        itemCountLeft = itemListList.get(0).size() + itemListList.get(1).size() + itemListList.get(2).size();

        //如果没有可以审核的物品
        if(itemCountLeft == 0){
            llOthers.setVisibility(GONE);
            llAppliances.setVisibility(GONE);
            llFurniture.setVisibility(GONE);
            // Disabled here; a later setList call with items left enables it again.
            btnCheckAll.setEnabled(false);
            btnCheckAll.setTextColor(0xFFACB1B8);
            rlEmpty.setVisibility(VISIBLE);
        }else{
            btnCheckAll.setEnabled(true);
            btnCheckAll.setTextColor(btnCheckAllColors);
            rlEmpty.setVisibility(GONE);
        }

        // The others group has no adapter; its text is set below.
        mAdapterType2.notifyDataSetChanged();
        mAdapterType3.notifyDataSetChanged();

        mTvOthers.setText(others);
    }

    public String getOthers() {

        StringBuilder result = new StringBuilder();
        // Writes one line per item description, each ending in a newline; with no others items the
        // result is an empty string.
        for(ItemInfo item : itemListList.get(0)){
            result.append(item.itemDesc+"\n");
        }
        return result.toString();
    }

    /**
     * Set only by setList; getListSize returns the same value.
     */
    int itemCountLeft = 0;
    public int getItemCountLeft(){
        return itemCountLeft;
    }

    public List<ItemInfo> getItemList(){
        List<ItemInfo> result = new ArrayList<>();
        for(List<ItemInfo> itemInfos:itemListList){
            for(ItemInfo itemInfo:itemInfos){
                // An item with 5 left and hasCheck 3 is returned with itemCount 3; itemCount is
                // overwritten on the shared object itself.
                if(itemInfo.hasCheck > 0){
                    itemInfo.itemCount = itemInfo.hasCheck;
                    result.add(itemInfo);
                }
            }
        }

        return result;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_check_all){
            for(List<ItemInfo> itemInfos:itemListList){
                for(ItemInfo itemInfo:itemInfos){
                    // Selects the full remaining amount for every item in all three groups; for
                    // others, selectOtehrs below then resets it to 1 when the others button is
                    // visible.
                    itemInfo.hasCheck = itemInfo.itemCountLeft;
                }
            }
            mAdapterType2.notifyDataSetChanged();
            mAdapterType3.notifyDataSetChanged();
            selectOtehrs(true);
            onItemAmoutChange();
        }else if(id == R.id.btn_check_others){
            // Toggles based on the button's current selected state, then notifies the host.
            selectOtehrs(!v.isSelected());
            onItemAmoutChange();
        }
    }

    private void selectOtehrs(boolean checked){
        // When the others button is not visible, neither its selection state nor any hasCheck
        // value changes.
        if(btnCheckOthers.getVisibility() == VISIBLE){
            btnCheckOthers.setSelected(checked);
            for(ItemInfo itemInfo:itemListList.get(0)){
                if(checked){
                    itemInfo.hasCheck = 1;
                }else{
                    itemInfo.hasCheck = 0;
                }
            }
        }

    }

    /**
     * 监听item中btn的单击事件
     */
    private ItemListView.onItemClickInterface listen;

    public interface onItemClickInterface{
        void onItemAmoutChange();
    }

    public void setListen(onItemClickInterface listen){
        this.listen = listen;
    }
    /**
     * The adapters call this as their listener, and the call is passed on to the host so it can
     * recount.
     */
    @Override
    public void onItemAmoutChange() {
        if(listen != null){
            listen.onItemAmoutChange();
        }
    }

    public int getListSize(){
        return itemCountLeft;
    }
}
