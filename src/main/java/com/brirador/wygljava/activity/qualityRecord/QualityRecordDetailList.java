/*
 * Shows the checklist items under one parent check item of a quality record, lets the user open
 * each item to check it, and saves the parent's progress. initData loads the parent row by the
 * RecordID and ParentID extras, then Bind loads its detail items into ItemAdapter, whose rows open
 * QualityRecordAbnormal with the item serialized. Results come back in onActivityResult, which
 * replaces the edited item in the shared list, opens the next row and recounts. GetCompCount turns
 * the item list into the progress bar, score labels, select-all box and parentE's score fields,
 * and saveData writes parentE back through B_QualityRecord_Sql before closing the screen.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailParentE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class QualityRecordDetailList extends BaseActivity {

    TextView txvTitle;
    LinearLayout lnlTopOp, lnlTopBack;
    TextView txvCheckScore, txvItemScore, tv_scoreall, tv_scoreget;
    AlertDialog myDialog;
    ListView lsvItem;
    CheckBox cbAll;
    Button btnSave;
    ProgressBar prgBar;
    RelativeLayout rllAll;
    private float scoreall = 0;
    private float scoreget = 0;
    /**
     * Request code used by gotoNextItem when opening an item and matched in onActivityResult to
     * recognise its result.
     */
    int WIN_MODEL_REQUEST_In = 566;
    B_QualityRecord_Sql bllRecord;
    long recordID = 0;
    long parentID = 0;
    /**
     * Parent row loaded in initData; its RecordDetailList is the same list object the adapter
     * displays, so edits to items show up in both.
     */
    QualityRecordDetailParentE parentE;
    /**
     * Passed in by the caller and only forwarded unchanged to each item's detail screen.
     */
    short SumitStatus = 0;
    ItemAdapter itemAdp;
    String DepartmentName;
    String SchduleRule = "";
    /**
     * Status object filled by the bllRecord queries in initData and Bind; a Code of 0 or less from
     * the parent query is treated as failure.
     */
    ReturnCodeE rc = new ReturnCodeE();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_qualityrecord_detail);
        // bllRecord must exist and initView must have found the views before initData runs,
        // because Bind and GetCompCount query through it and write to those views.
        bllRecord = new B_QualityRecord_Sql(this);
        initView();
        initData();
    }

    private void initView() {
        // 标题设置
        txvTitle = (TextView) findViewById(R.id.txvTopTitle);
        txvTitle.setText("品质核查");
        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
        lnlTopOp.setVisibility(View.INVISIBLE);
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvCheckScore = (TextView) findViewById(R.id.txvCheckScore);
        txvItemScore = (TextView) findViewById(R.id.txvItemScore);
        tv_scoreall = (TextView) findViewById(R.id.tv_scoreall);
        tv_scoreget = (TextView) findViewById(R.id.tv_scoreget);
        prgBar = (ProgressBar) findViewById(R.id.prgBar);
        rllAll = (RelativeLayout) findViewById(R.id.rllAll);
        cbAll = (CheckBox) findViewById(R.id.cbAll);
        btnSave = (Button) findViewById(R.id.btnSave);
        // 列表控件
        lsvItem = (ListView) findViewById(R.id.lstItem);
        // 选择弹出框
        myDialog = new AlertDialog.Builder(this).create();
        // The dialog starts empty; ShowContent supplies its layout each time it is shown.
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);

        // When the stored company ID is "4" the two score labels are hidden; the counts and totals
        // are still computed and saved.
        if (LocalStoreSingleton.getInstance().getCompanyID().equals("4")) {
            txvCheckScore.setVisibility(View.GONE);
            txvItemScore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Listeners are set on each resume; setting a listener replaces the previous one, so
        // repeated resumes do not stack handlers.
        super.onResume();
        // 返回
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 保存
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no items the screen just closes without writing the parent.
                if (parentE.RecordDetailList == null || parentE.RecordDetailList.isEmpty()) {
                    finish();
                    return;
                }
                // 剩余项数
                if (prgBar.getMax() > prgBar.getProgress()) {
                    // Max is the item count and progress the checked count, both set by
                    // GetCompCount; e.g. 10 items with 7 checked asks about 3 remaining.
                    showConfirmDialog("提醒", "您还剩" + (prgBar.getMax() - prgBar.getProgress()) + "项未核查，确认保存？", "保存", "取消", false, new OnDialogListener() {
                        @Override
                        public void confirm() {
                            // At least one checked item saves with isDraft true (IsUpload 0); none
                            // checked saves with isDraft false (IsUpload 1); IsChecked is 0 in
                            // both cases.
                            if (prgBar.getProgress() > 0) {
                                // 草稿没有完成核查的
                                saveData(false, true);
                            } else {
                                // 草稿没有核查的
                                saveData(false, false);
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    // Every item checked: the parent is saved as checked with IsUpload 0.
                    saveData(true, true);
                }

            }
        });
        // 全选按钮
        rllAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box state before the dialog decides the direction: checked means reset,
                // unchecked means mark every affected item as not involved.
                final boolean isAllInvolve = cbAll.isChecked();
                showConfirmDialog("提醒", isAllInvolve ? "所有项目将置为未核查，是否继续？" : "所有项目将置为未涉及，是否继续？", new OnDialogListener() {
                    @Override
                    public void confirm() {
                        if (isAllInvolve) {
                            for (QualityRecordDetailE item : parentE.RecordDetailList) {
                                // Only items with IsMustItem 0 are changed; all other items keep
                                // their state.
                                if (item.IsMustItem == 0) {
                                    item.IsChecked = 0;
                                    item.IsInvolve = 0;
                                    item.IsPass = 0;
                                    item.IsDoubt = 0;
                                    item.CheckScore = 0;
                                    item.ReviseLimit = null;
                                }
                            }
                        } else {
                            for (QualityRecordDetailE item : parentE.RecordDetailList) {
                                if (item.IsMustItem == 0) {
                                    // IsInvolve 1 is what the rows show as 未涉及; the item also gets
                                    // its full ItemScore as CheckScore.
                                    item.IsChecked = 1;
                                    item.IsInvolve = 1;
                                    item.IsPass = 1;
                                    item.IsDoubt = 0;
                                    item.CheckScore = item.ItemScore;
                                    item.ReviseLimit = null;
                                }
                            }
                        }
                        // Redraw first, then recount so progress, totals and the box itself match
                        // the new states.
                        itemAdp.notifyDataSetChanged();
                        GetCompCount(parentE.RecordDetailList);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
        // 列表选项点击事件
        lsvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemAdp.gotoNextItem(position);
            }

        });
    }

    private void initData() {
        Intent intent = getIntent();
        // Both ids fall back to 0 when the extras are missing.
        recordID = intent.getLongExtra("RecordID", 0);
        parentID = intent.getLongExtra("ParentID", 0);
        SumitStatus = intent.getShortExtra("SubmitStatus", (short) 0);
        SchduleRule = intent.getStringExtra("SchduleRule");
        DepartmentName = intent.getStringExtra("DepartmentName");
        List<QualityRecordDetailParentE> lstE = null;
        // 获取数据
        GetListByQueryE e = new GetListByQueryE();
        // Limits the parent query to this record and parent; page size 1 because only the first
        // match is used.
        e.Condition = " and a.recordID=" + recordID + " and  a.parentID=" + parentID;
        e.PageIndex = 0;
        e.PageSize = 1;
        lstE = bllRecord.Parent_GetByQuery(e, rc);
        // Nothing can be shown without the parent, so the screen closes after the message.
        if (rc.Code <= 0) {
            toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // A successful query that returns no rows also closes the screen.
        if (lstE != null && lstE.size() > 0) {
            parentE = lstE.get(0);
            Bind(parentE);
            return;
        } else {
            toastShow("无核查内容！", Toast.LENGTH_SHORT);
            finish();
        }

    }

    /**
     * Fills the header from the parent, loads its detail items by the parent's ParentID and
     * RecordID, binds them to a new adapter and runs the first count.
     */
    private void Bind(QualityRecordDetailParentE parentE) {
        // 标题
        txvTitle.setText(parentE.ParentItemName);
        // 本项总分
        txvItemScore.setText("(共" + Utils.getRound(parentE.ItemScore, 2) + "分)");

        // 获取数据
        GetListByQueryE e = new GetListByQueryE();
        e.Condition = " and a.PlanID=" + parentE.ID;
        e.PageIndex = 0;
        e.PageSize = 999;

        QualityRecordDetailE childE = new QualityRecordDetailE();
        QualityRecordDetailE.QualityRecordDetailE_GetParentByID dte = childE.new QualityRecordDetailE_GetParentByID();
        dte.ParentID = parentE.ParentID;
        dte.QualityRecordID = parentE.RecordID;
        parentE.RecordDetailList = bllRecord.Detail_GetByParentID(dte, rc);
        // An empty item list still gets an adapter and a count, so the screen stays open with zero
        // progress.
        if (parentE.RecordDetailList.size() <= 0) {
            toastShow("该核查暂无检查内容!", Toast.LENGTH_SHORT);
        }
        itemAdp = new ItemAdapter(this, parentE.RecordDetailList);
        lsvItem.setAdapter(itemAdp);
        GetCompCount(parentE.RecordDetailList);
    }

    /**
     * Recomputes progress and scores from the item list and returns the checked count. Checked
     * items add to progress and the shown total; checked items with IsInvolve not 1 also add to
     * parentE's involved totals, while unchecked items add only their ItemScore there. Example
     * with three 10-point items: A checked, IsInvolve 1, score 10; B checked, IsInvolve 0, score
     * 6; C unchecked. Progress is 2 of 3, shown total 16, involved total 20, involved score 6.
     */
    private int GetCompCount(List<QualityRecordDetailE> lst) {
        int allcount = 0;
        int SelectCount = 0;
        int SelectItemCount = 0;
        int MustItemCount = 0;
        // The involved totals accumulate directly in parentE, so they must be zeroed before the
        // loop.
        parentE.InvolveItemScore = 0;
        parentE.InvolveCheckScore = 0;
        allcount = lst.size();
        float fltCheckScore = 0;
        for (QualityRecordDetailE item : lst) {
            if (item.IsChecked == 1) {
                SelectCount++;
                fltCheckScore += item.CheckScore;
                short status = item.IsPass;
                // 未涉及的项不计入涉及分数
                if (item.IsInvolve == 1) {
                    SelectItemCount++;
                } else {
                    parentE.InvolveCheckScore += item.CheckScore;
                    parentE.InvolveItemScore += item.ItemScore;
                }
            } else {
                parentE.InvolveItemScore += item.ItemScore;
            }
            // Counts the same items the select-all action changes.
            if (item.IsMustItem == 0) {
                MustItemCount++;
            }
        }
        tv_scoreall.setText(Utils.getRound(parentE.InvolveItemScore, 2));
        tv_scoreget.setText(Utils.getRound(parentE.InvolveCheckScore, 2));
        prgBar.setMax(allcount);
        prgBar.setProgress(SelectCount);
        txvCheckScore.setText(Utils.getRound(fltCheckScore,2)+"分");
        parentE.CheckScore = fltCheckScore;
        // 全选按钮
        cbAll.setChecked(SelectItemCount >= MustItemCount ? true : false);
        return SelectCount;
    }

    private void ShowContent(String Title, String Content) {
        // show() comes before setContentView because an AlertDialog installs its own layout when
        // first shown, which would replace content set earlier.
        myDialog.show();
        myDialog.setContentView(R.layout.equip_dialog_content);
        Window window = myDialog.getWindow();
        TextView txvDialogTitle = (TextView) window.findViewById(R.id.txvTitle);
        TextView txvDialogContent = (TextView) window.findViewById(R.id.txvContent);
        LinearLayout lnlBox = (LinearLayout) window.findViewById(R.id.lnlBox);
        // 内容设置
        txvDialogTitle.setText(Title);
        txvDialogContent.setText(Content);
        lnlBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * isCheck sets the parent's IsChecked; isDraft true gives IsUpload 0 and false gives IsUpload
     * 1. Only a negative Code counts as failure here, in which case the screen stays open.
     */
    private void saveData(boolean isCheck, boolean isDraft) {
        parentE.ItemCount = prgBar.getMax();
        parentE.IsChecked = isCheck ? (short) 1 : (short) 0;
        // 草稿没提交，parentE.IsUpload=0
        parentE.IsUpload = isDraft ? (short) 0 : (short) 1;
        // Parent_Update takes a list, so the single parent is wrapped in one.
        List<QualityRecordDetailParentE> lstE = new ArrayList<>();
        lstE.add(parentE);

        ReturnCodeE ret = bllRecord.Parent_Update(lstE);
        if (ret.Code < 0) {
            toastShow("操作失败！原因：" + ret.Summary, Toast.LENGTH_SHORT);
        } else {
            toastShow("操作成功！", Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this request code the list is redrawn and recounted after the block even when the
        // result is not RESULT_OK.
        if (requestCode == WIN_MODEL_REQUEST_In) { // 详情返回
            if (resultCode == RESULT_OK) {
                // Defaults to 0 when the extra is missing; the returned item replaces the list
                // entry only if that slot holds an item.
                int position = data.getIntExtra("Position", 0);
                if (parentE.RecordDetailList != null) {
                    if (parentE.RecordDetailList.get(position) != null) {
                        QualityRecordDetailE model = (QualityRecordDetailE) data.getSerializableExtra("QualityRecordDetail");
                        parentE.RecordDetailList.set(position, model);
                    }
                }
                // 位置下移
                position = position + 1;

                // Opens the following row automatically, e.g. returning from index 3 of 5 opens
                // index 4; from index 4 only a toast is shown.
                if (null != parentE.RecordDetailList && position < parentE.RecordDetailList.size()) {//进入目录下一条数据
                    toastShow("进入下一条", Toast.LENGTH_SHORT);
                    itemAdp.gotoNextItem(position);
                } else {// 到底了就刷新界面
                    toastShow("已到最后一条", Toast.LENGTH_SHORT);
                }
            }

            itemAdp.notifyDataSetChanged();
            GetCompCount(parentE.RecordDetailList);
        }
    }

    /**
     * Adapter over the same list as parentE.RecordDetailList, so in-place edits and the set in
     * onActivityResult are what it draws. Field t holds the item last read by getView or
     * gotoNextItem.
     */
    public class ItemAdapter extends ArrayAdapter<QualityRecordDetailE> {
        List<QualityRecordDetailE> lst;
        private LayoutInflater INFLATER;
        Context CONTEXT;
        QualityRecordDetailE t;

        public ItemAdapter(Context context, List<QualityRecordDetailE> objects) {
            super(context, 0, objects);
            lst = objects;
            this.INFLATER = LayoutInflater.from(context);
            this.CONTEXT = context;
        }

        public List<QualityRecordDetailE> getList() {
            return lst;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            t = getItem(position);
            ViewHolder holder;
            if (null == convertView) {
                convertView = this.INFLATER.inflate(R.layout.basic_list_item_qualityrecord_detail, parent, false);
                holder = new ViewHolder();

                // The holder is stored under a resource-id key, as View.setTag(int, Object)
                // requires, and read back with the same key when the row is recycled.
                convertView.setTag(R.layout.basic_list_item_qualityrecord_detail, holder);

                holder.txvItemName = (TextView) convertView.findViewById(R.id.txvItemName);
                holder.txvCheckMethod = (TextView) convertView.findViewById(R.id.txvCheckMethod);
                holder.txvRight = (TextView) convertView.findViewById(R.id.txvRight);
                holder.txvCheckRemark2 = (TextView) convertView.findViewById(R.id.txvCheckRemark2);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_qualityrecord_detail);
            }

            // 赋数据
            // 编号+条目内容

            holder.txvItemName.setText((position + 1) + "、" + t.ItemName);
            // Rows are reused, so the color is set for both cases.
            holder.txvItemName.setTextColor(t.IsRedLine == 1 ? Color.RED : Color.BLACK);
            // 检查方式

            holder.txvCheckMethod.setText(Utils.ToSBC((t.CheckMethod == null || t.CheckMethod.isEmpty()) ? t.ItemName : t.CheckMethod));
            // Hidden when empty and shown again otherwise, since a recycled row may carry the
            // previous visibility.
            if (t.CheckRemark2 == null || t.CheckRemark2.equals("")) {
                holder.txvCheckRemark2.setVisibility(View.GONE);
            } else {
                holder.txvCheckRemark2.setVisibility(View.VISIBLE);
                holder.txvCheckRemark2.setText(t.CheckRemark2);
            }
            // 右侧状态
            if (t.IsChecked == 1) {// 已核查

                // Not-involved is tested first, so an item with IsInvolve 1 shows 未涉及 even if it
                // is also doubtful or failed; doubt then takes precedence over pass.
                if (t.IsInvolve == 1) {
                    holder.txvRight.setTextColor(Color.BLACK);
                    holder.txvRight.setText("未涉及");
                } else if (t.IsDoubt == 1) {
                    holder.txvRight.setTextColor(Color.RED);
                    holder.txvRight.setText("问题项");
                } else if (t.IsPass == 1) {
                    holder.txvRight.setTextColor(Color.BLACK);
                    holder.txvRight.setText("合格");
                } else if (t.IsPass == 0) {
                    holder.txvRight.setTextColor(Color.RED);
                    holder.txvRight.setText("不合格");
                }
            } else {
                holder.txvRight.setTextColor(Color.parseColor("#F4700B"));
                holder.txvRight.setText("未核查");
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView txvCheckRemark2;
            public TextView txvItemName;
            public TextView txvCheckMethod;
            public TextView txvRight;
        }

        /**
         * Recounts, then opens QualityRecordAbnormal for the item at position with the request
         * code onActivityResult expects.
         */
        public void gotoNextItem(int position) {
            t = getItem(position);


            GetCompCount(lst);
            Intent intent = new Intent(CONTEXT, QualityRecordAbnormal.class);
            Bundle bundle = new Bundle();
            // An unchecked item is sent with IsPass 2; this changes the item in the list itself,
            // while checked items keep their IsPass.
            t.IsPass = t.IsChecked == 1 ? t.IsPass : 2;
            bundle.putSerializable("QualityRecordDetail", t);
            // The position comes back in the result so onActivityResult knows which slot to
            // replace and which row follows.
            bundle.putInt("Position", position);
            bundle.putString("SchduleRule", SchduleRule);
            bundle.putString("DepartmentName", DepartmentName);
            bundle.putShort("SubmitStatus", SumitStatus);
            //将Bundle的内容装入Intent
            intent.putExtras(bundle);
            //切换到从表界面
            startActivityForResult(intent, WIN_MODEL_REQUEST_In);
        }
    }
}
