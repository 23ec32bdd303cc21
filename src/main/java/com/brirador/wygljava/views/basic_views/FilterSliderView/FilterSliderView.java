/*
 * A filter side panel, sized for a DrawerLayout, that shows a list of filter categories, each with
 * a grid of single-choice toggle values, and Clear and OK buttons; it can also host one of several
 * filter fragments in R.id.fragment_container. The constructors run init once to inflate the panel
 * and wire the buttons, and a show method or setFragment then attaches a fragment and keeps a
 * reference to it. setData fills the shared category list. Clear resets every selection and every
 * attached fragment. OK copies dates and ids from attached fragments into the first category, lets
 * each fragment veto, and then passes the list to the listener.
 */
package com.brirador.wygljava.views.basic_views.FilterSliderView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.equip.EquipMaintainPlanFilterFragment;
import com.brirador.wygljava.activity.maintain.MaintainFilterFragment;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.fragment.arrears.ArrearsSliderViewFragment;
import com.brirador.wygljava.fragment.assetsWarehouse.AssetsWarehouseSliderViewFragment;
import com.brirador.wygljava.fragment.maintenanceVisa.MaintenanceVisaSliderViewFragment;
import com.brirador.wygljava.mvpmodule.houseVisit.HouseVisitSliderViewFragment;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import com.brirador.wygljava.views.basic_views.FullSizeListView;

import java.util.ArrayList;
import java.util.List;

public class FilterSliderView extends LinearLayout {
    private Context context;
    private List<HxPopLeftE> lstFilterType;
    private FilterTypeAdapter filterTypeAdapter;
    private FullSizeListView lsvFilterType;
    private Button btnClear;
    private Button btnOk;
    private Activity activity;
    /**
     * These fields stay null until their matching show method runs; the Clear and OK handlers act
     * only on the ones that are non-null.
     */
    private SliderViewWarehouseFragment sliderViewWarehouseFragment =null;
    private AssetsWarehouseSliderViewFragment assetsWarehouseSliderViewFragment = null;
    private MaintenanceVisaSliderViewFragment maintenanceVisaSliderViewFragment = null;
    private ArrearsSliderViewFragment arrearsSliderViewFragment = null;
    private MaintainFilterFragment mMaintainFilterFragment = null;
    private EquipMaintainPlanFilterFragment mEquipMaintainPlanFilterFragment = null;
    private HouseVisitSliderViewFragment mHouseVisitSliderViewFragment = null;
    /**
     * Set only through setFragment; Clear calls its clear() and OK calls its confirm() as the last
     * check before the listener.
     */
    private FilterSliderViewBaseFragment fragment;

    /**
     * Receives the category list when OK passes every check; while it is null, OK does nothing.
     */
    private OnActionDoneClickListener listener;
    public FilterSliderView(Context context) {
        super(context,null);
        init(context);
    }

    /**
     * Passes defStyleAttr 0 so no default style attribute applies, as in the two-argument
     * LinearLayout form.
     */
    public FilterSliderView(Context context, AttributeSet attrs) {
        super(context, attrs,0);
        init(context);
    }

    public FilterSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 维保列表——过滤条件
     */
    public void showMaintainFragment(FragmentActivity mActivity) {

        mMaintainFilterFragment = new MaintainFilterFragment();

        // Goes through setFragment, so this fragment is also held as the generic fragment and gets
        // the clear() and confirm() calls as well as clearData().
        setFragment(mActivity,mMaintainFilterFragment);
    }

    /**
     * 设备维保——过滤条件
     */
    public void showEquipMaintainFragment(FragmentActivity mActivity) {

        mEquipMaintainPlanFilterFragment = new EquipMaintainPlanFilterFragment();

        setFragment(mActivity,mEquipMaintainPlanFilterFragment);
    }

