/*
 * Shows one owner's service records of a single kind in a list with four status tabs. onCreate
 * binds the views in initView, and then setData reads the Type and BOwnerInfoOtherQuery intent
 * extras. setData keeps only the ServiceList records whose StyleCatalog matches that Type, splits
 * them by ServiceState into three lists and fills the badge counts. The activity keeps four lists
 * and one adapter; each tab click in onClick hands one list to the adapter and swaps in an
 * empty-message text when that list has no rows. onResume attaches an item click that opens the
 * record's detail page in WebViewActivity, but only for a logged-in user.
 */
package com.brirador.wygljava.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.WorkOwnerMessageDetileListAdapter;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoOtherQuery;
import com.brirador.wygljava.agent.data.entity.work.OwnerServerListE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class OwnerInfoMesssageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built once in setData with alllist and Type; onClick later swaps its rows with update, and
     * the item click reads rows back through getItem.
     */
    private WorkOwnerMessageDetileListAdapter aadapter;  //适配器

    /**
     * Intent payload for the page; setData reads its ServiceList and the per-kind total count
     * field from it.
     */
    private BOwnerInfoOtherQuery ownerInfoOtherQuery;
    /**
     * 全部
     */
    private TextView tab_all;
    /**
     * 需要处理
     */
    private TextView tab_needtodo;
    /**
     * 处理中
     */
    private TextView tab_doing;
    /**
     * 已结束
     */
    private TextView tab_complete;

    private ListView list;
    /**
     * alllist holds every record of the chosen kind; the other three hold the records with
     * ServiceState 1, 2 or 3, so a record sits in at most one of them, and a record with any other
     * state appears only in alllist.
     */
    private List<OwnerServerListE> alllist;
    private List<OwnerServerListE> needtodolist;
    private List<OwnerServerListE> doinglist;
    private List<OwnerServerListE> completelist;

    private TextView tab_all_count;
    private TextView tab_needtodo_count;
    private TextView tab_doing_count;
    private TextView tab_complete_count;

    /**
     * Badge numbers; the three state counts are incremented alongside their lists, while the all
     * count is copied from the query's total field rather than counted from alllist.
     */
    private Integer tab_all_countNum = 0;
    private Integer tab_needtodo_countNum = 0;
    private Integer tab_doing_countNum = 0;
    private Integer tab_complete_countNum = 0;

    /**
     * Text for the empty view, set per Type in setData; it stays empty when Type matches no case.
     */
    private String empty_message = "";

    private TextView empty_txt;
    /**
     * Kind of record requested by the caller, -1 when the extra is missing; it is also passed to
     * the adapter.
     */
    private Integer Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_work_owner_info_message);
        // initView must run first because setData writes into the lists it creates and the views
        // it binds.
        initView();
        setData();
    }

    /**
     * Binds the views and tab listeners and creates the four empty lists; the count badges are
     * bound here but only changed in setData.
     */
    void initView(){
        mTitleBar = (HomeTitleBar) findViewById(R.id.owner_info_message_title_lay);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);

        tab_all = (TextView) findViewById(R.id.tab_all);
        tab_needtodo = (TextView) findViewById(R.id.tab_needtodo);
        tab_doing = (TextView) findViewById(R.id.tab_doing);
        tab_complete = (TextView) findViewById(R.id.tab_complete);

        empty_txt = (TextView) findViewById(R.id.empty_txt);

        list = (ListView) findViewById(R.id.owner_info_message_list);

        tab_all.setOnClickListener(this);
        tab_needtodo.setOnClickListener(this);
        tab_doing.setOnClickListener(this);
        tab_complete.setOnClickListener(this);

        tab_all_count = (TextView) findViewById(R.id.tab_all_count);
        tab_needtodo_count = (TextView) findViewById(R.id.tab_needtodo_count);
        tab_doing_count = (TextView) findViewById(R.id.tab_doing_count);
        tab_complete_count = (TextView) findViewById(R.id.tab_complete_count);

        // Starts on the all tab to match the adapter, which setData fills with alllist.
        tab_all.setSelected(true);
        tab_needtodo.setSelected(false);
        tab_doing.setSelected(false);
        tab_complete.setSelected(false);

        alllist = new ArrayList<>();
        needtodolist = new ArrayList<>();
        doinglist = new ArrayList<>();
        completelist = new ArrayList<>();
    }
    /**
     * Reads the intent, builds the filtered lists for the requested kind, sets the badges and the
     * empty view, then attaches the adapter.
     */
    void setData(){
        Intent intent = getIntent();
        // A missing extra gives -1, which matches no case below, so all lists stay empty and the
        // page shows the empty text with an empty message.
        Type = intent.getIntExtra("Type", -1);
        // For Type 3, 4 or 5 this extra and its ServiceList must be present, since each case
        // iterates the list without a null check.
        ownerInfoOtherQuery = (BOwnerInfoOtherQuery) intent.getSerializableExtra("BOwnerInfoOtherQuery");

        switch (Type) {
            case 3:
                mTitleBar.setCenterTitle("维修信息");
                // Case 3 keeps records whose StyleCatalog is "W", case 4 keeps "8" and case 5
                // keeps "K"; each case also sets its own title, empty message and total count
                // field.
                tab_all_countNum = ownerInfoOtherQuery.ServiceRepaireCount;
                empty_message = "没有维修记录";
            for (int i = 0;i < ownerInfoOtherQuery.ServiceList.size();i++){
                OwnerServerListE e = new OwnerServerListE();
                e = ownerInfoOtherQuery.ServiceList.get(i);
                // The null check comes before equals, so records with no StyleCatalog are skipped
                // instead of failing.
                if (ownerInfoOtherQuery.ServiceList.get(i).StyleCatalog != null && ownerInfoOtherQuery.ServiceList.get(i).StyleCatalog.equals("W")) {
                    alllist.add(e);
                    // Example: for Type 3 and records W/1, W/1, W/3 and 8/2, alllist gets three,
                    // needtodolist two, completelist one and doinglist none; the 8 record is
                    // dropped.
                    if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 1){
                        tab_needtodo_countNum = tab_needtodo_countNum + 1;
                        needtodolist.add(e);
                    }
                    if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 2){
                        tab_doing_countNum = tab_doing_countNum + 1;
                        doinglist.add(e);
                    }
                    if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 3){
                        tab_complete_countNum = tab_complete_countNum + 1;
                        completelist.add(e);
                    }
                }
            }
                break;
            case 4:
                mTitleBar.setCenterTitle("投诉信息");
                empty_message = "没有投诉记录";
                tab_all_countNum = ownerInfoOtherQuery.ServiceComplaintCount;
                for (int i = 0;i < ownerInfoOtherQuery.ServiceList.size();i++){
                    OwnerServerListE e = new OwnerServerListE();
                    e = ownerInfoOtherQuery.ServiceList.get(i);
                    if (ownerInfoOtherQuery.ServiceList.get(i).StyleCatalog != null && ownerInfoOtherQuery.ServiceList.get(i).StyleCatalog.equals("8")) {
                        alllist.add(e);
                        if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 1){
                            tab_needtodo_countNum = tab_needtodo_countNum + 1;
                            needtodolist.add(e);
                        }
                        if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 2){
                            tab_doing_countNum = tab_doing_countNum + 1;
                            doinglist.add(e);
                        }
                        if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 3){
                            tab_complete_countNum = tab_complete_countNum + 1;
                            completelist.add(e);
                        }
                    }
                }
                break;
            case 5:
                mTitleBar.setCenterTitle("咨询信息");
                empty_message = "没有咨询记录";
                tab_all_countNum = ownerInfoOtherQuery.ServiceConsultCount;
                for (int i = 0;i < ownerInfoOtherQuery.ServiceList.size();i++){
                    OwnerServerListE e = new OwnerServerListE();
                    e = ownerInfoOtherQuery.ServiceList.get(i);
                    if (ownerInfoOtherQuery.ServiceList.get(i).StyleCatalog != null && ownerInfoOtherQuery.ServiceList.get(i).StyleCatalog.equals("K")) {
                        alllist.add(e);
                        if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 1){
                            tab_needtodo_countNum = tab_needtodo_countNum + 1;
                            needtodolist.add(e);
                        }
                        if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 2){
                            tab_doing_countNum = tab_doing_countNum + 1;
                            doinglist.add(e);
                        }
                        if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 3){
                            tab_complete_countNum = tab_complete_countNum + 1;
                            completelist.add(e);
                        }
                    }
                }
                break;
        }

        // A badge is only made visible and filled when its count is positive; a zero count leaves
        // the badge as the layout defines it.
        if (tab_needtodo_countNum > 0){
            tab_needtodo_count.setVisibility(View.VISIBLE);
            tab_needtodo_count.setText(tab_needtodo_countNum+"");
        }
        if (tab_doing_countNum > 0){
            tab_doing_count.setVisibility(View.VISIBLE);
            tab_doing_count.setText(tab_doing_countNum+"");
        }
        if (tab_complete_countNum > 0){
            tab_complete_count.setVisibility(View.VISIBLE);
            tab_complete_count.setText(tab_complete_countNum+"");
        }
        // This badge shows the query's total field, which is not derived from alllist, so it need
        // not equal the number of rows the all tab shows.
        if (tab_all_countNum > 0){
            tab_all_count.setVisibility(View.VISIBLE);
            tab_all_count.setText(tab_all_countNum+"");
        }

        // The initial list or empty view matches the all tab that initView selected.
        if (alllist.size() == 0){
            list.setVisibility(View.GONE);
            empty_txt.setVisibility(View.VISIBLE);
            empty_txt.setText(empty_message);
        }else{
            list.setVisibility(View.VISIBLE);
            empty_txt.setVisibility(View.GONE);
        }

        // The adapter is created even when alllist is empty, so onClick can always call update on
        // it.
        aadapter = new WorkOwnerMessageDetileListAdapter(this, alllist, Type);
        list.setAdapter(aadapter);

    }




    /**
     * Each tab case marks only itself selected, gives its list to the adapter and shows the list
     * or the empty text by that list's size; every tab uses the same empty message.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tab_all:
                tab_all.setSelected(true);
                tab_needtodo.setSelected(false);
                tab_doing.setSelected(false);
                tab_complete.setSelected(false);
                // The adapter receives the activity's own list object; no copy is made here.
                aadapter.update(alllist);
                if (alllist.size() == 0){
                    list.setVisibility(View.GONE);
                    empty_txt.setVisibility(View.VISIBLE);
                    empty_txt.setText(empty_message);
                }else{
                    list.setVisibility(View.VISIBLE);
                    empty_txt.setVisibility(View.GONE);
                }
                break;
            case R.id.tab_needtodo:
                tab_all.setSelected(false);
                tab_needtodo.setSelected(true);
                tab_doing.setSelected(false);
                tab_complete.setSelected(false);
                aadapter.update(needtodolist);
                if (needtodolist.size() == 0){
                    list.setVisibility(View.GONE);
                    empty_txt.setVisibility(View.VISIBLE);
                    empty_txt.setText(empty_message);
                }else{
                    list.setVisibility(View.VISIBLE);
                    empty_txt.setVisibility(View.GONE);
                }
                break;
            case R.id.tab_doing:
                tab_all.setSelected(false);
                tab_needtodo.setSelected(false);
                tab_doing.setSelected(true);
                tab_complete.setSelected(false);
                aadapter.update(doinglist);
                if (doinglist.size() == 0){
                    list.setVisibility(View.GONE);
                    empty_txt.setVisibility(View.VISIBLE);
                    empty_txt.setText(empty_message);
                }else{
                    list.setVisibility(View.VISIBLE);
                    empty_txt.setVisibility(View.GONE);
                }
                break;
            case R.id.tab_complete:
                tab_all.setSelected(false);
                tab_needtodo.setSelected(false);
                tab_doing.setSelected(false);
                tab_complete.setSelected(true);
                aadapter.update(completelist);
                if (completelist.size() == 0){
                    list.setVisibility(View.GONE);
                    empty_txt.setVisibility(View.VISIBLE);
                    empty_txt.setText(empty_message);
                }else{
                    list.setVisibility(View.VISIBLE);
                    empty_txt.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, replacing any earlier listener on the list.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions refer to the adapter's current rows, so the record comes from
                // whichever tab's list was last passed to update.
                OwnerServerListE mOwnerServerListE = aadapter.getItem(position);
                // When the user is not logged in, the click does nothing.
                if (LocalStoreSingleton.getInstance().isLogin()) {
                    // The record ID is appended to a relative path; MenuUtils.GetAccessUrl turns
                    // that path into the URL passed to WebViewActivity under the matterUrl extra,
                    // with the title under matterTitle.
                    String accessPath = "/Mobile/CrmManagement/ServiceManagement/ServiceView.aspx?NoTopBar=1&mode=read&ID=" + mOwnerServerListE.ID;
                    String matterUrl = MenuUtils.GetAccessUrl(accessPath);
                    Intent intent = new Intent(OwnerInfoMesssageActivity.this, WebViewActivity.class); // 前一个为上下文，后一个是要跳转到的Activity
                    intent.putExtra("matterUrl", matterUrl);
                    intent.putExtra("matterTitle", "事务单详情");
                    OwnerInfoMesssageActivity.this.startActivity(intent);
                }
            }
        });
    }
}
