/*
 * Runs one equipment inspection session. It loads the current user's inspection plans for an
 * equipment item and task date, then picks one: directly, by a passed plan ID, or from a chooser
 * dialog. It checks the plan against the allowed interval and daily time window, and lists the
 * plan's check items for entry. InspectItemAdapter draws pass/fail rows and numeric rows, writes
 * results straight into the shared lsItem list, and refreshes the progress bar through
 * GetCompCount. A timer counts elapsed seconds, while a detail screen and a QR scanner report back
 * through onActivityResult. Saving copies status, end time, progress and seconds into PlanE and
 * hands lsItem and PlanE to B_InspectTask_Sql.SaveResult.
 */
package com.brirador.wygljava.activity.equip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.soldatix.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen holding all session state in fields: the chosen plan PlanE, its items lsItem, the
 * OperationType flag string, the seconds counter and the read-only switch notAllowCheck. onCreate
 * runs initView and then initData, which ends in Bind or checkCanCheck. Click listeners are
 * attached in onResume.
 */
public class EquipInspectItemList extends BaseActivity {
    LinearLayout lnlTopBack;
    TextView txvTitle, txvOnOff;
    ToggleButton tglOnOff;
    TextView txvSeconds;
    ProgressBar prgBar;
    ImageButton btnStop;
    LinearLayout lnlBottom, lnlParent;
    Button btnSave, btnAgreeAll;
    TextView txvEmpty;
    FullSizeListView lsvItem;
    B_InspectTask_Sql bllInspectTask;
    AlertDialog.Builder dlg;
    TimerTask task;

    /**
     * Plan being worked on. initData replaces it with the selected plan, and the save handler
     * fills in its outcome fields just before SaveResult.
     */
    InspectPlanE PlanE = new InspectPlanE();
    /**
     * The adapter is built on this same list object, so results edited through the rows are
     * exactly what the save handler passes to SaveResult.
     */
    List<CheckItemInspectE> lsItem = new ArrayList<>();
    /**
     * OperationType is read by character position. A null value or one shorter than 4 characters
     * is replaced by "0011", so charAt(0) and charAt(1) are valid once set.
     */
    String equipCode, equipName, OperationType, taskDate;
    /**
     * PLANID comes from the intent extra "ID" and is 0 when absent, which means no particular plan
     * was requested.
     */
    long equipID, PLANID;
    /**
     * isStop is true while the timer is not running. notAllowCheck puts the screen in read-only
     * mode; it comes from the intent or is set when the interval or time-window check fails.
     */
    boolean isStop = true, notAllowCheck;
    /**
     * Elapsed seconds of the session, restored from PlanE.Seconds in Bind and incremented once per
     * timer tick.
     */
    int SECONDS;
    /**
     * Cycle length in days indexed by cycle type ID, used by checkCanCheck to derive the minimum
     * gap between inspections. Index 0 yields a zero gap.
     */
    final float[] CHECK_DELAY = {0, 1, 7, 14, 15, 30, 90, 180, 360};
    InspectItemAdapter itemAdp;
    List<InspectPlanE> lsPlan = new ArrayList<>();
    ReturnCodeE rc = new ReturnCodeE();
    EditText txtItemValue = null;

    /**
     * A java.util.Timer cannot be scheduled again after cancel(), so the stop/start button creates
     * a fresh one on each restart. onDestroy cancels whichever instance is current.
     */
    Timer aTimer = new Timer();
    /**
     * Created when the activity object is built on the main thread, so ticks posted through it
     * update txvSeconds on the UI thread instead of the timer's own thread.
     */
    Handler handler = new Handler();

    private int selectIndex = -1, currentSelection = 0;
    AlertDialog myDialog;

    /**
     * 是否需要扫描设备后进行检查操作
     */
    private boolean isNeedScanCheckItem = false;
    /**
     * 已经扫码的检查项目集合
     */
    private List<Long> lstHasScand = new ArrayList<>();
    /**
     * 当前需要进行扫码的检查项目ID
     */
    private long nowScanId = 0;

    /**
     * Request code for the item detail screen EquipInspectItemAbnormal; handled in
     * onActivityResult.
     */
    private final int WIN_MODEL_REQUEST_In = 566;
    /**
     * Request code for the QR capture screen; its "result" string is matched against nowScanId.
     */
    private final int WIN_MODEL_REQUEST_QR = 567;

    /**
     * Stays -1 when the plan has no InputType 1 item. Otherwise Bind sets it to the list index of
     * the first such item.
     */
    private int firtstInputType = -1;//第一个显示是否合格的检查项目

    /**
     * Rows for the plan chooser dialog shown when several plans match and no plan ID was passed.
     */
    public class PlanAdapter extends ArrayAdapter<InspectPlanE> {
        Activity context;
        private LayoutInflater INFLATER;


        public PlanAdapter(Activity ctx, List<InspectPlanE> objects) {
            super(ctx, 0, objects);
            context = ctx;
            INFLATER = LayoutInflater.from(context);
        }