    public void showWareHouseFragment(FragmentActivity mActivity) {
        // Every constructor already ran init, so the init call below only swaps the stored context
        // for the activity; the layout and adapter are not rebuilt.
        this.activity=mActivity;
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        sliderViewWarehouseFragment = new SliderViewWarehouseFragment();
        transaction.add(R.id.fragment_container, sliderViewWarehouseFragment);
        transaction.commit();
        init(mActivity);
    }

    public void showWareHouseFragment(FragmentActivity mActivity,Fragment fragment,boolean isShowType) {
        this.activity=mActivity;
        // Uses the host fragment's child fragment manager and replace, so a second call swaps out
        // the previous fragment in the container instead of adding another one on top of it.
        FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
        sliderViewWarehouseFragment = new SliderViewWarehouseFragment();
        transaction.replace(R.id.fragment_container, sliderViewWarehouseFragment);
        transaction.commit();
        init(mActivity);
        // When isShowType is false, the type row of the new fragment is hidden.
        if (!isShowType) {
            sliderViewWarehouseFragment.setLlTypeIsShow(false);
        }
    }


    public void showAssetsWareHouseFragment(FragmentActivity mActivity){
        this.activity=mActivity;
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        assetsWarehouseSliderViewFragment = new AssetsWarehouseSliderViewFragment();
        transaction.add(R.id.fragment_container, assetsWarehouseSliderViewFragment);
        transaction.commit();
        init(mActivity);
    }

    public void showMaintenanceVisaSliderViewFragment(FragmentActivity mActivity){
        this.activity=mActivity;
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        maintenanceVisaSliderViewFragment = new MaintenanceVisaSliderViewFragment();
        transaction.add(R.id.fragment_container, maintenanceVisaSliderViewFragment);
        transaction.commit();
        init(mActivity);
    }

    /**
     * Set to true only by showArrearsFragment and never set back to false in this class; once set,
     * every value grid is drawn with two columns.
     */
    private boolean isShowTwo = false;
    public void showArrearsFragment(FragmentActivity mActivity) {
        this.activity=mActivity;
        isShowTwo = true;
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        arrearsSliderViewFragment = new ArrearsSliderViewFragment();
        transaction.add(R.id.fragment_container, arrearsSliderViewFragment);
        transaction.commit();
        init(mActivity);
    }

    public void showHouseVisitSliderViewFragment(FragmentActivity mActivity) {

        this.activity=mActivity;
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        mHouseVisitSliderViewFragment = new HouseVisitSliderViewFragment();
        transaction.add(R.id.fragment_container, mHouseVisitSliderViewFragment);
        transaction.commit();
        init(mActivity);
    }

    public void setFragment(FragmentActivity mActivity,FilterSliderViewBaseFragment filterSliderViewBaseFragment) {
        this.activity = mActivity;
        this.fragment = filterSliderViewBaseFragment;
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        // Unlike the show methods, this does not call init; the constructor has already built the
        // panel.
        transaction.add(R.id.fragment_container, filterSliderViewBaseFragment);
        transaction.commit();
    }

