/*
 * Shows the saved offline service records from the local store in a list. The user can open one
 * for editing, or switch into a manage mode to tick several records and delete them. The activity
 * and its nested adapter share static state: the record list, the list of ticked positions, and a
 * flag that shows or hides each row's checkbox. The title bar's right text switches between "管理"
 * (manage) and "完成" (done), and row clicks read that label to decide whether to toggle a checkbox
 * or open the record. Records are reloaded from the store in onResume and after each delete, and
 * then the adapter is told to redraw.
 */
package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.ServiceCommitE;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

public class OffLineSaveListActivity extends BaseActivity {

    private PullToRefreshListView lv_data;
    private TextView empty_txt;
    /**
     * Return-code holder passed to the delete call; nothing here reads it afterwards.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private B_Service_Sql bll;
    /**
     * Static so the nested static adapter can read its label and tell whether manage mode is on.
     */
    private static TextView rightText;
    private LinearLayout llDelete;

    private ServiceCommitEListAdapter adapter;
    private HomeTitleBar homeTitleBar;

    /**
     * Shared with the adapter, whose getCount and getItem read this field directly. Reassigning it
     * to a fresh query result is therefore enough for the list to show the new rows after
     * notifyDataSetChanged.
     */
    private static List<ServiceCommitE> list = new ArrayList<ServiceCommitE>();
    /**
     * Row positions ticked in manage mode, filled by the checkbox callback and used to look up the
     * records to delete.
     */
    private static List<Integer> state = new ArrayList<>();
    /**
     * 0 hides the row checkboxes and 1 shows them; getView reads it on every bind.
     */
    private static int CHECK_BOX_VISIBLE_OR_GONE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_server_offline_list);

        // Reset on each creation because the static value outlives any earlier instance of this
        // activity.
        CHECK_BOX_VISIBLE_OR_GONE = 0;
        // The store must exist before setData and onResume use it, and initView must run before
        // setData and initOnClickListener so that lv_data, rightText and llDelete are already
        // assigned.
        bll = new B_Service_Sql(this);
        initView();
        setData();
        initOnClickListener();
    }

    private void initOnClickListener() {
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no records, manage mode is never entered; only a "no records" toast
                // appears.
                if (list.size() <= 0) {
                    Toast.makeText(OffLineSaveListActivity.this, "无记录", Toast.LENGTH_SHORT).show();
                } else {
                    // The label is the mode. "管理" means normal mode, so this branch enters manage
                    // mode and shows the delete bar and checkboxes; any other label leaves manage
                    // mode.
                    if (rightText.getText().toString().trim().equals("管理")) {
                        rightText.setText("完成");
                        llDelete.setVisibility(View.VISIBLE);
                        CHECK_BOX_VISIBLE_OR_GONE = 1;

                        // The delete bar's listener is set again each time manage mode is entered.
                        // The confirmation dialog cannot be dismissed by back or by an outside
                        // touch.
                        llDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(OffLineSaveListActivity.this);
                                builder.setMessage("确定要删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Joins the ServiceIDs of the ticked positions with
                                        // commas. For example, positions 0 and 2 holding IDs 5 and
                                        // 9 give "5,9,", and the trailing comma is then removed to
                                        // leave "5,9". If nothing is ticked, no delete call is
                                        // made.
                                        StringBuilder ids = new StringBuilder();
                                        if (list.size() > 0) {
                                            for (int i = 0; i < state.size(); i++) {
                                                ids.append(list.get(state.get(i)).ServiceID + "");
                                                ids.append(',');
                                            }
                                            if (ids.length() > 0) {
                                                ids.deleteCharAt(ids.length() - 1);
                                                bll.deleteServiceCommit(ids.toString(), rc);
                                            }

                                            // Reloads after the delete, then clears both ticked
                                            // stores so old positions cannot point at rows that
                                            // have shifted.
                                            list = bll.getServiceCommitEList();
                                            state.clear();
                                            adapter.mCheckStates.clear();

                                            ids.setLength(0);

                                            // Leaves manage mode exactly as pressing the done
                                            // label would.
                                            rightText.setText("管理");
                                            llDelete.setVisibility(View.GONE);
                                            CHECK_BOX_VISIBLE_OR_GONE = 0;
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }).setNegativeButton("取消", null).setCancelable(false).create().show();
                            }
                        });
                        // Redraws so that every row shows its checkbox.
                        adapter.notifyDataSetChanged();

                    } else {
                        // Done was pressed: hides the delete bar and the checkboxes, then redraws.
                        rightText.setText("管理");
                        llDelete.setVisibility(View.GONE);
                        CHECK_BOX_VISIBLE_OR_GONE = 0;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initView(){
        homeTitleBar = (HomeTitleBar)findViewById(R.id.title);
        rightText = (TextView) findViewById(R.id.common_topbar_right_btn_bc);
        findViewById(R.id.cb_box);
        llDelete = (LinearLayout)findViewById(R.id.ll_delete);

        rightText.setVisibility(View.VISIBLE);
        rightText.setText("管理");

        homeTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        homeTitleBar.setCenterTitle("暂存列表");
        homeTitleBar.setRightBtnTextXZ("管理");

        empty_txt = (TextView)findViewById(R.id.empty_txt);
        lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);

        // Pull-to-refresh is off; the list only refreshes in onResume and after a delete.
        lv_data.setMode(PullToRefreshBase.Mode.DISABLED);
        // The empty text is shown while the adapter count is zero.
        lv_data.setEmptyView(empty_txt);
    }

    private void setData() {
        adapter = new ServiceCommitEListAdapter(this);
        lv_data.setAdapter(adapter);

        // Keeps the shared ticked-position list in step with the row checkboxes.
        adapter.setOnCheckClickListener(new ServiceCommitEListAdapter.OnCheckClickListener() {
            @Override
            public void onCheckClick(int position) {
                state.add(position);
            }

            @Override
            public void onCheckDelClick(int position) {
                // Removes every entry equal to position, walking backwards so that a removal does
                // not shift indices that have not been checked yet.
                if (state.size() > 0) {
                    for (int i = state.size() - 1; i >= 0; i--) {
                        if (state.get(i) == position) {
                            state.remove(i);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back, so changes made in the record screen opened
        // with request code 12 appear in the list.
        if(bll != null){
            list = bll.getServiceCommitEList();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the record screen started from onItemClick with request code 12 reports success, OK
        // is passed on to whatever started this list.
        if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Binds each record to a row. It reads the outer class's static list, ticked positions,
     * checkbox flag and title label, and keeps its own per-position checked flags.
     */
    public static class ServiceCommitEListAdapter extends ArrayAdapter<ServiceCommitE> {
        private LayoutInflater inflater;
        private Activity context;

        public ServiceCommitEListAdapter(Activity context) {
            // The list handed to the superclass does not drive the rows, because getCount and
            // getItem are overridden to read the static field.
            super(context, 0, list);
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        /**
         * Checked flag per row position, used to restore a recycled row's checkbox; the delete
         * handler clears it.
         */
        private SparseBooleanArray mCheckStates = new SparseBooleanArray();
        private OnCheckClickListener onCheckClickListener;

        /**
         * Reports ticks and unticks by position to the activity, which keeps the positions used
         * for deletion.
         */
        public interface OnCheckClickListener {
            void onCheckClick(int pos);

            void onCheckDelClick(int position);
        }

        public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
            this.onCheckClickListener = onCheckClickListener;
        }

        private class ViewHolder {
            public TextView tv_left1, tv_right1;
            public TextView tv_left2, tv_left3;
            public AppCompatCheckBox cb_box;
            public LinearLayout lylt_all;
        }

        /**
         * Opens the record screen with the record's ServiceID and style code, for the four style
         * codes listed; any other StyleID starts nothing. Request code 12 is the one
         * onActivityResult checks.
         */
        public void onItemClick(int position) {
            ServiceCommitE commitE = list.get(position);
            Intent intent = new Intent();
            intent.setClass(context, ServiceAddFlowstyleW.getCls());
            Log.e("Morwen", commitE.ServiceID + "");
            intent.putExtra("ServiceID", commitE.ServiceID);
            switch (commitE.StyleID) {
                case "j":
                    intent.putExtra("FlowStyleID", "j");
                    context.startActivityForResult(intent, 12);
                    break;

                case "w":
                    intent.putExtra("FlowStyleID", "w");
                    context.startActivityForResult(intent, 12);
                    break;

                case "8":
                    intent.putExtra("FlowStyleID", "8");
                    context.startActivityForResult(intent, 12);
                    break;

                case "k":
                    intent.putExtra("FlowStyleID", "k");
                    context.startActivityForResult(intent, 12);
                    break;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ServiceCommitE getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids change when the list is reloaded.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates the row and caches its views only for a new row; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.a_server_offline_list_item, null);
                holder.tv_left1 = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.tv_right1 = (TextView) convertView.findViewById(R.id.tv_right1);

                holder.tv_left2 = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.tv_left3 = (TextView) convertView.findViewById(R.id.tv_left3);

                holder.cb_box = (AppCompatCheckBox) convertView.findViewById(R.id.cb_box);
                holder.lylt_all = (LinearLayout) convertView.findViewById(R.id.lylt_all);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (CHECK_BOX_VISIBLE_OR_GONE == 0) {
                holder.cb_box.setVisibility(View.GONE);
            } else {
                holder.cb_box.setVisibility(View.VISIBLE);
            }
            // Picks the row title from the style code. An unknown code sets no title, so a
            // recycled row keeps the title it had before.
            switch (list.get(position).StyleID) {
                case "j":
                    holder.tv_left1.setText("新增服务");
                    break;

                case "w":
                    holder.tv_left1.setText("新增维修");
                    break;

                case "8":
                    holder.tv_left1.setText("新增投诉");
                    break;

                case "k":
                    holder.tv_left1.setText("新增咨询");
                    break;
            }

            holder.tv_right1.setText(list.get(position).SaveDate);
            holder.tv_left2.setText("地址:" + list.get(position).ContactAddress);
            holder.tv_left3.setText("描述:" + list.get(position).Content);

            // Outside manage mode, leftover ticks are removed from both stores during a redraw.
            if (CHECK_BOX_VISIBLE_OR_GONE == 0 && state.size() > 0) {
                for (int i = 0; i < state.size(); i++) {
                    mCheckStates.delete(state.get(i));
                    state.remove(i);
                }
            }
            // In manage mode (label "完成") a row click toggles its checkbox, which also fires the
            // checked-change listener below; otherwise the click opens the record.
            holder.lylt_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightText.getText().toString().trim().equals("完成")) {
                        if (mCheckStates.get(position)) {
                            mCheckStates.put(position, false);
                            holder.cb_box.setChecked(false);
                        } else {
                            mCheckStates.put(position, true);
                            holder.cb_box.setChecked(true);
                        }
                    } else {
                        onItemClick(position);
                    }
                }
            });


            // The tag and the listener are replaced on every bind, so a recycled checkbox reports
            // its current position.
            holder.cb_box.setTag(position);
            holder.cb_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int p = (Integer) buttonView.getTag();
                    if (isChecked) {
                        mCheckStates.put(p, true);
                        onCheckClickListener.onCheckClick(position);
                    } else {
                        mCheckStates.put(p, false);
                        onCheckClickListener.onCheckDelClick(position);
                    }
                }
            });
            // Restores the stored state after the new listener is attached. If this changes the
            // box's state, that listener fires and reports the change to the activity.
            holder.cb_box.setChecked(mCheckStates.get(position, false));
            return convertView;
        }
    }
}