        private class ViewHolder {
            public TextView tvItemName, tvEquipName, tvEquipCode, tvLocation, tvPlanStatus, tvDeviationTime,
                    tvCycleTypeID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            InspectPlanE item = getItem(position);
            if (convertView == null) {
                convertView = INFLATER.inflate(R.layout.basic_list_item_equip_inspect_plan_small, parent, false);
                holder = new ViewHolder();
                // The holder is stored under the layout ID as tag key, and the else branch reads
                // it back with the same key when a row view is reused.
                convertView.setTag(R.layout.basic_list_item_equip_inspect_plan_small, holder);
                holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
                holder.tvEquipName = (TextView) convertView.findViewById(R.id.tvEquipName);
                holder.tvEquipCode = (TextView) convertView.findViewById(R.id.tvEquipCode);
                holder.tvLocation = (TextView) convertView.findViewById(R.id.tvLocation);
                holder.tvPlanStatus = (TextView) convertView.findViewById(R.id.tvPlanStatus);
                holder.tvDeviationTime = (TextView) convertView.findViewById(R.id.tvDeviationTime);
                holder.tvCycleTypeID = (TextView) convertView.findViewById(R.id.tvCycleTypeID);

            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_equip_inspect_plan_small);
            }
            // The label is the 1-based position, so the first plan reads as the 1st time, the
            // second as the 2nd, and so on.
            holder.tvItemName.setText("第" + (position + 1) + "次");
            holder.tvEquipCode.setText(item.EquipCode);
            holder.tvEquipName.setText(item.EquipName);
            holder.tvLocation.setText(item.Location);
            holder.tvDeviationTime.setText(item.DeviationBegin + "~" + item.DeviationEnd);
            // PlanStatus 0 shows a red not-inspected label; any other value shows a black
            // inspected label.
            if (item.PlanStatus == 0) {
                holder.tvPlanStatus.setTextColor(Color.parseColor("#ff0000"));
                holder.tvPlanStatus.setText("未巡检");
            } else {
                holder.tvPlanStatus.setTextColor(Color.parseColor("#000000"));
                holder.tvPlanStatus.setText("已巡检");
            }
            switch (item.CycleTypeID) {
                case 1:
                    holder.tvCycleTypeID.setText("日");
                    break;
                case 2:
                    holder.tvCycleTypeID.setText("周");
                    break;
                case 3:
                    holder.tvCycleTypeID.setText("双周");
                    break;
                case 4:
                    holder.tvCycleTypeID.setText("半月");
                    break;
                case 5:
                    holder.tvCycleTypeID.setText("月");
                    break;
                case 6:
                    holder.tvCycleTypeID.setText("季");
                    break;
                case 7:
                    holder.tvCycleTypeID.setText("半年");
                    break;
                case 8:
                    holder.tvCycleTypeID.setText("年");
                    break;
            }
            // The text left on screen is CycleName, because it is written after the switch.
            holder.tvCycleTypeID.setText(item.CycleName);