    private void init(Context context) {
        // The field is updated even on the early return, but the adapters keep the context from
        // the first call.
        this.context = context;
        if (lsvFilterType != null) {
            return;
        }

        // Inflating with this as root adds the layout's children to this view. Show methods call
        // init again, but the layout, list, adapter and buttons are only created on the first call.
        View view = LayoutInflater.from(context).inflate(R.layout.basic_view_filter_slider,this);

        lsvFilterType = (FullSizeListView) view.findViewById(R.id.lsvFilterType);
        btnClear = (Button) view.findViewById(R.id.btnClear);
        btnOk = (Button) view.findViewById(R.id.btnOk);

        // The list is created here once, and setData fills this same instance.
        lstFilterType = new ArrayList<HxPopLeftE>();

        filterTypeAdapter = new FilterTypeAdapter(context,lstFilterType);
        lsvFilterType.setAdapter(filterTypeAdapter);

        btnClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the category-level and the value-level flags, and the adapter
                // refresh then redraws every toggle as unchecked.
                for (HxPopLeftE item : lstFilterType) {
                    item.isSelect = false;
                    if (item.rightEs != null) {
                        for (HxPopRightE right : item.rightEs) {
                            right.isSelect = false;
                        }
                    }
                }
                filterTypeAdapter.notifyDataSetChanged();

                // Each attached fragment is then asked to reset its own inputs; more than one may
                // be set if several show methods were called.
                if (fragment != null) {
                    fragment.clear();
                }
                if (sliderViewWarehouseFragment != null) {
                    sliderViewWarehouseFragment.clearData();
                }
                if (assetsWarehouseSliderViewFragment != null) {
                    assetsWarehouseSliderViewFragment.clearData();
                }
                if (maintenanceVisaSliderViewFragment != null) {
                    maintenanceVisaSliderViewFragment.clearData();
                }
                if (arrearsSliderViewFragment != null) {
                    arrearsSliderViewFragment.clearData();
                }
                if (mMaintainFilterFragment != null) {
                    mMaintainFilterFragment.clearData();
                }
                if (mEquipMaintainPlanFilterFragment != null) {
                    mEquipMaintainPlanFilterFragment.clearData();
                }
                if (mHouseVisitSliderViewFragment != null) {
                    mHouseVisitSliderViewFragment.clearData();
                }

            }
        });

        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Fragment values go only into element 0 and only when the list is non-empty;
                    // with an empty list these blocks are skipped, but the listener can still be
                    // called.
                    if (lstFilterType.size() > 0) {
                        if (sliderViewWarehouseFragment != null) {
                            lstFilterType.get(0).StartDate = sliderViewWarehouseFragment.getStartDate();
                            lstFilterType.get(0).EndDate = sliderViewWarehouseFragment.getEndDate();
                            lstFilterType.get(0).MaterialIDs =  sliderViewWarehouseFragment.getMaterialIDs();
                            // The values are written before this check, so element 0 keeps them
                            // even when a false result stops the click before the listener.
                            if(!sliderViewWarehouseFragment.ISAllPickDate()) {
                                return;
                            }
                        }
                    }
                    // If several fragments are attached, later blocks overwrite StartDate and
                    // EndDate. For example, with the warehouse and arrears fragments both shown,
                    // the arrears dates are the ones passed on.
                    if (lstFilterType.size() > 0){
                        if (assetsWarehouseSliderViewFragment!=null){
                            lstFilterType.get(0).StartDate = assetsWarehouseSliderViewFragment.getStartDate();
                            lstFilterType.get(0).EndDate = assetsWarehouseSliderViewFragment.getEndDate();
                            lstFilterType.get(0).MaterialIDs = assetsWarehouseSliderViewFragment.getMaterialIDs();
                            if(!assetsWarehouseSliderViewFragment.ISAllPickDate()) {
                                return;
                            }
                        }
                    }

                    if (lstFilterType.size() > 0){
                        if (maintenanceVisaSliderViewFragment!=null){
                            lstFilterType.get(0).StartDate = maintenanceVisaSliderViewFragment.getStartDate();
                            lstFilterType.get(0).EndDate = maintenanceVisaSliderViewFragment.getEndDate();
                            lstFilterType.get(0).HouseId = maintenanceVisaSliderViewFragment.getHouseId();
                            if(!maintenanceVisaSliderViewFragment.ISAllPickDate()) {
                                return;
                            }
                        }
                    }
                    if (lstFilterType.size() > 0){
                        if (arrearsSliderViewFragment!=null){
                            lstFilterType.get(0).StartDate = arrearsSliderViewFragment.getStartDate();
                            lstFilterType.get(0).EndDate = arrearsSliderViewFragment.getEndDate();
                            if(!arrearsSliderViewFragment.ISAllPickDate()) {
                                return;
                            }
                        }
                    }
                    if (lstFilterType.size() > 0){
                        if (mHouseVisitSliderViewFragment!=null){
                            lstFilterType.get(0).StartDate = mHouseVisitSliderViewFragment.getStartDate();
                            lstFilterType.get(0).EndDate = mHouseVisitSliderViewFragment.getEndDate();
                            lstFilterType.get(0).HouseId = mHouseVisitSliderViewFragment.getHouseId();
                            lstFilterType.get(0).SurveyStatus = mHouseVisitSliderViewFragment.getSurveyStatus();
                            if(!mHouseVisitSliderViewFragment.ISAllPickDate()) {
                                return;
                            }
                        }
                    }
                    // The generic fragment is checked last and can still block the listener after
                    // every date check has passed.
                    if (fragment != null) {
                        if (!fragment.confirm()) {
                            return;
                        }
                    }

                    // The listener gets the panel's own list instance, including the selection
                    // flags that the value toggles changed.
                    listener.onClick(lstFilterType);

                }
            }
        });
    }

    public void setWidth(int width){
        // Precondition: this view must already have DrawerLayout.LayoutParams, meaning it was
        // placed as a child of a DrawerLayout; any other params type fails the cast.
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) getLayoutParams();
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }

    public void setData(List<HxPopLeftE> mlstFilterType) {
        // Copies the elements into the existing list, because the adapter is bound to that
        // instance; the items themselves are shared with the caller.
        lstFilterType.clear();
        lstFilterType.addAll(mlstFilterType);
        filterTypeAdapter.notifyDataSetChanged();
    }
    public void setData(String data) {
        // Parses a JSON array of category objects with fastjson and then fills the list the same
        // way as the list overload.
        List<HxPopLeftE> mlstFilterType = JSON.parseArray(data, HxPopLeftE.class);
        lstFilterType.clear();
        lstFilterType.addAll(mlstFilterType);
        filterTypeAdapter.notifyDataSetChanged();
    }

    /**
     * The getters below return null until the matching show method has run, and after that the
     * most recently created fragment.
     */
    public SliderViewWarehouseFragment getSliderViewWarehouseFragment() {
        return sliderViewWarehouseFragment;
    }

    public AssetsWarehouseSliderViewFragment getAssetsWarehouseSliderViewFragment(){
        return assetsWarehouseSliderViewFragment;
    }

    public MaintenanceVisaSliderViewFragment getMaintenanceVisaSliderViewFragment(){
        return maintenanceVisaSliderViewFragment;
    }

    public MaintainFilterFragment getMaintainFilterFragment() {
        return mMaintainFilterFragment;
    }

    public EquipMaintainPlanFilterFragment getEquipMaintainFilterFragment() {
        return mEquipMaintainPlanFilterFragment;
    }

    public HouseVisitSliderViewFragment getmHouseVisitSliderViewFragment(){
        return mHouseVisitSliderViewFragment;
    }



    private class FilterTypeAdapter extends ArrayAdapter<HxPopLeftE> {
        private LayoutInflater INFLATER;
        private Context context;

        public FilterTypeAdapter(Context context,List<HxPopLeftE> lst) {
            // Resource 0 is passed because getView inflates its own row layout and never uses
            // ArrayAdapter's default view.
            super(context,0,lst);
            this.INFLATER = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public View getView(final int position,View convertView,ViewGroup parent){
            HxPopLeftE item = getItem(position);
            ViewHolder holder;

            if (convertView == null){
                convertView = INFLATER.inflate(R.layout.basic_view_filter_type_list,parent,false);
                holder = new ViewHolder();
                // The layout id serves as the tag key because View.setTag(int, Object) requires
                // the key to be a resource id.
                convertView.setTag(R.layout.basic_view_filter_type_list,holder);

                holder.txvType = (TextView) convertView.findViewById(R.id.txvType);
                holder.gvValue = (FullSizeGridView) convertView.findViewById(R.id.gvValue);
            }else{
                holder = (ViewHolder) convertView.getTag(R.layout.basic_view_filter_type_list);
            }

            // Only ever raises the column count to two; when the flag is false, the column count
            // comes from the row layout.
            if(isShowTwo){
                holder.gvValue.setNumColumns(2);
            }
            holder.txvType.setText(item.name);
            // A category with no values shows only its title.
            if(item.rightEs == null || item.rightEs.isEmpty()){
                holder.gvValue.setVisibility(View.GONE);
            }else {
                holder.gvValue.setVisibility(View.VISIBLE);
                // A new value adapter is built on each bind, so the grid always shows the current
                // isSelect flags of the shared HxPopRightE objects.
                FilterValueAdapter filterValueAdapter = new FilterValueAdapter(context, item.rightEs);
                holder.gvValue.setAdapter(filterValueAdapter);
            }

            return convertView;
        }

        private class ViewHolder{
            public TextView txvType;
            public FullSizeGridView gvValue;
        }
    }

    private class FilterValueAdapter extends ArrayAdapter<HxPopRightE>{
        private int lines = 0;
        private LayoutInflater INFLATER;
        private List<HxPopRightE> lst;
        private Context context;

        public FilterValueAdapter(Context context, List<HxPopRightE> lst) {
            super(context,0,lst);
            this.INFLATER = LayoutInflater.from(context);
            this.context = context;
            this.lst = lst;
            // Line count: longest name, four characters per line
            for (HxPopRightE mHxPopRightE : lst){
                int tempLines = mHxPopRightE.name.length()/4;
                if(mHxPopRightE.name.length()%4 == 0){
                    if(tempLines > lines){
                        lines = tempLines;
                    }
                }else {
                    if (tempLines+1 > lines) {
                        lines = tempLines+1;
                    }
                }
            }
            if(lines < 1){
                lines = 1;
            }
        }

        @Override
        public View getView(final int position,View convertView,ViewGroup parent){
            HxPopRightE item = getItem(position);
            ViewHolder holder;

            if (convertView == null){
                convertView = INFLATER.inflate(R.layout.basic_view_filter_value_list,parent,false);
                holder = new ViewHolder();
                convertView.setTag(R.layout.basic_view_filter_value_list,holder);

                holder.tgbValue = (ToggleButton) convertView.findViewById(R.id.tgbValue);
            }else{
                holder = (ViewHolder) convertView.getTag(R.layout.basic_view_filter_value_list);
            }

            // Every cell gets the same line count, so toggles in one grid share a height however
            // long their own text is.
            holder.tgbValue.setLines(lines);
            holder.tgbValue.setTextOn(item.name);
            holder.tgbValue.setTextOff(item.name);
            // The text color follows the selection state, and setChecked switches the button's
            // background state to match.
            holder.tgbValue.setTextColor(item.isSelect ? Color.WHITE : Color.parseColor("#333333"));
            holder.tgbValue.setChecked(item.isSelect);

            // The handler is attached again on each bind, so a recycled view always reports its
            // current position.
            holder.tgbValue.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });

            return convertView;
        }

        /**
         * Selection is single-choice within one category. Tapping an unselected value selects it
         * and clears the others, and tapping the selected value clears it, so none is left
         * selected.
         */
        private void onItemClick(int position){
            for (int i = 0;i < lst.size();i++){
                if(i == position){
                    // This changes the shared HxPopRightE object, which is the same object held in
                    // the panel's category list, so OK reports the change.
                    lst.get(i).isSelect = !lst.get(i).isSelect;
                }else {
                    lst.get(i).isSelect = false;
                }
            }
            notifyDataSetChanged();
        }

        private class ViewHolder{
            public ToggleButton tgbValue;
        }
    }

    public void setOnActionDoneClickListener(OnActionDoneClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called from OK with the full category list once every attached fragment has accepted its
     * input.
     */
    public interface OnActionDoneClickListener {
        void onClick(List<HxPopLeftE> lst);
    }
}
