/*
 * Lets the user drill down through material classes page by page and returns the picked material
 * to the caller. Each runRunnable request asks for the children of one class. When its "203013"
 * response arrives, onHttpSuccess converts the records and bindList pushes a new ViewPager page,
 * its ListView and a breadcrumb label. viewList, listViewList and lstStructure grow together, with
 * currentPageIndex on the newest page; onBack pops one level, and breadcrumb clicks call it
 * repeatedly. Picking a material returns RESULT_OK with MaterialID and MaterialName; backing out
 * past the first level, or tapping structure0, returns RESULT_CANCELED.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaterialClassE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.UnScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class EquipMaintainPlanDetailMaterial extends BaseActivity
{
    private LinearLayout lnlTopBack, lnlTopOp;
    private TextView txvTopTitle, structure0;
    private HorizontalScrollView navigationScroll;
    private LinearLayout structure_lay;
    ServicePagerAdapter servicePagerAdapter;

    /**
     * Index of the page on screen. Set to -1 in initView so that the first bindList makes it 0;
     * onBack treats a value below 0 as leaving the screen.
     */
    int currentPageIndex;
    private UnScrollViewPager viewPager;
    LayoutInflater inflater;
    List<View> viewList;
    List<ListView> listViewList;
    private List<TextView> lstStructure = new ArrayList<>();

    /**
     * Label for the next breadcrumb; set when a class row is tapped and read by bindList for every
     * breadcrumb after the first, which is always labelled 物料.
     */
    private String ClassName = "";
    /**
     * Shared across responses. onHttpSuccess writes into it only in the three cases it checks;
     * otherwise it keeps the values from an earlier response.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Main-thread handler for the delayed page removal in onBack and the delayed scroll in
     * bindList.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_maintain_detail_material);

        //初始化控件等
        initView();
        // Requests the top level, using class id 0.
        initData();
    }

    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
        lnlTopOp.setVisibility(View.INVISIBLE);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        viewPager = (UnScrollViewPager) findViewById(R.id.viewPager);
        txvTopTitle.setText("物料分类");

        currentPageIndex = -1;
        inflater = getLayoutInflater();
        viewList = new ArrayList<>();
        listViewList = new ArrayList<>();
        servicePagerAdapter = new ServicePagerAdapter(viewList);

        viewPager.setAdapter(servicePagerAdapter);
        structure0 = (TextView) findViewById(R.id.structure0);
        structure_lay = (LinearLayout) findViewById(R.id.structure_lay);
        navigationScroll =  (HorizontalScrollView) findViewById(R.id.navigationScroll);
    }

    private void initData() {
        //更新界面
        runRunnable(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These listeners are set in onResume, so they are set again on every resume, each
        // replacing the previous one.
        lnlTopBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBack();
            }
        });

        //返回到第0级
        structure0.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the root label leaves at once with RESULT_CANCELED, whatever the depth.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack()
    {
        // Example: with three levels open, currentPageIndex goes from 2 to 1 and the pager shows
        // page 1. From level 0 it becomes -1 and the screen finishes.
        currentPageIndex--;
        if (currentPageIndex < 0)
        {
            setResult(RESULT_CANCELED);
            finish();
        }
        else
        {
            viewPager.setCurrentItem(currentPageIndex);
            // The last page and its ListView are removed 500 ms after the pager moves back, while
            // the breadcrumb below is removed at once. During that window lstStructure is one
            // entry shorter than viewList.
            handler.postDelayed(new Runnable()
            {
                public void run()
                {
                    // Each posted runnable removes whatever is last when it fires, so several
                    // quick onBack calls remove one page each.
                    listViewList.remove(listViewList.size() - 1);
                    viewList.remove(viewList.size() - 1);
                    servicePagerAdapter.notifyDataSetChanged();
                }
            }, 500);

            //删除最后一级结构
            structure_lay.removeView(lstStructure.get(lstStructure.size() - 1));

            //删除最后一级结构
            lstStructure.remove(lstStructure.size() - 1);
            //最后一级显示成灰色
            if (lstStructure.size() >= 1)
                lstStructure.get(lstStructure.size() - 1).setTextColor(Color.parseColor("#CCCCCC"));
        }
    }

    //请求物料分类数据
    private void runRunnable(long MaterialClassID)
    {
        // Shows the loading dialog and sends the request through mHttpTask; the answer comes back
        // in onHttpSuccess with the request's code as from.
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        B_MaintainPlan mB_MaintainPlan = new B_MaintainPlan();
        baseRequestBean.t = mB_MaintainPlan;
        baseRequestBean.Data = mB_MaintainPlan.getMaterial(MaterialClassID);
        mHttpTask.doRequest(baseRequestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String from) {
        super.onHttpSuccess(baseResponseData, from);

        // "-999" is an error, "0000" counts as success with Code 1, and any other code with null
        // records is treated as having no records (-998).
        if (baseResponseData.NWRespCode.equals("-999"))
        {
            rc.Code = -999;
            rc.Summary = baseResponseData.NWErrMsg;
        }
        else if (baseResponseData.NWRespCode.equals("0000"))
        {
            rc.Code = 1;
            rc.Summary = baseResponseData.NWErrMsg;
        }
        else if (baseResponseData.records == null)
        {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }

        // A Code of 0 or below shows the summary, closes the loading dialog and drops the
        // response, so no page is added.
        if (rc.Code <= 0) {
            toastShow(rc.Summary,Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }

        if (from.equals("203013")) {
            List maintainList = baseResponseData.Record;
            if(maintainList == null) {
                // This return closes the loading dialog, like the error branch above.
                toastShow("没有记录",Toast.LENGTH_SHORT);
                dialogDismiss();
                return;
            }

            List<MaterialClassE> MaterialClasslist = new ArrayList<MaterialClassE>();
            for (int i = 0; i < maintainList.size(); i++)
            {
                // Each record is cast to fastjson's JSONObject, written back to a string and
                // parsed into a MaterialClassE.
                MaterialClassE mMaterialClassE = JSON.parseObject(((JSONObject) maintainList.get(i)).toJSONString(), MaterialClassE.class);
                MaterialClasslist.add(mMaterialClassE);
            }
            // A non-null but empty list still goes through bindList and pushes an empty page.
            bindList(MaterialClasslist);
        }
    }

    //////////////////////////////////////////////////////绑定物料分类
    private void bindList(List<MaterialClassE> list)
    {
        // Pushes one level. The new page and its ListView are appended, and the pager is refreshed
        // before switching to currentPageIndex so the new page exists when shown.
        currentPageIndex++;
        final View athView = inflater.inflate(R.layout.basic_viewpager_service_get_type, null);
        viewList.add(athView);
        final ListView mListView = (ListView) athView.findViewById(R.id.lsvType);
        listViewList.add(mListView);
        servicePagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPageIndex);
        MaterialAdapter maintenanceAdapter = new MaterialAdapter(EquipMaintainPlanDetailMaterial.this, list);
        listViewList.get(listViewList.size() - 1).setAdapter(maintenanceAdapter);

        //创建新的一级结构
        final TextView structureX = new TextView(EquipMaintainPlanDetailMaterial.this);
        // The breadcrumb's position in lstStructure, stored below as its tag, equals its page
        // index.
        lstStructure.add(structureX);

        //上一级结构显示成蓝色
        if (lstStructure.size() >= 2)
            lstStructure.get(lstStructure.size() - 2).setTextColor(Color.parseColor("#0284C3"));

        //刚创建一级结构未移动，显示成灰色
        structureX.setText(lstStructure.size() == 1 ? "物料" : ClassName);
        structureX.setTextColor(Color.parseColor("#CCCCCC"));
        structureX.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        structureX.setGravity(Gravity.CENTER_VERTICAL);
        structureX.setCompoundDrawablesWithIntrinsicBounds(R.drawable.equip_arrow, 0, 0, 0);
        structureX.setCompoundDrawablePadding(Utils.dp2px(EquipMaintainPlanDetailMaterial.this, 10));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(Utils.dp2px(EquipMaintainPlanDetailMaterial.this, 10), 0, 0, 0);
        structureX.setLayoutParams(params);
        structureX.setTag(lstStructure.size() - 1);
        structureX.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int index = (int) structureX.getTag(); //被点击结构
                int Size = lstStructure.size(); //结构总数
                // Number of levels above the tapped crumb. With 4 crumbs and index 1 tapped, 4 - 1
                // - 1 = 2, so onBack runs twice and levels 0 and 1 remain; tapping the last crumb
                // gives 0 and does nothing.
                int count = Size - index;
                count = count - 1;
                for (int i = 0; i < count; i++)
                {
                    onBack();
                }
            }
        });
        structure_lay.addView(structureX);

        // Scrolls the breadcrumb bar to its right end 200 ms after the label is added, so the
        // newest label comes into view.
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                navigationScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 200);
    }

    //////////////////////////////////////ViewPager适配器，用于管理多个ViewPager
    public class ServicePagerAdapter extends PagerAdapter
    {
        /**
         * Holds the same list object as the activity's viewList, so the activity's additions and
         * removals appear after notifyDataSetChanged.
         */
        private List<View> mListViews;

        public ServicePagerAdapter(List<View> mListViews)
        {
            this.mListViews = mListViews;//构造方法，参数是我们的页卡，这样比较方便。
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);//删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {  //这个方法用来实例化页卡
            // The page view is both what is added to the container and the key returned to the
            // pager, so isViewFromObject can compare by identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount()
        { //获得当前界面数
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        { //判断是否由对象生成界面
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes each notifyDataSetChanged drop and re-add all pages, which is
            // how pages removed in onBack leave the pager.
            return POSITION_NONE;
        }
    }

    /////////////////////////////////////////////////ListView适配器，用于管理ListView中每一栏的状态
    private class MaterialAdapter extends ArrayAdapter<MaterialClassE>
    {
        /**
         * One level of the material tree: rows with ID 0 are classes that open a deeper level, and
         * other rows are materials that can be picked.
         */
        final Context context;
        private LayoutInflater INFLATER;
        List<MaterialClassE> lst;

        @SuppressWarnings("unchecked")
        public MaterialAdapter(Context context, List<MaterialClassE> list)
        {
            super(context, 0, list);
            this.INFLATER = LayoutInflater.from(context);
            this.context = context;
            this.lst = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final MaterialClassE entity = getItem(position);

            ViewHolder holder = null;
            if (convertView == null)
            {
                convertView = INFLATER.inflate(R.layout.basic_list_item_service_type, parent, false);
                holder = new ViewHolder();
                // The holder is stored under the layout id as the tag key, and reused views read
                // it back with the same key.
                convertView.setTag(R.layout.basic_list_item_service_type, holder);
                holder.txvFatherTpye = (TextView) convertView.findViewById(R.id.txvFatherTpye);
                holder.lnlLeafTpye = (LinearLayout) convertView.findViewById(R.id.lnlLeafTpye);
                holder.ckbSel = (CheckBox) convertView.findViewById(R.id.ckbSel);
                holder.txvLeafTpye = (TextView) convertView.findViewById(R.id.txvLeafTpye);
            } else holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_service_type);

            //0代表还有子类型
            if (entity.ID == 0)
            {
                holder.txvFatherTpye.setVisibility(View.VISIBLE);
                holder.lnlLeafTpye.setVisibility(View.GONE);
                holder.txvFatherTpye.setText(entity.ClassName);
            } else
            {
                holder.txvFatherTpye.setVisibility(View.GONE);
                holder.lnlLeafTpye.setVisibility(View.VISIBLE);
                holder.txvLeafTpye.setText(entity.MaterialName);
            }

            // Listeners are set on every getView call so each refers to this row's current entity,
            // not the one the view was first inflated for.
            holder.txvFatherTpye.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Requests the children of this class by MaterialClassID and stores its
                    // ClassName for the next breadcrumb.
                    runRunnable(entity.MaterialClassID);
                    ClassName = entity.ClassName;
                }
            });

            final ViewHolder viewHolder = holder;
            holder.txvLeafTpye.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Tapping the material name checks the box, which fires the checked listener
                    // below.
                    viewHolder.ckbSel.setChecked(true);
                }
            });

            holder.ckbSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // Only checking returns a result: the entity's ID goes back as MaterialID, and
                    // the screen finishes with RESULT_OK.
                    if (isChecked)
                    {
                        Intent i = new Intent();
                        i.putExtra("MaterialID", entity.ID);
                        i.putExtra("MaterialName", entity.MaterialName);
                        setResult(RESULT_OK, i);
                        finish();
                    }
                }
            });
            return convertView;
        }

        /*
         * ListView的数据持有者，用于存放ListView中每一项的信息
         */
        private class ViewHolder
        {  //持有者模式
            /**
             * Cached row views: the class label, the material row container, its checkbox and the
             * material label.
             */
            public TextView txvFatherTpye;
            public LinearLayout lnlLeafTpye;
            public CheckBox ckbSel;
            public TextView txvLeafTpye;
        }
    }
}
