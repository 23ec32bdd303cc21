/*
 * Lists the inspection items under one parent item of a quality check record, loaded from local
 * storage, and lets the user open items one by one, mark optional items in bulk, and save the
 * parent's status. initData loads the parent row, Bind loads its detail items into
 * parentE.RecordDetailList, and the adapter shows that same list. GetCompCount recomputes the
 * scores, the progress bar and the select-all checkbox after every change. Tapping a row sends the
 * item to QualityRecordAbnormal; onActivityResult writes the returned item back at its position
 * and opens the next one, so items are worked through in order. Saving reads finished or
 * unfinished from the progress bar, so GetCompCount must have run before it.
 */
package com.brirador.wygljava.activity.undertake;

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
import com.brirador.wygljava.activity.qualityRecord.QualityRecordAbnormal;
import com.brirador.wygljava.activity.undertake.bean.UndertakeSql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailParentE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.List;

//品质核查考核
public class UndertakeDetailListActivity extends BaseActivity {
    private float scoreall = 0;
    private float scoreget = 0;

    TextView txvTitle, txvCheckScore, txvItemScore, tv_scoreall, tv_scoreget;
    ProgressBar prgBar;
    Button btnSave;
    CheckBox cbAll;
    LinearLayout lnlTopOp, lnlTopBack;
    ListView lsvItem;
    RelativeLayout rllAll;//全选
    /**
     * 服务类声明
     */
    UndertakeSql bllRecord;

    /**
     * 变量声明
     */
    ItemAdapter itemAdp;
    /**
     * Parent row being edited, set in initData; its RecordDetailList is the list the adapter
     * displays, so edits made here show after notifyDataSetChanged.
     */
    QualityRecordDetailParentE parentE;
    AlertDialog myDialog;
    /**
     * Request code for the item detail screen; onActivityResult ignores results that carry any
     * other code.
     */
    int WIN_MODEL_REQUEST_In = 566;
    long recordID = 0;
    long parentID = 0;
    /**
     * Submit status, schedule rule and department come from the launching intent and are only
     * passed on to the item screen in gotoNextItem.
     */
    short SumitStatus = 0;
    String SchduleRule = "", DepartmentName;
    /**
     * Shared return code that the local queries fill in; callers read Code and Summary after each
     * query.
     */
    ReturnCodeE rc = new ReturnCodeE();

