/*
 * Shows one quality re-check group (a parent record and its detail items) so each item can be
 * marked as conforming or not, then saves the group. On creation it reads ReCheckID, ParentID and
 * DepartmentName from the launching intent and loads the parent through bllReCheck. It then loads
 * the parent's detail list and binds it to a ListView. Tapping a row's OK or Bug radio button
 * opens QualityReCheckAbnormal for that item; its result is written back into the list and the
 * counts are redone. The top-right action saves the parent only once every item has been
 * re-checked. parentE, POSTION and the progress bar are the state shared across these steps.
 */
package com.brirador.wygljava.activity.qualityReCheck;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.B_QualityReCheck_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailParentE;

import java.util.ArrayList;
import java.util.List;

/**
 * parentE is set once in initData. Its ReCheckDetailList is the same list object the adapter
 * displays, so edits made in onActivityResult show up after notifyDataSetChanged.
 */
public class QualityReCheckDetailList extends BaseActivity {

    LinearLayout lnlTopBack,lnlTopOp;
    TextView txvTitle,txvTopOp, txvCheckScore,txvItemScore;
    ProgressBar prgBar;
    Button btnSave;
    ItemAdapter itemAdp;
    ListView lsvItem;
    String departmentName;

    QualityReCheckDetailParentE parentE;

    B_QualityReCheck_Sql bllReCheck;
    ReturnCodeE rc = new ReturnCodeE();

    /**
     * Request code for the abnormal screen; onActivityResult handles results only when they carry
     * this code.
     */
    int WIN_MODEL_REQUEST_In = 566;
    /**
     * Index of the row whose radio button last opened the abnormal screen. The returned result is
     * written to this index, so only one pending edit is tracked at a time.
     */
    int POSTION = 0;