            return convertView;
        }
    }

    /**
     * Rows for the plan's check items. InputType 1 gives an OK/abnormal radio row and InputType 2
     * gives a numeric entry row. Every edit changes the CheckItemInspectE objects in lst directly.
     */
    public class InspectItemAdapter extends ArrayAdapter<CheckItemInspectE> {
        private LayoutInflater INFLATER;
        Context CONTEXT;
        String ECode, EName;

        /**
         * Gives outside code the backing list, which is the activity's lsItem.
         */
        public List<CheckItemInspectE> getList() {
            return lst;
        }

        ProgressBar progressBar;
        List<CheckItemInspectE> lst;

        private class ViewHolder {
            public TextView txvItemName, txvItemContent, txvMaxMin;
            public EditText txtItemValue;
            public RadioButton rdoOK, rdoBug;
            public RadioGroup rdgOKBug;
            public FrameLayout fmlScan;
            public LinearLayout lnlInput;
        }

        public InspectItemAdapter(Context context, List<CheckItemInspectE> objects, ProgressBar progressBar, String equipName,
                                  String equipCode) {
            super(context, 0, objects);
            this.lst = objects;
            INFLATER = LayoutInflater.from(context);
            this.progressBar = progressBar;
            CONTEXT = context;
            EName = equipName;
            ECode = equipCode;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new holder and a freshly inflated view are made on every call, and convertView is
            // replaced. Each row's listeners are therefore bound to that row's own holder.
            final ViewHolder holder = new ViewHolder();
            final CheckItemInspectE item = getItem(position);
            switch (item.InputType) {
                case 1:
                    convertView = INFLATER.inflate(R.layout.basic_list_item_equip_inspect_checkbox, parent, false);
                    convertView.setTag(R.layout.basic_list_item_equip_inspect_checkbox, holder);
                    holder.txvItemName = (TextView) convertView.findViewById(R.id.txvItemName);
                    holder.txvItemContent = (TextView) convertView.findViewById(R.id.txvItemContent);
                    holder.rdoOK = (RadioButton) convertView.findViewById(R.id.rdoOK);
                    holder.rdoBug = (RadioButton) convertView.findViewById(R.id.rdoBug);
                    holder.rdgOKBug = (RadioGroup) convertView.findViewById(R.id.rdgOKBug);
                    holder.fmlScan = (FrameLayout) convertView.findViewById(R.id.fmlScan);
                    holder.rdoOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (notAllowCheck) {
                                toastShow("只有通过扫描设备二维码才可修改！", Toast.LENGTH_SHORT);
                                return;
                            }
                            // The row index is read from the tag set on txvItemName during
                            // binding, then used to fetch the item at click time.
                            int index1 = (Integer) holder.txvItemName.getTag();

                            // For example, with "0011" the first flag is '0', the second is '0'
                            // and digit 0 is not above 1, so the item is marked OK directly. With
                            // "0111" the branch is taken.
                            if (OperationType.charAt(0) == '1' || OperationType.charAt(1) == '1' || Integer.valueOf(String.valueOf(OperationType.charAt(1))) > 1) {
                                // When the second flag is '1', only the first pass/fail item opens
                                // the detail screen; later items are marked OK without it.
                                if (index1 > firtstInputType && OperationType.charAt(1) == '1') {
                                    setCheckOK(index1);
                                    return;
                                }
                                CheckItemInspectE item = getItem(index1);
                                Intent intent = new Intent(CONTEXT, EquipInspectItemAbnormal.class);
                                intent.putExtra("Position", index1);
                                intent.putExtra("FirtstInputType", firtstInputType);
                                intent.putExtra("ID", item.ID);
                                intent.putExtra("ClientID", item.ClientID);
                                intent.putExtra("ItemName", item.ItemName);
                                intent.putExtra("ItemContent", item.ItemContent);
                                intent.putExtra("ItemResult", (short) 1);
                                intent.putExtra("ItemRemark", item.ItemRemark);
                                intent.putExtra("EquipCode", ECode);
                                intent.putExtra("EquipName", EName);
                                intent.putExtra("OperationType", OperationType);
                                // The item is still marked OK right after the detail screen
                                // starts; that screen's result may later overwrite ItemResult in
                                // onActivityResult.
                                startActivityForResult(intent, WIN_MODEL_REQUEST_In);
                            }
                            setCheckOK(index1);
                        }
                    });
                    // A long press always opens the detail screen with a proposed result of 1,
                    // whatever the OperationType flags are, so a remark can be added to a passing
                    // item.
                    holder.rdoOK.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (notAllowCheck) {
                                toastShow("只有通过扫描设备二维码才可修改！", Toast.LENGTH_SHORT);
                                return true;
                            }
                            int index1 = (Integer) holder.txvItemName.getTag();
                            CheckItemInspectE item = getItem(index1);
                            Intent intent = new Intent(CONTEXT, EquipInspectItemAbnormal.class);
                            intent.putExtra("FirtstInputType", firtstInputType);
                            intent.putExtra("Position", index1);
                            intent.putExtra("ID", item.ID);
                            intent.putExtra("ClientID", item.ClientID);
                            intent.putExtra("ItemName", item.ItemName);
                            intent.putExtra("ItemContent", item.ItemContent);
                            intent.putExtra("ItemResult", (short) 1);
                            intent.putExtra("ItemRemark", item.ItemRemark);
                            intent.putExtra("EquipCode", ECode);
                            intent.putExtra("EquipName", EName);
                            intent.putExtra("OperationType", OperationType);
                            startActivityForResult(intent, WIN_MODEL_REQUEST_In);
                            return true;
                        }
                    });
                    // Choosing abnormal records the operator and time at once, then opens the
                    // detail screen with a proposed result of 2. ItemResult itself is set only
                    // when that screen returns OK.
                    holder.rdoBug.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (notAllowCheck) {
                                toastShow("只有通过扫描设备二维码才可修改！", Toast.LENGTH_SHORT);
                                return;
                            }
                            int index1 = (Integer) holder.txvItemName.getTag();
                            CheckItemInspectE item = getItem(index1);
                            item.OpUserID = LocalStoreSingleton.getInstance().getUserId();
                            item.OpDate = DataUtils.getNowToFormatLong();
                            Intent intent = new Intent(CONTEXT, EquipInspectItemAbnormal.class);
                            intent.putExtra("FirtstInputType", firtstInputType);
                            intent.putExtra("Position", index1);
                            intent.putExtra("ID", item.ID);
                            intent.putExtra("ClientID", item.ClientID);
                            intent.putExtra("ItemName", item.ItemName);
                            intent.putExtra("ItemContent", item.ItemContent);
                            intent.putExtra("ItemResult", (short) 2);
                            intent.putExtra("ItemRemark", item.ItemRemark);
                            intent.putExtra("EquipCode", ECode);
                            intent.putExtra("EquipName", EName);
                            intent.putExtra("OperationType", OperationType);
                            startActivityForResult(intent, WIN_MODEL_REQUEST_In);
                        }
                    });
                    // Stores this row's position for the click handlers above, which run after
                    // binding finishes.
                    holder.txvItemName.setTag(position);
                    holder.txvItemName.setText(item.ItemName);
                    holder.txvItemContent.setText(item.ItemContent);
                    // Result 1 checks OK, 2 checks abnormal, and any other value (0 means not yet
                    // done) clears both buttons.
                    if (item.ItemResult == 1) {
                        holder.rdoOK.setChecked(true);
                        holder.rdoBug.setChecked(false);
                        holder.rdgOKBug.check(holder.rdoOK.getId());
                    } else if (item.ItemResult == 2) {
                        holder.rdoOK.setChecked(false);
                        holder.rdoBug.setChecked(true);
                        holder.rdgOKBug.check(holder.rdoBug.getId());
                    } else {
                        holder.rdoOK.setChecked(false);
                        holder.rdoBug.setChecked(false);
                        holder.rdgOKBug.clearCheck();
                    }

                    // In scan mode, an unfinished item whose CheckItemID has not been scanned
                    // shows the scan overlay instead of the radio buttons.
                    boolean isNeedScan = false;
                    if (isNeedScanCheckItem && item.ItemResult == 0 && !lstHasScand.contains(item.CheckItemID)) {
                        isNeedScan = true;
                    }

                    if (isNeedScan) {
                        holder.fmlScan.setVisibility(View.VISIBLE);
                        holder.rdgOKBug.setVisibility(View.GONE);
                    } else {
                        holder.fmlScan.setVisibility(View.GONE);
                        holder.rdgOKBug.setVisibility(View.VISIBLE);
                    }

                    // Read-only mode or a pending scan disables both radio buttons and the group.
                    if (notAllowCheck || isNeedScan) {
                        holder.rdoOK.setEnabled(false);
                        holder.rdoBug.setEnabled(false);
                        holder.rdgOKBug.setEnabled(false);
                    } else {
                        holder.rdoOK.setEnabled(true);
                        holder.rdoBug.setEnabled(true);
                        holder.rdgOKBug.setEnabled(true);
                    }

                    break;
                case 2:
                    convertView = INFLATER.inflate(R.layout.basic_list_item_equip_inspect_edittext, parent, false);
                    convertView.setTag(R.layout.basic_list_item_equip_inspect_edittext, holder);
                    holder.lnlInput = (LinearLayout) convertView.findViewById(R.id.lnlInput);
                    holder.txvItemName = (TextView) convertView.findViewById(R.id.txvItemName);
                    holder.txvItemContent = (TextView) convertView.findViewById(R.id.txvItemContent);
                    holder.txtItemValue = (EditText) convertView.findViewById(R.id.txtItemValue);
                    holder.txvMaxMin = (TextView) convertView.findViewById(R.id.txvMaxMin);
                    holder.fmlScan = (FrameLayout) convertView.findViewById(R.id.fmlScan);
                    // A result of 0 means no value was entered, so the box stays empty. Otherwise
                    // the stored value is shown in red.
                    if (item.ItemResult == 0) {
                        holder.txtItemValue.setText("");
                        holder.txtItemValue.setTextColor(Color.parseColor("#000000"));

                    } else {
                        holder.txtItemValue.setText(String.valueOf(item.ItemValue));
                        holder.txtItemValue.setTextColor(Color.parseColor("#ff0000"));
                    }
                    // Recomputes this item's value and result on every keystroke and refreshes the
                    // progress bar.
                    TextWatcher WATCHER = new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            float value = 0;
                            int index = (Integer) holder.txvItemName.getTag();
                            final CheckItemInspectE item = getItem(index);
                            // Empty or unparseable text stores a value of 0.
                            if (!holder.txtItemValue.getText().toString().isEmpty()) {
                                try {
                                    value = Float.valueOf(holder.txtItemValue.getText().toString());
                                } catch (Exception e) {
                                    value = 0;
                                }
                            }
                            item.ItemValue = value;
                            item.OpUserID = LocalStoreSingleton.getInstance().getUserId();
                            item.OpDate = DataUtils.getNowToFormatLong();
                            // Any text marks the item done with result 1. An empty box resets the
                            // result to 0, so it no longer counts toward progress.
                            if (!holder.txtItemValue.getText().toString().isEmpty()) {
                                holder.txtItemValue.setTextColor(Color.parseColor("#ff0000"));
                                item.ItemResult = 1;
                                try {
                                    // Both limits zero means no range check. For example, with min
                                    // 10 and max 20, a value of 25 gives result 2 and a value of
                                    // 15 keeps result 1. If a limit fails to parse, the exception
                                    // is logged and result 1 stays.
                                    float min = Float.valueOf(item.MinValue), max = Float.valueOf(item.MaxValue);
                                    if (!(min == 0 && max == 0)
                                            && (item.ItemValue < min || item.ItemValue > max)) {
                                        item.ItemResult = 2;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.e("--->" + item.ItemValue + "  " + item.ItemResult);
                                }
                            } else {
                                item.ItemResult = 0;
                            }
                            progressBar.setMax(lst.size());
                            progressBar.setProgress(GetCompCount(lst));
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    };
                    // The watcher is attached after the initial setText above, so filling the box
                    // during binding does not rewrite the item's result, operator or time.
                    holder.txtItemValue.addTextChangedListener(WATCHER);
                    holder.txvItemName.setTag(position);
                    // The unit is appended in brackets only when ValueUnit is non-empty.
                    holder.txvItemName.setText(item.ItemName + (item.ValueUnit == null || item.ValueUnit.isEmpty() ? "" : "(" + item.ValueUnit + ")"));
                    holder.txvItemContent.setText(item.ItemContent);
                    // Shows the allowed range as "min-max" from the item's string fields.
                    holder.txvMaxMin.setText(item.MinValue + "-" + item.MaxValue);

                    // Same scan rule as for pass/fail rows, but here it hides the whole input
                    // area.
                    boolean isNeedScan2 = false;
                    if (isNeedScanCheckItem && item.ItemResult == 0 && !lstHasScand.contains(item.CheckItemID)) {
                        isNeedScan2 = true;
                    }
                    if (isNeedScan2) {
                        holder.fmlScan.setVisibility(View.VISIBLE);
                        holder.lnlInput.setVisibility(View.GONE);
                    } else {
                        holder.fmlScan.setVisibility(View.GONE);
                        holder.lnlInput.setVisibility(View.VISIBLE);
                    }
                    if (notAllowCheck || isNeedScan2) {
                        holder.txtItemValue.setEnabled(false);
                    } else {
                        holder.txtItemValue.setEnabled(true);
                    }

                    break;
            }
            // Tapping the overlay remembers which CheckItemID is being scanned and opens the QR
            // capture screen. onActivityResult then compares the scanned ID with nowScanId.
            if (isNeedScanCheckItem) {
                holder.fmlScan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (notAllowCheck) {
                            toastShow("只有通过扫描设备二维码才可操作！", Toast.LENGTH_SHORT);
                        } else {
                            nowScanId = item.CheckItemID;
                            Intent intent = new Intent(EquipInspectItemList.this, MipcaActivityCapture.class);
                            startActivityForResult(intent, WIN_MODEL_REQUEST_QR);
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * Marks one item as passed with the current user and time, then recomputes progress over
         * the whole list. It does not redraw rows; callers call notifyDataSetChanged when needed.
         */
        public void setCheckOK(int index) {
            CheckItemInspectE item = getItem(index);
            item.ItemResult = 1;
            item.OpUserID = LocalStoreSingleton.getInstance().getUserId();
            item.OpDate = DataUtils.getNowToFormatLong();
            progressBar.setMax(lst.size());
            progressBar.setProgress(GetCompCount(lst));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SQL helper must exist before initData, because initData queries plans through it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_inspect_item_list);
        bllInspectTask = new B_InspectTask_Sql(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops the current timer so no further ticks are posted after the screen closes.
        aTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Listeners are attached here, after initData has found all the views.
        super.onResume();

        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In read-only mode the timer cannot be started or stopped.
                if (notAllowCheck) {
                    toastShow("只有通过扫描设备二维码才可修改！", Toast.LENGTH_SHORT);
                    return;
                }
                // Toggles between running and paused. Starting creates a new task and a new Timer
                // that tick every second after a one-second delay; pausing cancels the Timer, and
                // SECONDS keeps its value.
                if (isStop) {
                    btnStop.setBackgroundResource(R.drawable.equip_btn_stop);
                    isStop = false;
                    task = new TimerTask() {
                        public void run() {

                            handler.post(new Runnable() {
                                public void run() {
                                    SECONDS++;
                                    txvSeconds.setText(GetTime(SECONDS));
                                }
                            });

                        }
                    };
                    aTimer = new Timer();
                    aTimer.schedule(task, 1000, 1000);
                } else {
                    btnStop.setBackgroundResource(R.drawable.equip_btn_start);
                    isStop = true;
                    aTimer.cancel();
                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notAllowCheck) {
                    toastShow("只有通过扫描设备二维码才可修改！", Toast.LENGTH_SHORT);
                    return;
                }
                // An empty list is replaced by a new list, so later code sees an empty list
                // instead of null.
                if (lsItem == null || lsItem.size() <= 0) {
                    lsItem = new ArrayList<CheckItemInspectE>();
                }

                // The completeness check applies only when the equipment is marked in use and scan
                // mode is off. For example, a max of 5 with progress 3 reports 2 items still to
                // do.
                if (prgBar.getMax() > prgBar.getProgress() && tglOnOff.isChecked() && !isNeedScanCheckItem) {
                    toastShow("操作失败！原因：你还需要" + (prgBar.getMax() - prgBar.getProgress())
                            + "项巡检！", Toast.LENGTH_SHORT);
                    return;
                }

                if (firtstInputType != -1 && OperationType.charAt(1) == '1') {//第一个合格检查项必须拍照
                    // Looks up photos stored under the first pass/fail item's ClientID with type
                    // code 10; an empty list blocks saving.
                    if (new B_Photo_Sql(EquipInspectItemList.this).GetPhotoNameList(lsItem.get(firtstInputType).ClientID, (short) 10).size() == 0) {
                        toastShow("第" + (firtstInputType + 1) + "项巡检必须拍照！", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // The in-use toggle becomes EquipStatus 1 or 0. The saved completion count is the
                // progress bar value, which GetCompCount kept up to date.
                PlanE.EquipStatus = tglOnOff.isChecked() ? (short) 1 : 0;
                PlanE.OpEndTime = DataUtils.getNowToFormatLong();
                PlanE.CompleteCount = prgBar.getProgress();
                PlanE.Seconds = SECONDS;
                PlanE.OpUserID = LocalStoreSingleton.getInstance().getUserId();
                // A negative Code means failure, and its Summary is shown. Otherwise RESULT_OK is
                // returned to the caller and the screen closes.
                rc = bllInspectTask.SaveResult(lsItem, PlanE);
                if (rc.Code < 0) {
                    toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
                } else {
                    toastShow("操作成功！", Toast.LENGTH_SHORT);

                    // 回传保存成功标记值
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        btnAgreeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when there are no items.
                if (lsItem == null || lsItem.isEmpty()) {
                    return;
                }
                int total = lsItem.size();
                // Only pass/fail items are marked OK; numeric items keep whatever was entered.
                for (int index = 0; index < total; index++) {
                    if (lsItem.get(index).InputType == 1) {
                        itemAdp.setCheckOK(index);
                    }
                }

                itemAdp.notifyDataSetChanged();
            }

        });

        // Keeps the in-use/out-of-service label in step with the toggle.
        tglOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setOnOffView(isChecked);
            }
        });
    }

    private void setOnOffView(boolean isChecked) {
        // True shows the in-use text, false shows the out-of-service text.
        txvOnOff.setText(isChecked ? "在用" : "停用");
    }

    /**
     * Counts items of InputType 1 or 2 whose result is above 0, so an abnormal result also counts
     * as done. For example, OK, abnormal and empty gives 2.
     */
    private int GetCompCount(List<CheckItemInspectE> lst) {
        int result = 0;
        for (CheckItemInspectE e : lst) {
            if (e.InputType == 1 && e.ItemResult > 0) {
                result++;
            }
            if (e.InputType == 2 && e.ItemResult > 0) {
                result++;
            }
        }
        return result;
    }

    /**
     * Shows myDialog first, then replaces its content with a title/content layout; tapping lnlBox
     * closes it.
     */
    private void ShowContent(String Title, String Content) {

        myDialog.show();
        myDialog.setContentView(R.layout.equip_dialog_content);
        Window window = myDialog.getWindow();
        TextView txvTitle = (TextView) window.findViewById(R.id.txvTitle);
        TextView txvContent = (TextView) window.findViewById(R.id.txvContent);
        LinearLayout lnlBox = (LinearLayout) window.findViewById(R.id.lnlBox);
        txvTitle.setText(Title);
        txvContent.setText(Content);
        lnlBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTitle = (TextView) findViewById(R.id.txvTopTitle);
        tglOnOff = (ToggleButton) findViewById(R.id.tglOnOff);
        txvOnOff = (TextView) findViewById(R.id.txvOnOff);
        // myDialog is reused by ShowContent and can be dismissed with back or by tapping outside.
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);

        // Builder for the plan chooser; initData gives it an adapter and shows it when several
        // plans match.
        dlg = new AlertDialog.Builder(this);
        dlg.setCancelable(true);
        dlg.setTitle("选择第几次巡检");
    }

    /**
     * Reads the intent, finds the views, starts or blocks the timer through setView, then queries
     * matching plans and picks one to bind.
     */
    private void initData() {
        Intent intent = getIntent();
        notAllowCheck = intent.getBooleanExtra("NotAllowCheck", false);//只有通过扫描设备二维码才可修改
        PLANID = intent.getLongExtra("ID", 0);//上一个界面传过来的poistion对应的对象的ID
        equipID = intent.getLongExtra("EquipID", 0);
        equipCode = intent.getStringExtra("EquipCode");
        equipName = intent.getStringExtra("EquipName");
        taskDate = intent.getStringExtra("TASKDATE");
        OperationType = intent.getStringExtra("OperationType");
        // A default is applied here so flags are valid before Bind, which later replaces
        // OperationType with the plan's own value.
        if (OperationType == null || OperationType.length() < 4) {
            OperationType = "0011";
        }

        // Scan mode is on only when app setting 11 equals 1.
        isNeedScanCheckItem = LocalStoreSingleton.getInstance().getAppSettingByIndex(11) == 1;

        txvTitle.setText("设备巡检");
        txvSeconds = (TextView) findViewById(R.id.txvSeconds);
        prgBar = (ProgressBar) findViewById(R.id.prgBar);
        btnStop = (ImageButton) findViewById(R.id.btnStop);
        lnlBottom = (LinearLayout) findViewById(R.id.lnlBottom);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnAgreeAll = (Button) findViewById(R.id.btnAgreeAll);
        lsvItem = (FullSizeListView) findViewById(R.id.lstItem);
        txvEmpty = (TextView) findViewById(R.id.txvEmpty);
        lnlParent = (LinearLayout) findViewById(R.id.lnlParent);
        setView();
        GetListByQueryE query = new GetListByQueryE();
        // Plans are limited to this equipment, the current user and the task date; the date is
        // escaped with sqlEscapeString and ordered by plan index.
        query.OrderStr = " a.PlanIndex,a.ID";
        query.Condition = " and a.EquipID=" + equipID + "  and b.TaskUserID=" + LocalStoreSingleton.getInstance().getUserId()
                + " and Date(b.TaskDate)=" + DatabaseUtils.sqlEscapeString(String.valueOf(taskDate));
        // A read-only request for a specific plan replaces the whole condition with the plan ID
        // alone.
        if (PLANID > 0 && notAllowCheck) {
            query.Condition = " and a.ID=" + PLANID;
        }
        lsPlan = bllInspectTask.plan_GetByQuery(query, rc);

        // No plans: a dialog is shown and the screen closes on confirm, and nothing further is
        // loaded.
        if (lsPlan == null || lsPlan.size() <= 0) {//无巡检任务
            showConfirmDialog("提醒", "你尚未下载巡检任务或此设备暂不需巡检！", "确定",
                    null, true, new BaseActivity.OnDialogListener() {

                        @Override
                        public void confirm() {
                            finish();

                        }

                        @Override
                        public void cancel() {

                        }
                    });
            return;
        }
        // A single plan is bound directly, without the interval check in checkCanCheck.
        if (lsPlan.size() == 1) {
            PlanE = lsPlan.get(0);
            Bind();
        } else {
            // With several plans and a passed ID, only the matching plan is checked and bound; if
            // none matches, no items are loaded.
            if (PLANID > 0) {//打开指定ID的已有任务
                for (InspectPlanE ipe : lsPlan) {
                    if (ipe.ID == PLANID) {
                        PlanE = ipe;
                        checkCanCheck(PlanE.ID);
                        break;
                    }
                }
            } else {
                // Otherwise the user picks from the chooser, and the picked plan goes through
                // checkCanCheck.
                PlanAdapter ptr = new PlanAdapter(this, lsPlan);
                dlg.setAdapter(ptr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlanE = lsPlan.get(which);
                        checkCanCheck(PlanE.ID);
                    }
                });
                dlg.setCancelable(true);
                dlg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        toastShow(String.valueOf(parent), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                dlg.show();
            }

        }
    }

    /**
     * Switches between read-only and editable layouts. Read-only stops the timer, hides the bottom
     * buttons, locks the toggle and shows 00:00.
     */
    private void setView() {
        if (notAllowCheck) {
            btnStop.setBackgroundResource(R.drawable.equip_btn_start);
            lnlBottom.setVisibility(View.GONE);
            tglOnOff.setEnabled(false);
            // This cancels the Timer for good; only the stop/start button creates a new one.
            aTimer.cancel();
            isStop = true;
            txvSeconds.setText(GetTime(0));
        } else {
            btnStop.setBackgroundResource(R.drawable.equip_btn_stop);
            isStop = false;
            // Editable mode starts counting on the current aTimer, one tick per second after one
            // second.
            task = new TimerTask() {
                public void run() {

                    handler.post(new Runnable() {
                        public void run() {
                            SECONDS++;
                            txvSeconds.setText(GetTime(SECONDS));
                        }
                    });

                }
            };
            aTimer.schedule(task, 1000, 1000);

            // Agree-all is hidden in scan mode, because each item must be scanned before it can be
            // marked.
            btnAgreeAll.setVisibility(isNeedScanCheckItem ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Blocks a new inspection when any other plan in lsPlan ended too recently. Otherwise it binds
     * the plan.
     */
    private void checkCanCheck(long planId) {
        int cnt = lsPlan.size();
        boolean isInRangeTime = false;
        // The cycle type of the first plan picks the day count; values outside the array fall back
        // to index 0.
        int cycleTypeId = lsPlan.get(0).CycleTypeID;
        if (cycleTypeId < 0 || cycleTypeId >= CHECK_DELAY.length) cycleTypeId = 0;
        // 最小间隔(毫秒)：周期天数按巡检次数均分后的0.2倍
        double minIntervalMillis = (CHECK_DELAY[cycleTypeId] / cnt) * 0.2 * 24 * 3600 * 1000;
        // The current time is read once and compared against every other plan's OpEndTime.
        long now = Calendar.getInstance().getTimeInMillis();
        for (int index = 0; index < cnt; index++) {
            long lLastTime = DataUtils.getDate(lsPlan.get(index).OpEndTime,
                    "yyyy-MM-dd HH:mm:ss").getTime();
            // Only plans other than the chosen one are compared, and only while the chosen plan is
            // not yet inspected.
            if (lsPlan.get(index).ID != planId && PlanE.PlanStatus == 0) {
                if (PlanE.Interval > 0) {//计划巡检间隔
                    // For example, an Interval of 30 minutes is 1,800,000 ms, so an end time 20
                    // minutes ago blocks the inspection.
                    if ((now - lLastTime) < PlanE.Interval * 60 * 1000) {//计划巡检间隔以分钟计，换算为毫秒
                        isInRangeTime = true;
                        break;
                    }
                } else {
                    // Without a set interval, the derived minimum applies only to plans with the
                    // same cycle type as the chosen one.
                    if ((now - lLastTime) < minIntervalMillis && lsPlan.get(index).CycleTypeID == PlanE.CycleTypeID) {
                        isInRangeTime = true;
                        break;
                    }
                }
            }
        }
        // A GlobalApplication package check on mContext can skip the block; when blocked, the
        // screen becomes read-only and the plan is not bound.
        if (isInRangeTime && !GlobalApplication.getInstance().isPackageHengDaLvYou(mContext)) {
            showConfirmDialog("提醒", "暂时不能巡检！原因：不能跟上次巡检时间间隔太近！", "确定", null, true, null);
            notAllowCheck = true;
            setView();
        } else {
            Bind();
        }
    }

    /**
     * Loads and shows the chosen plan's items, restores its saved progress and seconds, and
     * decides on the agree-all button. It always loads the items, even after the time-window check
     * makes the screen read-only.
     */
    private void Bind() {
        String dayWithTime1 = null;
        String dayWithTime2 = null;
        // The window applies only when both ends are set; each end is a time joined to today's
        // date.
        if (!TextUtils.isEmpty(PlanE.DeviationBegin) && !TextUtils.isEmpty(PlanE.DeviationEnd)) {
            dayWithTime1 = DataUtils.getNowToFormatShort() + " " + PlanE.DeviationBegin;
            dayWithTime2 = DataUtils.getNowToFormatShort() + " " + PlanE.DeviationEnd;
            Date date1 = DataUtils.getDate(dayWithTime1, "yyyy-MM-dd HH:mm");
            Date date2 = DataUtils.getDate(dayWithTime2, "yyyy-MM-dd HH:mm");
            Date date3 = DataUtils.getDate(DataUtils.getNowToFormatNormal(), "yyyy-MM-dd HH:mm");

            // For example, a window from 08:00 to 10:00 blocks a start at 10:30 or at 07:59; the
            // comparison is to the minute.
            if (date3.compareTo(date1) < 0 || date3.compareTo(date2) > 0) {
                showConfirmDialog("提醒", "暂时不能巡检！原因：不在规定的巡检时间段内！("
                                + PlanE.DeviationBegin + "~" + PlanE.DeviationEnd + ")", "确定",
                        null, true, null);
                notAllowCheck = true;
                setView();
            }
        }
        // Start time is stamped on every bind; the save handler adds the end time later.
        PlanE.OpStartTime = DataUtils.getNowToFormatLong();
        GetListByQueryE query = new GetListByQueryE();
        query.Condition = " and a.InspectPlanID=" + PlanE.ID;
        query.OrderStr = " a.ClientID asc";
        // Items are ordered by ClientID, so list indexes match the positions sent to and returned
        // from the detail screen.
        lsItem = bllInspectTask.item_GetByQuery(query, rc);
        // Finds the first pass/fail item for the photo rule and the OperationType branches in the
        // adapter.
        for (int index = 0; index < lsItem.size(); index++) {
            if (lsItem.get(index).InputType == 1) {
                firtstInputType = index;
                break;
            }
        }
        // The adapter is created only here, so the agree-all and activity-result handlers need
        // Bind to have run.
        itemAdp = new InspectItemAdapter(this, lsItem, prgBar, equipName, equipCode);
        lsvItem.setAdapter(itemAdp);
        txvEmpty.setVisibility(lsItem == null || lsItem.isEmpty() ? View.VISIBLE
                : View.GONE);
        PlanE.CheckItemCount = lsItem.size();
        // Names longer than 15 characters are cut to 15 plus an ellipsis; a 20-character name
        // shows its first 15 characters and "…".
        txvTitle.setText(PlanE.EquipName.length() > 15 ? PlanE.EquipName
                .substring(0, 15) + "…" : PlanE.EquipName);
        // The bar's maximum is the item count, and its progress starts from the plan's saved
        // CompleteCount.
        prgBar.setMax(PlanE.CheckItemCount);
        prgBar.setProgress(PlanE.CompleteCount);
        SECONDS = PlanE.Seconds;
        txvSeconds.setText(GetTime(SECONDS));
        tglOnOff.setChecked(PlanE.EquipStatus == 1 ? true : false);
        // The plan's own flags replace the intent value, with the same "0011" default.
        OperationType = PlanE.OperationType;
        if (OperationType == null || OperationType.length() < 4) {
            OperationType = "0011";
        }
        // Outside scan mode, agree-all is shown when the first two flags are both '0', or when the
        // second flag is '1'.
        if (!isNeedScanCheckItem && ((OperationType.charAt(0) == '0' && OperationType.charAt(1) == '0') || OperationType.charAt(1) == '1')) {
            btnAgreeAll.setVisibility(View.VISIBLE);
        } else {
            btnAgreeAll.setVisibility(View.GONE);
        }

        setOnOffView(tglOnOff.isChecked());
    }

    /**
     * Pads each part to two digits and drops hours when zero. For example, 3725 gives "01:02:05"
     * and 125 gives "02:05".
     */
    private String GetTime(int sec) {
        String h = "", m = "", s = "";
        s = sec % 60 >= 10 ? sec % 60 + "" : "0" + sec % 60 + "";
        m = (sec / 60) % 60 >= 10 ? (sec / 60) % 60 + "" : "0" + (sec / 60)
                % 60 + "";
        h = (sec / 3600) >= 10 ? (sec / 3600) + "" : "0" + (sec / 3600) + "";
        return "00".equals(h) ? m + ":" + s : h + ":" + m + ":" + s;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case WIN_MODEL_REQUEST_In:
                if (resultCode == Activity.RESULT_OK) {
                    // Position, remark and result returned by the detail screen are written back
                    // into that item, then progress is recomputed.
                    int index = data.getIntExtra("Position", 0);
                    String ItemRemark = data.getStringExtra("ItemRemark");
                    data.getLongExtra("ID", 0);
                    short result = data.getShortExtra("ItemResult", (short) 0);
                    CheckItemInspectE item = lsItem.get(index);
                    item.ItemResult = result;
                    if (lsItem != null && lsItem.get(index) != null) {
                        lsItem.get(index).ItemRemark = ItemRemark;
                    }
                    itemAdp.progressBar.setMax(itemAdp.lst.size());
                    itemAdp.progressBar.setProgress(GetCompCount(itemAdp.lst));
                } else if (resultCode == 0) {
                    data.getIntExtra("Position", 0);
                    itemAdp.notifyDataSetChanged();
                }
                break;
            case WIN_MODEL_REQUEST_QR:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");

                    // The scanned text must split into at least 4 parts on '∝'. The first part is
                    // parsed as a check item ID; any parse failure shows the same format error.
                    String[] results = result.split("∝");
                    if (results.length < 4) {
                        toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
                    } else {
                        try {
                            Long nowQRId = Long.valueOf(results[0]);
                            // A match records the item as scanned and redraws the list, which
                            // replaces that row's scan overlay with its input controls.
                            if (nowQRId == nowScanId) {
                                lstHasScand.add(nowScanId);
                                itemAdp.notifyDataSetChanged();
                            } else {
                                toastShow("该二维码与当前检查内容不匹配", Toast.LENGTH_SHORT);
                            }
                        } catch (Exception ex) {
                            toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
                        }
                    }
                }
                break;
        }
    }
}