    /**
     * 框架方法声明
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_qualityrecord_detail);

        // Must exist before initData runs, because initData and Bind query through it.
        bllRecord = new UndertakeSql(this);

        initView();
        initData();
    }

    private void initView() {
        txvTitle = (TextView) findViewById(R.id.txvTopTitle);
        txvTitle.setText("品质核查");
        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
        lnlTopOp.setVisibility(View.INVISIBLE);//隐藏右侧按钮
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);

        txvCheckScore = (TextView) findViewById(R.id.txvCheckScore);
        txvItemScore = (TextView) findViewById(R.id.txvItemScore);
        tv_scoreall = (TextView) findViewById(R.id.tv_scoreall);
        tv_scoreget = (TextView) findViewById(R.id.tv_scoreget);
        prgBar = (ProgressBar) findViewById(R.id.prgBar);
        rllAll = (RelativeLayout) findViewById(R.id.rllAll);
        cbAll = (CheckBox) findViewById(R.id.cbAll);

        btnSave = (Button) findViewById(R.id.btnSave);

        lsvItem = (ListView) findViewById(R.id.lstItem);

        //核查内容弹框
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);

        //该公司不显示分数
        if (LocalStoreSingleton.getInstance().getCompanyID().equals("4")) {
            // When the stored company ID equals the string "4", both score labels are hidden; the
            // scores are still computed and saved.
            txvCheckScore.setVisibility(View.GONE);
            txvItemScore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are assigned again on every resume, and each assignment replaces the previous
        // one.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no detail items nothing is saved and the screen just closes.
                if (parentE.RecordDetailList == null || parentE.RecordDetailList.isEmpty()) {
                    finish();
                    return;
                }
                //完成核查，检查项全部核查完毕
                if (prgBar.getMax() <= prgBar.getProgress()) {
                    // Progress reaches max only when every item is checked, since GetCompCount
                    // sets max to the item count and progress to the checked count.
                    saveData(true, true);
                } else {    //未完成核查，检查项未核查完毕
                    // The message counts unchecked items, e.g. max 10 and progress 7 gives "3
                    // items left"; confirming saves as unfinished.
                    showConfirmDialog("提醒", "您还剩" + (prgBar.getMax() - prgBar.getProgress()) + "项未核查，确认保存？", "保存", "取消", false, new OnDialogListener() {
                        @Override
                        public void confirm() {
                            //均设置为未完成；区分是否有核查过的项
                            if (prgBar.getProgress() > 0) {
                                // A progress above zero passes isChecked true, which stores
                                // IsUpload 0; zero progress stores IsUpload 1.
                                saveData(false, true);
                            } else {
                                saveData(false, false);
                            }
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }

            }
        });

        rllAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox state chooses the direction: GetCompCount checks it when
                // not-involved items are at least as many as optional items, so checked means
                // confirm resets them and unchecked means confirm marks them.
                final boolean isAllInvolve = cbAll.isChecked();

                String msg = "所有项目将置为未涉及，是否继续？";
                if (isAllInvolve) {
                    msg = "所有项目将置为未核查，是否继续？";
                }
                showConfirmDialog("提醒", msg, new OnDialogListener() {
                    @Override
                    public void confirm() {
                        if (isAllInvolve) {
                            //可选项，置为未核查
                            for (QualityRecordDetailE e : parentE.RecordDetailList) {
                                // Only optional items (IsMustItem 0) change; mandatory items keep
                                // their results in both directions.
                                if (e.IsMustItem == 0) {
                                    e.IsChecked = 0;
                                    e.IsInvolve = 0;
                                    e.IsPass = 0;
                                    e.IsDoubt = 0;
                                    e.CheckScore = 0;
                                }
                            }
                        } else {
                            //可选项，置为未涉及
                            for (QualityRecordDetailE e : parentE.RecordDetailList) {
                                if (e.IsMustItem == 0) {
                                    // Marking an item not involved also counts it as checked and
                                    // passed with its full ItemScore, so it raises progress and
                                    // checkScore.
                                    e.IsChecked = 1;
                                    e.IsInvolve = 1;
                                    e.IsPass = 1;
                                    e.IsDoubt = 0;
                                    e.CheckScore = e.ItemScore;
                                }
                            }
                        }
                        // Refresh the rows first, then recompute, which also updates cbAll for the
                        // next tap.
                        itemAdp.notifyDataSetChanged();
                        GetCompCount(parentE.RecordDetailList);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        lsvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemAdp.gotoNextItem(position);
            }
        });

    }


    private void initData() {
        Intent currIntent = getIntent();
        // Both IDs default to 0 when the extras are missing, and the query then filters on 0.
        recordID = currIntent.getLongExtra("RecordID", 0);//核查ID
        parentID = currIntent.getLongExtra("ParentID", 0);//父项ID
        SumitStatus = currIntent.getShortExtra("SubmitStatus", (short) 0);
        SchduleRule = currIntent.getStringExtra("SchduleRule");
        DepartmentName = currIntent.getStringExtra("DepartmentName");//部门

        //查询本地数据
        GetListByQueryE query = new GetListByQueryE();
        // The condition is built by string concatenation of the two IDs; with PageSize 1 only the
        // first row is used.
        query.Condition = " and a.recordID=" + recordID + " and  a.parentID=" + parentID;
        query.PageIndex = 0;
        query.PageSize = 1;
        List<QualityRecordDetailParentE> tempList = bllRecord.Parent_GetByQuery(query, rc);
        //判断结果
        if (rc.Code <= 0) {
            // A Code of zero or below counts as failure here, and the screen closes.
            toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
            finish();
        } else {
            //绑定数据
            if (tempList != null && tempList.size() > 0) {
                // Only the first matching parent row is bound.
                parentE = tempList.get(0);
                Bind(parentE);
            } else {
                toastShow("无核查内容！", Toast.LENGTH_SHORT);
                finish();
            }
        }
    }

    private void Bind(QualityRecordDetailParentE parentE) {
        txvTitle.setText(parentE.ParentItemName);
        // Item score is rounded to 2 decimals through Utils.getRound.
        txvItemScore.setText("(共" + Utils.getRound(parentE.ItemScore, 2) + "分)");

        GetListByQueryE query = new GetListByQueryE();
        query.Condition = " and a.PlanID=" + parentE.ID;
        query.PageIndex = 0;
        query.PageSize = 999;

        QualityRecordDetailE detail = new QualityRecordDetailE();
        QualityRecordDetailE.QualityRecordDetailE_GetParentByID model = detail.new QualityRecordDetailE_GetParentByID();
        model.ParentID = parentE.ParentID;
        model.QualityRecordID = parentE.RecordID;
        // Details are fetched by the parent's ParentID and RecordID, replacing any list already on
        // parentE.
        parentE.RecordDetailList = bllRecord.Detail_GetByParentID(model, rc);

        // An empty list still gets an adapter and a GetCompCount pass, which gives zero progress.
        if (parentE.RecordDetailList.size() <= 0)
            toastShow("该核查暂无检查内容!", Toast.LENGTH_SHORT);
        // ArrayAdapter keeps the list it is given, so the adapter and parentE share one list.
        itemAdp = new ItemAdapter(this, parentE.RecordDetailList);
        lsvItem.setAdapter(itemAdp);

        GetCompCount(parentE.RecordDetailList);
    }

    /**
     * Example: item A checked and not involved (ItemScore 5, CheckScore 5), B checked and involved
     * (10, 8), C unchecked (4) give cntAll 3, cntCheck 2, checkScore 13, InvolveItemScore 14,
     * InvolveCheckScore 8.
     */
    private int GetCompCount(List<QualityRecordDetailE> tempList) {
        //计算得分
        float checkScore = 0;//考核得分
        int cntOption = 0;//可选项数量
        int cntInvolve = 0;//未涉及项数量
        int cntAll = 0;//检查项总数量
        int cntCheck = 0;//已核查数量

        // Involve totals are reset on every pass because they are accumulated straight onto
        // parentE.
        parentE.InvolveItemScore = 0;//涉及项的总分
        parentE.InvolveCheckScore = 0;//涉及项的考核得分

        cntAll = tempList.size();//检查项总数量

        for (QualityRecordDetailE e : tempList) {

            // Checked items add to progress and total score; unchecked items add only their
            // ItemScore to the involve total.
            if (e.IsChecked == 1) {
                cntCheck++;//已核查数量
                checkScore += e.CheckScore;//考核得分
                short isPass = e.IsPass;//是否合格

                // Items with IsInvolve 1 stay out of both involve totals but still count in
                // checkScore.
                if (e.IsInvolve == 1) {//未涉及
                    cntInvolve += 1;
                } else {
                    parentE.InvolveCheckScore += e.CheckScore;
                    parentE.InvolveItemScore += e.ItemScore;
                }
            } else {
                parentE.InvolveItemScore += e.ItemScore;
            }

            if (e.IsMustItem == 0) {
                cntOption += 1;//可选项数量
            }
        }

        // The two score labels show the involve totals, not checkScore.
        tv_scoreall.setText(Utils.getRound(parentE.InvolveItemScore, 2));
        tv_scoreget.setText(Utils.getRound(parentE.InvolveCheckScore, 2));

        //更新进度条
        prgBar.setMax(cntAll);//检查项总数量
        prgBar.setProgress(cntCheck);
        txvCheckScore.setText((Utils.getRound(checkScore, 2) + "分"));
        // Stored on parentE so saveData writes the latest score.
        parentE.CheckScore = checkScore;//更新考核得分

        //全选按钮：未涉及项不少于可选项时勾选
        cbAll.setChecked(cntInvolve >= cntOption);
        return cntCheck;
    }

