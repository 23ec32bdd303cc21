/*
 * Shows and edits the charging settings object taken from LocalStoreSingleton. Listeners change
 * its operation time limit and its print flag in place, and finish() writes it back to the store.
 * The print row is hidden unless isPackageZM reports true.
 */
package com.brirador.wygljava.activity.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSettingE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 缴费设置
 */

public class ChargeSettingActivity extends ChargeBaseActivity {

    private HomeTitleBar titleBar;

    private LinearLayout lnlOperationTime;
    private LinearLayout lnlPrintThree;

    private TextView txvOperationTime;
    private Button btnPrintThree;

    /**
     * Loaded in initData and changed directly by the listeners. Changes are kept only when
     * finish() stores it.
     */
    private ChargeSettingE setting;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_setting;
    }

    @Override
    protected void initView() {
        titleBar = (HomeTitleBar)findViewById(R.id.titleBar);
        titleBar.setCenterTitle("设置");
        titleBar.setLeftBtnVisibleFH(0);

        lnlOperationTime = (LinearLayout)findViewById(R.id.lnlOperationTime);
        lnlPrintThree = (LinearLayout)findViewById(R.id.lnlPrintThree);

        txvOperationTime = (TextView)findViewById(R.id.txvOperationTime);
        btnPrintThree = (Button)findViewById(R.id.btnPrintThree);
    }

    @Override
    protected void initData() {
        setting = LocalStoreSingleton.getInstance().getChargeSetting();

        txvOperationTime.setText(getOperationTimeName(setting.OperationTime));
        setChecked(setting.IsPrintThree);

        // The print toggle row is only offered when isPackageZM returns true.
        if (!GlobalApplication.getInstance().isPackageZM(this)) {
            lnlPrintThree.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        //存储设置
        LocalStoreSingleton.getInstance().storeChargeSetting(setting);

        // The setting is stored before the activity closes, so changes persist only through this
        // finish path.
        super.finish();
    }

    @Override
    protected void initListener() {
        //操作时限选择
        lnlOperationTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choices in minutes, where 0 means no limit.
                final long[] arrOperationTime = new long[] {0, 10, 20, 30, 60};

                // Preselects the entry equal to the current value, for example 30 selects index 3.
                // A value not in the array falls back to index 0.
                int pos = 0;
                String[] arr = new String[arrOperationTime.length];
                for (int i = 0; i < arrOperationTime.length; i++) {
                    arr[i] = getOperationTimeName(arrOperationTime[i]);

                    if (arrOperationTime[i] == setting.OperationTime) {
                        pos = i;
                    }
                }

                //1、创建对话框构建器
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                //2、给对话框设置标题
                builder.setTitle("请选择");
                //3、设置单选列表内容
                builder.setSingleChoiceItems(arr, pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();

                        // which indexes the same array the labels were built from, so the label
                        // and the stored value match.
                        setting.OperationTime = arrOperationTime[which];
                        txvOperationTime.setText(getOperationTimeName(setting.OperationTime));
                    }
                });
                //4、取消按钮
                builder.setNegativeButton("取消", null);
                //5、展示对话框
                builder.show();
            }
        });

        btnPrintThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, and setChecked then redraws the toggle to match.
                if (setting.IsPrintThree) {
                    setting.IsPrintThree = false;
                } else {
                    setting.IsPrintThree = true;
                }

                setChecked(setting.IsPrintThree);
            }
        });
    }

    /**
     * 0 yields "无限制". Any other value yields the number followed by "分钟", so 20 gives "20分钟".
     */
    private String getOperationTimeName(long operationTime) {
        String hms = "";
        if (operationTime == 0) {
            hms = "无限制";
        } else {
            hms = operationTime + "分钟";
        }

        return hms;
    }

    /**
     * Shows the on or off toggle drawable to match the flag.
     */
    private void setChecked(boolean isChecked) {
        if (isChecked) {
            btnPrintThree.setBackgroundResource(R.drawable.toggle_line_on);
        } else {
            btnPrintThree.setBackgroundResource(R.drawable.toggle_line_off);
        }
    }
}