    /**
     * Both IDs default to 0 when the intent lacks the extra, and that 0 is then used in the query
     * condition.
     */
    long reCheckID = 0, parentID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_qualityrecheck_detail);
        // bllReCheck must exist before initData runs, because initData and Bind query through it.
        bllReCheck= new B_QualityReCheck_Sql(this);

        // findView must run before initData, since Bind writes into the views it looks up.
        findView();
        initData();
    }

    private void findView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTitle = (TextView)findViewById(R.id.txvTopTitle);
        txvTopOp = (TextView)findViewById(R.id.txvTopOp);
        lnlTopOp = (LinearLayout)findViewById(R.id.lnlTopOp);
        txvCheckScore = (TextView)findViewById(R.id.txvCheckScore);
        txvItemScore = (TextView)findViewById(R.id.txvItemScore);
        prgBar = (ProgressBar)findViewById(R.id.prgBar);
        btnSave = (Button)findViewById(R.id.btnSave);
        lsvItem = (ListView)findViewById(R.id.lstItem);

        // One dialog is created here and reused by every ShowContent call.
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are set again on each resume, replacing the previous ones.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lnlTopOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null or empty detail list, saving does nothing and shows no message.
                if(parentE.ReCheckDetailList!=null && parentE.ReCheckDetailList.size()>0) {
                    // The progress bar doubles as a counter: GetCompCount sets max to the number
                    // of items and progress to the number re-checked. For example, with 5 items
                    // and 3 re-checked, the toast reports 2 remaining and nothing is saved.
                    if (prgBar.getMax() > prgBar.getProgress()) {
                        toastShow("操作失败！原因："+"你还需要" + (prgBar.getMax()-prgBar.getProgress()) + "项抽查！", Toast.LENGTH_SHORT);
                        return;
                    } else {
                        // ItemCount is overwritten with the list size, and the parent is flagged
                        // as re-checked with IsUpload reset to 0 before writing.
                        parentE.ItemCount = prgBar.getMax();
                        parentE.IsReChecked = 1;
                        parentE.IsUpload = 0;

                        List<QualityReCheckDetailParentE> lstTemp = new ArrayList<QualityReCheckDetailParentE>();
                        lstTemp.add(parentE);
                        // Parent_Update takes a list, so the single parent is wrapped. A negative
                        // Code counts as failure and keeps the screen open so the user can retry;
                        // any other code closes it.
                        ReturnCodeE retParent = bllReCheck.Parent_Update(lstTemp);
                        if(retParent.Code<0){
                            toastShow("操作失败！原因："+retParent.Summary, Toast.LENGTH_SHORT);
                        }
                        else {
                            toastShow("操作成功！", Toast.LENGTH_SHORT);
                            finish();
                        }
                    }
                }
            }
        });
    }

    private void initData() {

        txvTitle.setText("品质抽查");
        txvTopOp.setText("保存");

        reCheckID = QualityReCheckDetailList.this.getIntent().getLongExtra("ReCheckID", 0);
        parentID = QualityReCheckDetailList.this.getIntent().getLongExtra("ParentID", 0);
        departmentName = QualityReCheckDetailList.this.getIntent().getStringExtra("DepartmentName");

        List<QualityReCheckDetailParentE> lstData;
        GetListByQueryE queryE=new GetListByQueryE();
        // The condition is a SQL fragment beginning with "and" that combines both IDs. Page 0 with
        // size 1 asks for a single record.
        queryE.Condition=" and a.ReCheckID="+reCheckID+" and  a.parentID="+parentID;
        queryE.PageIndex=0;
        queryE.PageSize=1;
        lstData=bllReCheck.Parent_GetByQuery(queryE,rc);
        // The query treats a Code of 0 or less as failure, unlike Parent_Update, which accepts 0.
        // Either failure or an empty result closes the screen straight away.
        if(rc.Code<=0){
            toastShow("操作失败！原因："+rc.Summary, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        if(lstData==null || lstData.size()<=0){
            toastShow("无抽查内容！", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        parentE = lstData.get(0);
        Bind(parentE);
    }

    /**
     * The header labels show the stored ConformCount and ItemCount. The progress values set here
     * are provisional: GetCompCount overwrites max, progress and the checked-count label from the
     * loaded list at the end. The "of N" label keeps the stored ItemCount.
     */
    private void Bind(QualityReCheckDetailParentE data){

        txvTitle.setText(data.ParentItemName);
        txvCheckScore.setText(data.ConformCount+"项");
        txvItemScore.setText("(共" + data.ItemCount + "项)");

        prgBar.setMax(data.ItemCount);
        prgBar.setProgress(data.IsReChecked==1?data.ItemCount:0);

        QualityReCheckDetailE modelCheck = new QualityReCheckDetailE();
        QualityReCheckDetailE.QualityReCheckDetailE_ParentID modelQuery = modelCheck.new QualityReCheckDetailE_ParentID();
        modelQuery.ParentID=data.ParentID;
        modelQuery.ReCheckID=data.ReCheckID;
        data.ReCheckDetailList=bllReCheck.Detail_GetByParentID(modelQuery,rc);
        // An empty list is still bound to the adapter; only a toast warns about it.
        if(data.ReCheckDetailList.size()<=0)
        {
            toastShow("该抽查暂无检查内容!", Toast.LENGTH_SHORT);
        }

        itemAdp=new ItemAdapter(this, data.ReCheckDetailList);
        lsvItem.setAdapter(itemAdp);

        GetCompCount(data.ReCheckDetailList);
    }

    /**
     * Counts re-checked items, and among them the conforming ones; IsConform on items not yet
     * re-checked is ignored. For example, items with (IsReChecked, IsConform) of (1,1), (1,0) and
     * (0,1) give checkCount 2 and conformCount 1. The progress bar becomes max 3 with progress 2,
     * and parentE.ConformCount becomes 1.
     */
    private int GetCompCount(List<QualityReCheckDetailE> lst)
    {
        int checkCount=0,conformCount=0;
        for(QualityReCheckDetailE item : lst){
            if(item.IsReChecked==1) {
                checkCount++;
                if(item.IsConform==1)
                    conformCount++;
            }
        }
        prgBar.setMax(lst.size());
        prgBar.setProgress(checkCount);
        txvCheckScore.setText(checkCount+"项");
        parentE.ConformCount = conformCount;

        return checkCount;
    }

    AlertDialog myDialog;
    /**
     * The dialog is shown first, then its content is replaced with the custom layout. The title,
     * content and box views are then looked up in the dialog's window, and tapping the box
     * dismisses it.
     */
    private void ShowContent(String title, String content){
        myDialog.show();
        myDialog.setContentView(R.layout.equip_dialog_content);
        Window window = myDialog.getWindow();
        TextView txvTitle = (TextView)window.findViewById(R.id.txvTitle);
        TextView txvContent = (TextView)window.findViewById(R.id.txvContent);
        LinearLayout lnlBox = (LinearLayout)window.findViewById(R.id.lnlBox);

        txvTitle.setText(title);
        txvContent.setText(content);

        lnlBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }


    /**
     * Adapter over the detail list passed in. Row state is rebuilt in getView from each item's
     * IsReChecked and IsConform fields.
     */
    public class ItemAdapter extends ArrayAdapter<QualityReCheckDetailE> {

        List<QualityReCheckDetailE> lst;
        private LayoutInflater INFLATER;

        public ItemAdapter(Context context, List<QualityReCheckDetailE> list) {
            super(context, 0, list);
            INFLATER = LayoutInflater.from(context);
            lst = list;
        }

        public List<QualityReCheckDetailE> getList() {
            return lst;
        }

        /**
         * Shared by getView and the click listeners. Each listener reloads it from the row's
         * current position before use, because getView overwrites it for every row it draws.
         */
        QualityReCheckDetailE item;
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            item = getItem(position);

            final ViewHolder viewHolder;
            // A new view gets a ViewHolder stored under the layout id as tag key, and its
            // listeners are attached only here. Recycled views reuse the holder and those
            // listeners, which is why the listeners read the position from txvItemName's tag
            // rather than from a captured variable.
            if (view == null) {
                view = INFLATER.inflate(R.layout.basic_list_item_qualityrecheck_detail, parent, false);
                viewHolder = new ViewHolder();
                view.setTag(R.layout.basic_list_item_qualityrecheck_detail, viewHolder);

                viewHolder.txvItemName = (TextView) view.findViewById(R.id.txvItemName);
                viewHolder.txvItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                viewHolder.rdoOK = (RadioButton) view
                        .findViewById(R.id.rdoOK);
                viewHolder.rdoBug = (RadioButton) view
                        .findViewById(R.id.rdoBug);
                viewHolder.rdgOKBug = (RadioGroup) view
                        .findViewById(R.id.rdgOKBug);
                viewHolder.txvIsPass = (TextView) view
                        .findViewById(R.id.txvIsPass);

                viewHolder.rdoOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int position = (Integer) viewHolder.txvItemName.getTag();
                        item = getItem(position);

                        // The name colour changes immediately as feedback. getView recolours it
                        // from the item's saved state on the next refresh, including after a
                        // cancelled edit.
                        viewHolder.txvItemName.setTextColor(Color.parseColor("#000000"));

                        POSTION = position;

                        Intent intent = new Intent(QualityReCheckDetailList.this, QualityReCheckAbnormal.class);

                        intent.putExtra("ID", item.ID);
                        intent.putExtra("ItemName", item.ItemName);
                        intent.putExtra("IsPass", item.IsPass);
                        intent.putExtra("CheckRemark", item.CheckRemark);

                        intent.putExtra("IsReChecked", item.IsReChecked);
                        intent.putExtra("CheckFileID", item.CheckFileID);
                        intent.putExtra("ReCheckRemark",item.ReCheckRemark);
                        // IsConform is sent as short 1 for OK; the Bug button sends 0. The
                        // abnormal screen returns the chosen value in its result.
                        intent.putExtra("IsConform",(short)1);
                        intent.putExtra("ConformCause",item.ConformCause);

                        intent.putExtra("DepartmentName", departmentName);

                        QualityReCheckDetailList.this.startActivityForResult(intent,WIN_MODEL_REQUEST_In);
                    }
                });

                viewHolder.rdoBug.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int position = (Integer) viewHolder.txvItemName.getTag();
                        item = getItem(position);

                        // Same launch as the OK button, but with a different name colour and
                        // IsConform sent as 0.
                        viewHolder.txvItemName.setTextColor(Color.parseColor("#f7778d"));

                        POSTION = position;

                        Intent intent = new Intent(QualityReCheckDetailList.this, QualityReCheckAbnormal.class);

                        intent.putExtra("ID", item.ID);
                        intent.putExtra("ItemName", item.ItemName);
                        intent.putExtra("IsPass", item.IsPass);
                        intent.putExtra("CheckRemark", item.CheckRemark);

                        intent.putExtra("IsReChecked", item.IsReChecked);

                        intent.putExtra("CheckFileID", item.CheckFileID);
                        intent.putExtra("ReCheckRemark",item.ReCheckRemark);
                        intent.putExtra("IsConform",(short)0);
                        intent.putExtra("ConformCause",item.ConformCause);

                        intent.putExtra("DepartmentName", departmentName);

                        QualityReCheckDetailList.this.startActivityForResult(intent,WIN_MODEL_REQUEST_In);
                    }
                });
            } else {
                viewHolder = (ViewHolder) view.getTag(R.layout.basic_list_item_qualityrecheck_detail);
            }

            // Must be set on every bind, since a recycled view may now show a different position.
            viewHolder.txvItemName.setTag(position);
            viewHolder.txvItemName.setText(item.ItemName);

            // IsPass of 1 shows the pass label; any other value shows the fail label.
            viewHolder.txvIsPass.setText(item.IsPass==1?"合格\n(核查)":"不合格\n(核查)");
            // Re-checked rows take their colour and radio choice from IsConform; values other than
            // 0 or 1 leave whatever the recycled view showed. Rows not re-checked turn grey and
            // clear both radios, so a recycled row does not keep a stale selection.
            if(item.IsReChecked==1){
                if(item.IsConform==1) {
                    viewHolder.txvItemName.setTextColor(Color.parseColor("#000000"));
                    viewHolder.rdgOKBug.check(viewHolder.rdoOK.getId());
                }
                else if(item.IsConform==0){
                    viewHolder.txvItemName.setTextColor(Color.parseColor("#f7778d"));
                    viewHolder.rdgOKBug.check(viewHolder.rdoBug.getId());
                }
            }else{
                viewHolder.txvItemName.setTextColor(Color.parseColor("#cccccc"));
                viewHolder.rdoOK.setChecked(false);
                viewHolder.rdoBug.setChecked(false);
                viewHolder.rdgOKBug.clearCheck();
            }

            return view;
        }

        private class ViewHolder {
            public TextView txvIsPass;
            public TextView txvItemName;
            public RadioButton rdoOK;
            public RadioButton rdoBug;
            public RadioGroup rdgOKBug;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The list refresh and recount below run for any result code with this request code,
        // including a cancel, which restores the row colour changed on click.
        if (requestCode == WIN_MODEL_REQUEST_In) {
            if (resultCode == RESULT_OK) {

                long DetailID = intent.getLongExtra("ID", 0);
                String CheckRemark = intent.getStringExtra("ReCheckRemark");
                short IsReChecked = intent.getShortExtra("IsReChecked", (short)0);
                short IsConform = intent.getShortExtra("IsConform", (short)0);
                // ConformCause is forced to 0 when the item conforms, so only non-conforming items
                // keep a cause.
                short ConformCause = IsConform==1?0:intent.getShortExtra("ConformCause", (short)0);

                if (parentE.ReCheckDetailList != null) {

                    // The result is applied to the row at POSTION, the position recorded when the
                    // abnormal screen was opened.
                    QualityReCheckDetailE checkTemp = parentE.ReCheckDetailList.get(POSTION);
                    if (checkTemp != null) {
                        checkTemp.ReCheckRemark = CheckRemark;
                        checkTemp.IsConform = IsConform;
                        checkTemp.IsReChecked = IsReChecked;
                        checkTemp.ConformCause = ConformCause;
                    }
                }
            }

            itemAdp.notifyDataSetChanged();

            // Recounting updates the progress bar that the save action checks, and the
            // ConformCount that the save writes.
            GetCompCount(parentE.ReCheckDetailList);
        }
    }
}