    private void ShowContent(String title, String content) {
        // setContentView comes after show(), because an AlertDialog installs its own layout when
        // first shown and would replace content set earlier.
        myDialog.show();
        myDialog.setContentView(R.layout.equip_dialog_content);
        Window window = myDialog.getWindow();
        //为窗口设置属性或内容
        TextView titleView = (TextView) window.findViewById(R.id.txvTitle);
        TextView contentView = (TextView) window.findViewById(R.id.txvContent);
        LinearLayout lnlBox = (LinearLayout) window.findViewById(R.id.lnlBox);
        titleView.setText(title);
        contentView.setText(content);
        // Tapping the box closes the dialog.
        lnlBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * 保存核查数据
     *
     * @param isFinish  是否核查完毕
     * @param isChecked 是否有核查过的项
     */
    private void saveData(boolean isFinish, boolean isChecked) {
        //更新元素
        parentE.ItemCount = prgBar.getMax();
        // Item count is taken from the progress bar max, which GetCompCount sets to the list size.
        parentE.IsChecked = isFinish ? (short) 1 : (short) 0;// 1-完成，0-未完成
        // Stores 0 when any item was checked and 1 when none was.
        parentE.IsUpload = isChecked ? (short) 0 : (short) 1;//是否核查过
        List<QualityRecordDetailParentE> tempList = new ArrayList<>();
        tempList.add(parentE);
        // The update takes a list; here it holds only the current parent row.
        ReturnCodeE rcUpdate = bllRecord.Parent_Update(tempList);
        //判断结果
        if (rcUpdate.Code < 0) {
            // On failure the screen stays open so the user can try again; only success closes it.
            toastShow("操作失败！原因：" + rcUpdate.Summary, Toast.LENGTH_SHORT);
        } else {
            toastShow("操作成功！", Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The rest runs only for the item screen's request code.
        if (requestCode == WIN_MODEL_REQUEST_In) {
            if (resultCode == RESULT_OK) {
                //更新上级数据
                int posit = data.getIntExtra("Position", 0);
                if (parentE.RecordDetailList != null && parentE.RecordDetailList.get(posit) != null) {
                    // The returned item replaces the one at its position in the shared list.
                    parentE.RecordDetailList.set(posit, (QualityRecordDetailE) data.getSerializableExtra("QualityRecordDetail"));//更新数据
                }

                //获取下一项
                int nextIndex = posit + 1;//下一项坐标
                // Opening the next item straight away chains the detail screens until the last
                // item or a non-OK result.
                if (parentE.RecordDetailList != null && nextIndex < parentE.RecordDetailList.size()) {
                    toastShow("进入下一条", Toast.LENGTH_SHORT);
                    itemAdp.gotoNextItem(nextIndex);
                } else {
                    toastShow("已到最后一条", Toast.LENGTH_SHORT);
                }
            }

            // Runs for canceled results too, so counts and rows are refreshed whenever the item
            // screen returns.
            itemAdp.notifyDataSetChanged();//刷新当前数据
            GetCompCount(parentE.RecordDetailList);
        }
    }

    /**
     * 分项检查适配类
     */
    public class ItemAdapter extends ArrayAdapter<QualityRecordDetailE> {
        /**
         * Context is kept for building the Intent in gotoNextItem.
         */
        private LayoutInflater INFLATER;
        Context CONTEXT;
        List<QualityRecordDetailE> lst;

        public ItemAdapter(Context context, List<QualityRecordDetailE> listData) {
            super(context, 0, listData);

            lst = listData;
            INFLATER = LayoutInflater.from(context);
            CONTEXT = context;
        }

        public List<QualityRecordDetailE> getList() {
            return lst;
        }

        /**
         * Shared by getView and gotoNextItem; each call overwrites it with the item it handles.
         */
        QualityRecordDetailE t;

        private class ViewHolder {
            public TextView txvItemName, txvRight, txvCheckRemark2, txvCheckMethod;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            ViewHolder holder;
            // The row's item is read on every call, whether the view is new or recycled.
            t = getItem(position);

            if (view == null) {
                view = INFLATER.inflate(R.layout.basic_list_item_qualityrecord_detail, parent, false);
                holder = new ViewHolder();
                // The holder is stored under a keyed tag, using the row layout's resource ID as
                // the key.
                view.setTag(R.layout.basic_list_item_qualityrecord_detail, holder);

                holder.txvItemName = (TextView) view.findViewById(R.id.txvItemName);
                holder.txvCheckMethod = (TextView) view.findViewById(R.id.txvCheckMethod);
                holder.txvRight = (TextView) view.findViewById(R.id.txvRight);
                holder.txvCheckRemark2 = view.findViewById(R.id.txvCheckRemark2);
            } else {
                holder = (ViewHolder) view.getTag(R.layout.basic_list_item_qualityrecord_detail);
            }

            holder.txvItemName.setText((position + 1) + "、" + t.ItemName);
            // Red-line items get a red name.
            holder.txvItemName.setTextColor(t.IsRedLine == 1 ? Color.RED : Color.BLACK);
            // Shows CheckMethod, or the item name when CheckMethod is null or empty, after
            // conversion by Utils.ToSBC.
            holder.txvCheckMethod.setText(Utils.ToSBC((t.CheckMethod != null && !t.CheckMethod.isEmpty()) ? t.CheckMethod : t.ItemName));

            if (t.CheckRemark2 == null || t.CheckRemark2.equals("")) {
                holder.txvCheckRemark2.setVisibility(View.GONE);
            } else {
                holder.txvCheckRemark2.setVisibility(View.VISIBLE);
                holder.txvCheckRemark2.setText(t.CheckRemark2);
            }

            //核查结果
            if (t.IsChecked == 1) {
                // For checked items the label is chosen in this order: not involved, then problem
                // item, then pass, then fail.
                if (t.IsInvolve == 1) {//未涉及 黑色字体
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
                // Unchecked items are shown in orange.
                holder.txvRight.setTextColor(Color.parseColor("#F4700B"));// 未核查 橙色字体
                holder.txvRight.setText("未核查");
            }

            return view;
        }

        public void gotoNextItem(int position) {
            t = getItem(position);

            // Counts are recomputed before leaving, so the progress bar is current if the user
            // saves after returning.
            GetCompCount(lst);
            //进入下一页
            Intent model = new Intent(CONTEXT, QualityRecordAbnormal.class);
            Bundle b = new Bundle();
            // Unchecked items are sent with IsPass 2; the item in the list is changed in place,
            // not only the copy put in the Bundle.
            t.IsPass = (t.IsChecked == 1) ? t.IsPass : 2;//如果未核查，默认选择待检查
            b.putSerializable("QualityRecordDetail", t);
            b.putInt("Position", position);
            b.putString("SchduleRule", SchduleRule);
            b.putString("DepartmentName", DepartmentName);
            b.putShort("SubmitStatus", SumitStatus);
            model.putExtras(b);
            // The result arrives in onActivityResult with the same Position, which picks the slot
            // to replace.
            startActivityForResult(model, WIN_MODEL_REQUEST_In);
        }
    }
}
