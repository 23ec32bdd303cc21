/*
 * Shows a read-only detail screen for one maintenance plan recheck, looked up by the "ID" intent
 * extra in local SQL-backed stores. onCreate builds three pager pages (basic info, items,
 * materials) with a sliding cursor under the tab labels. initData then fills them from the plan
 * record, its item rows and its material rows. Photos come from local storage when the local count
 * matches the plan's FileCount; otherwise a download button is shown. Click, page-change and
 * scroll listeners are attached in onResume and rely on initView having already bound every
 * widget.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlanRecheck_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanItemE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanMaterialE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

public class EquipMaintainRecheckDetail_PlanDetail extends BaseActivity {

    private ViewPager viewPager;
    private B_Photo_Sql bllPhoto;
    private B_MaintainPlanRecheck_Sql bllMaintain;

    private List<MaintainPlanItemE> lstItem = new ArrayList<MaintainPlanItemE>();
    private List<MaintainPlanMaterialE> lstMaterial = new ArrayList<MaintainPlanMaterialE>();
    private ReturnCodeE rc = new ReturnCodeE();
    private GridImageAdapter imgAdp;
    private TextView txvEquipCode, txvTypeName, txvBeginDate, txvAncestorName, txvLocation, txvChargeUserName, txvComment, txvMaintainContent,
            txvManHour, txvAdd, txvEquipEmpty;
    private ImageButton imgDown;
    /**
     * File kind passed both to the local photo-name lookup and to the download call, so both look
     * at the same group of files.
     */
    private short FILE_KIND = 90;
    private MediaTakerGridView gvPhotos;
    /**
     * Stays 0 when the intent carries no "ID" extra, and the queries then filter on ID=0.
     */
    private long ID = 0;
    /**
     * Stays null when the plan lookup returns nothing; only the else branch of initData assigns
     * it.
     */
    private MaintainPlanE PlanE;
    private TextView txvOnOff, txvEquipUnUse;
    private ListView lsvItem, lsvMaterial;
    private ItemAdapter itemAdp;
    private MaterialAdapter materialAdp;


    private TextView txvBasic, txvItem, txvMaterial;

    /**
     * Margin on each side of the cursor within one tab's third of the screen width; see initCursor
     * for how it is derived.
     */
    private int offSet;// 动画图片偏移量

    private Bitmap cursor;

    private int bmWidth;// 动画图片宽度
    private Animation animation;
    /**
     * Page index the cursor currently sits under; starts at 0 to match the pager's first page and
     * is read as the start point of the next slide.
     */
    private int currentItem;// 当前页卡编号

    private ImageView imvCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_maintain_detail);
        bllMaintain = new B_MaintainPlanRecheck_Sql(this);
        bllPhoto = new B_Photo_Sql(this);
        initView();
        initData();
    }

    private void initView() {

        mTitleBar = (HomeTitleBar) findViewById(R.id.search_title_lay);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("设备维保");
        txvBasic = (TextView) findViewById(R.id.txvBasic);
        txvItem = (TextView) findViewById(R.id.txvItem);
        txvMaterial = (TextView) findViewById(R.id.txvMaterial);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        imvCursor = (ImageView) findViewById(R.id.imvCursor);

        LayoutInflater inflater = getLayoutInflater();
        List<View> views = new ArrayList<View>();
        // The three pages are inflated up front and kept for the activity's life, so their child
        // views can be looked up once below.
        View view1 = inflater.inflate(R.layout.basic_viewpager_equip_maintain_recheck_plan_detail_1, null);
        View view2 = inflater.inflate(R.layout.basic_viewpager_equip_maintain_recheck_plan_detail_2, null);
        View view3 = inflater.inflate(R.layout.basic_viewpager_equip_maintain_recheck_plan_detail_3, null);
        views.add(view1);
        views.add(view2);
        views.add(view3);
        // 给适配器添加数据
        ServicePagerAdapter pagerAdapter = new ServicePagerAdapter(views);
        // 绑定适配器
        viewPager.setAdapter(pagerAdapter);
        // Must run after imvCursor is bound above, since it sets that view's translation.
        initCursor();
        // 字段类初始化
        imgDown = (ImageButton) view1.findViewById(R.id.imgDown);
        txvEquipCode = (TextView) view1.findViewById(R.id.txvEquipCode);
        txvTypeName = (TextView) view1.findViewById(R.id.txvTypeName);
        txvBeginDate = (TextView) view1.findViewById(R.id.txvBeginDate);
        txvAncestorName = (TextView) view1.findViewById(R.id.txvAncestorName);
        txvLocation = (TextView) view1.findViewById(R.id.txvLocation);
        txvChargeUserName = (TextView) view1.findViewById(R.id.txvChargeUserName);
        txvComment = (TextView) view1.findViewById(R.id.txvComment);
        txvMaintainContent = (TextView) view1.findViewById(R.id.txvMaintainContent);
        gvPhotos = (MediaTakerGridView) view1.findViewById(R.id.gvPhotos);
        txvManHour = (TextView) view1.findViewById(R.id.txvManHour);
        txvOnOff = (TextView) view1.findViewById(R.id.txvOnOff);
        // 项目
        lsvItem = (ListView) view2.findViewById(R.id.lsvItem);
        txvEquipUnUse = (TextView) view2.findViewById(R.id.txvEquipUnUse);
        txvEquipEmpty = (TextView) view2.findViewById(R.id.txvEquipEmpty);
        // 物料
        txvAdd = (TextView) view3.findViewById(R.id.txvAdd);
        // The add action on the materials page is hidden because this screen only displays data.
        txvAdd.setVisibility(View.GONE);
        lsvMaterial = (ListView) view3.findViewById(R.id.lsvMaterial);
    }

    private void initCursor() {
        this.cursor = BitmapFactory.decodeResource(getResources(), R.drawable.cursor3);
        // 3 是页卡的数目
        bmWidth = cursor.getWidth();
        // Splits the screen into three equal slots and centres the cursor in one. Example: a
        // 1080px screen and a 120px bitmap give (1080 - 360) / 6 = 120, so each slot is 360px wide
        // with 120px on either side. A bitmap wider than a third of the screen makes this
        // negative.
        offSet = (getResources().getDisplayMetrics().widthPixels - bmWidth * 3) / 6;// 计算偏移量

        // Places the cursor under the first tab; later page changes animate relative to this
        // position.
        imvCursor.setTranslationX(offSet);
    }


    private void initData() {

        ID = getIntent().getLongExtra("ID", 0);

        List<MaintainPlanE> tempList = bllMaintain.getByQuery(new GetListByQueryE(" and ID=" + ID), rc);

        // With no matching plan, a dialog whose confirm button closes the activity is shown, and
        // every field is left empty.
        if (tempList == null || tempList.isEmpty()) {
            showConfirmDialog("提醒", "你尚未下载维保或此设备暂不需维保！", "确定", null, true, new OnDialogListener() {
                @Override
                public void confirm() {
                    finish();
                }

                @Override
                public void cancel() {
                }
            });

        } else {

            PlanE = tempList.get(0);
            txvEquipCode.setText(PlanE.EquipCode);
            txvTypeName.setText(PlanE.TypeName);
            txvBeginDate.setText(DataUtils.getDateTimeFormatShort(PlanE.BeginDate));
            // ManHour is in hours and is turned into whole seconds, dropping any fraction.
            // Example: 1.5 gives 5400, which GetTime shows as "01:30:00"; 0.75 gives 2700, shown
            // as "45:00".
            int time = (int) (PlanE.ManHour * 60.0 * 60.0);
            String str3 = GetTime(time);
            txvManHour.setText(str3);
            txvAncestorName.setText(PlanE.AncestorName);
            txvLocation.setText(PlanE.Location);
            txvChargeUserName.setText(PlanE.ChargeUserName);

            txvComment.setText(PlanE.Comment);
            txvMaintainContent.setText(PlanE.MaintainContent);

            mTitleBar.setCenterTitle(PlanE.EquipName);

            // Status 1 shows the in-use label and hides the not-in-use notice on the items page;
            // any other value shows the stopped label and that notice.
            txvOnOff.setText(PlanE.EquipStatus == 1 ? "在用" : "停用");
            txvEquipUnUse.setVisibility(PlanE.EquipStatus == 1 ? View.GONE : View.VISIBLE);
            // 根据维修计划主表ID，获取文件名list
            List<String> pIDLst = bllPhoto.GetPhotoNameList(PlanE.ID, FILE_KIND);
            // The adapter starts empty and is filled either from local names below or later by the
            // download listener.
            imgAdp = new GridImageAdapter(this, new ArrayList<String>(), null);
            gvPhotos.setMeidaAdapter(this, true, true, false, false, 3, imgAdp, true);
            // 一键批量下载文件
            if (pIDLst.size() > 0 && pIDLst.size() == PlanE.FileCount) {// 从本地中获取
                imgAdp.addItems(pIDLst);
                imgAdp.notifyDataSetChanged();
            } else {
                if (PlanE.FileCount > 0) {
                    imgDown.setVisibility(View.VISIBLE);
                    gvPhotos.setVisibility(View.GONE);
                }
            }

            // One page of up to 9999 rows, sorted by ItemOrderID, for the plan's items.
            GetListByQueryE temp = new GetListByQueryE();
            temp.Condition = " and MaintainPlanID=" + ID;
            temp.PageIndex = 0;
            temp.PageSize = 9999;
            temp.OrderStr = " a.ItemOrderID asc";
            lstItem = bllMaintain.getByQuery_Item(temp, rc);
            // Rows are appended to PlanE.ItemList, and that list, not lstItem, is what the item
            // adapter shows.
            for (MaintainPlanItemE items : lstItem) {
                PlanE.ItemList.add(items);
            }
            itemAdp = new ItemAdapter(this, PlanE.ItemList);
            lsvItem.setAdapter(itemAdp);
            // The empty notice shows only when the plan ended up with no item rows.
            txvEquipEmpty.setVisibility(PlanE.ItemList.isEmpty() ? View.VISIBLE : View.GONE);

            GetListByQueryE tempMaterial = new GetListByQueryE();
            tempMaterial.Condition = " and MaintainPlanID=" + ID;
            tempMaterial.PageIndex = 0;
            tempMaterial.PageSize = 9999;
            // No OrderStr is set here, so material rows keep whatever order the query returns by
            // default.
            lstMaterial = bllMaintain.getByQuery_Material(tempMaterial, rc);
            for (MaintainPlanMaterialE items : lstMaterial) {
                PlanE.MaterialList.add(items);
            }
            materialAdp = new MaterialAdapter(this, PlanE.MaterialList);
            lsvMaterial.setAdapter(materialAdp);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set on each resume, replacing the ones set before, so each tab label jumps
        // straight to its page.
        txvBasic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        txvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        txvMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int arg0) {
                // The slide step is offSet * 2 + bmWidth, one slot's width. Example: with offSet
                // 120 and bmWidth 120 the step is 360, so moving from page 0 to page 2 slides from
                // x = 0 to x = 720. The start point is taken from currentItem before it is
                // updated.
                animation = new TranslateAnimation((offSet * 2 + bmWidth)
                        * currentItem, (offSet * 2 + bmWidth) * arg0, 0, 0);
                currentItem = arg0;
                animation.setDuration(150);
                // Keeps the cursor at the end position after the animation, so the next slide
                // starts from where it is drawn.
                animation.setFillAfter(true);
                imvCursor.startAnimation(animation);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
        imgDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On success the downloaded names are added to the grid, and the download button
                // is swapped back for the grid.
                FileTask fileTask = new FileTask(EquipMaintainRecheckDetail_PlanDetail.this, mHttpTask, new FileTask.OnSuccListener() {

                    @Override
                    public void onSucc(List<String> lst) {
                        imgAdp.addItems(lst);
                        imgAdp.notifyDataSetChanged();
                        imgDown.setVisibility(View.GONE);
                        gvPhotos.setVisibility(View.VISIBLE);
                    }
                }, null);
                // Uses the same file kind as the local lookup in initData, so downloaded files
                // fall in the same group the next time the screen opens.
                fileTask.downloadByFileID(PlanE.ID, PlanE.FileID, FILE_KIND);
            }
        });


        // 物料，滑动时收起键盘
        lsvMaterial.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The keyboard is closed only when the user starts dragging the list, not on
                // flings or idle.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    PublicFunction.closeKeyBoard(EquipMaintainRecheckDetail_PlanDetail.this);
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


    }

    /**
     * Renders one material row with a 1-based index, its name, and its standard and balance
     * amounts rounded to two decimals.
     */
    public class MaterialAdapter extends ArrayAdapter<MaintainPlanMaterialE> {
        private LayoutInflater INFLATER;
        Context CONTEXT;
        List<MaintainPlanMaterialE> lst;

        public MaterialAdapter(Context context, List<MaintainPlanMaterialE> _lstMainE) {
            super(context, 0, _lstMainE);
            lst = _lstMainE;
            INFLATER = LayoutInflater.from(context);
            CONTEXT = context;
        }

        public List<MaintainPlanMaterialE> getList() {
            return lst;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view = convertView;
            if (view == null) {
                view = INFLATER.inflate(R.layout.basic_list_item_maintainplan_recheck_material, parent, false);
                holder = new ViewHolder();
                // The holder is stored under a keyed tag, so getTag below must use the same layout
                // id as the key.
                view.setTag(R.layout.basic_list_item_maintainplan_recheck_material, holder);
                holder.txvMaterialIdx = (TextView) view.findViewById(R.id.txvMaterialIdx);//序号
                holder.txvMaterialName = (TextView) view.findViewById(R.id.txvMaterialName);//物料名称
                holder.txvAmountCount = (TextView) view.findViewById(R.id.txvAmountCount);//标准数量
                holder.txvBalanceCount = (TextView) view.findViewById(R.id.txvBalanceCount);//消耗物料
            } else {
                holder = (ViewHolder) view.getTag(R.layout.basic_list_item_maintainplan_recheck_material);
            }
            // position + 1 turns the 0-based list position into the visible row number.
            holder.txvMaterialIdx.setText("" + (position + 1));
            holder.txvMaterialName.setText(lst.get(position).MaterialName);
            holder.txvAmountCount.setText(Utils.getRound(lst.get(position).MaterialAmount, 2));
            holder.txvBalanceCount.setText(Utils.getRound(lst.get(position).MaterialBalance, 2));
            return view;
        }

        private class ViewHolder {
            public TextView txvMaterialIdx, txvMaterialName, txvAmountCount, txvBalanceCount;
        }
    }


    /**
     * Renders one item row with its name and a completion label chosen from IsChecked.
     */
    public class ItemAdapter extends ArrayAdapter<MaintainPlanItemE> {
        private LayoutInflater INFLATER;
        /**
         * Reassigned on every getView call, so it only holds the row currently being bound.
         */
        MaintainPlanItemE item;
        Context CONTEXT;
        List<MaintainPlanItemE> lst;

        public ItemAdapter(Context context, List<MaintainPlanItemE> _lstMainE) {
            super(context, 0, _lstMainE);
            lst = _lstMainE;
            INFLATER = LayoutInflater.from(context);
            CONTEXT = context;
        }

        public List<MaintainPlanItemE> getList() {
            return lst;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holderView;
            View view = convertView;
            item = getItem(position);
            if (view == null) {
                view = INFLATER.inflate(R.layout.basic_list_item_maintainplan_recheck_item, parent, false);
                holderView = new ViewHolder();
                view.setTag(R.layout.basic_list_item_maintainplan_recheck_item, holderView);
                holderView.txvItemName = (TextView) view.findViewById(R.id.txvItemName);
                holderView.txvOkBug = (TextView) view.findViewById(R.id.txvOkBug);
            } else {
                holderView = (ViewHolder) view.getTag(R.layout.basic_list_item_maintainplan_recheck_item);
            }
            holderView.txvItemName.setText(item.ItemName);
            // 1 shows the unfinished label in orange, 2 the finished label in grey, and any other
            // value a blank label in grey. The colour is reset in each branch so that recycled
            // rows don't keep the orange.
            if (item.IsChecked == 1) {
                holderView.txvOkBug.setText("未完成");
                holderView.txvOkBug.setTextColor(Color.parseColor("#F4700B"));
            } else if (item.IsChecked == 2) {
                holderView.txvOkBug.setText("已完成");
                holderView.txvOkBug.setTextColor(Color.parseColor("#666666"));
            } else {
                holderView.txvOkBug.setText("");
                holderView.txvOkBug.setTextColor(Color.parseColor("#666666"));
            }
            return view;
        }

        private class ViewHolder {
            public TextView txvItemName, txvOkBug;
        }
    }

    /**
     * 将秒数转换为时间字符串（[时:]分:秒）
     */
    private String GetTime(int allTime) {
        // Each part is padded to two digits. Example: 3725 gives seconds 5 → "05", minutes (3725 /
        // 60) % 60 = 2 → "02" and hours 1 → "01", so the result is "01:02:05". Hours aren't
        // capped, so 360000 seconds gives "100:00:00".
        String str0, str1, str2;
        int sec = allTime % 60;
        str2 = sec >= 10 ? String.valueOf(sec) : "0" + String.valueOf(sec);
        sec = (allTime / 60) % 60;
        str1 = sec >= 10 ? String.valueOf(sec) : "0" + String.valueOf(sec);
        sec = allTime / 3600;
        str0 = sec >= 10 ? String.valueOf(sec) : "0" + String.valueOf(sec);
        // The hour part is dropped only when it is "00", that is for totals under 3600 seconds,
        // which yields minutes:seconds.
        return str0.equals("00") ? str1 + ":" + str2 : str0 + ":" + str1 + ":" + str2;
    }


    /**
     * ViewPager适配器
     */
    public class ServicePagerAdapter extends PagerAdapter {

        /**
         * Fixed list of pre-built pages; the same View objects are added to and removed from the
         * pager as it pages.
         */
        private List<View> mListViews;

        public ServicePagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;// 构造方法，参数是要显示的页面
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));// 删除当前页面
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key object, which is why isViewFromObject
            // below can compare by identity.
            container.addView(mListViews.get(position), 0);// 增加页面
            return mListViews.get(position);// 返回该当前需要显示的页面
        }

        @Override
        public int getCount() {
            return mListViews.size();// 返回页面的总个数
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check that matches the view returned from instantiateItem.
            return arg0 == arg1;
        }
    }

}
