/*
 * A two-step invoice flow. First a list dialog of bill types appears. Picking one opens a
 * ChargePayBillPrintAlertDialog for that type, with the same orders, listener and bill mode.
 * getBillTypes builds the fixed type list used both for the labels and for resolving the pick.
 * dismissAll closes whichever dialogs exist.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;

import java.util.ArrayList;
import java.util.List;

/**
 * 开票: 先选票据类型 (纸质发票 / 电子发票), 再填开票信息 (ChargePayBillPrintAlertDialog)
 */
public class ChargePayBillTypeAlertDialog {
    private Activity activity;
    private AlertDialog typeDialog;
    private ChargePayBillPrintAlertDialog printDialog;

    public ChargePayBillTypeAlertDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new list on every call: ID 1 is paper and ID 2 is electronic. Only the electronic
     * type carries a ParamFlag.
     */
    public static List<ParamDicE> getBillTypes() {
        List<ParamDicE> lst = new ArrayList<>();
        lst.add(newType(1, "纸质发票", null));
        lst.add(newType(2, "电子发票", "LOCAL_DIANZIFAPIAO"));
        return lst;
    }

    private static ParamDicE newType(int id, String name, String flag) {
        ParamDicE e = new ParamDicE();
        e.ParamValueID = id;
        // ParamValue is the id as text, so ID 2 gives "2".
        e.ParamValue = "" + id;
        e.ParamValueName = name;
        e.ParamFlag = flag;
        return e;
    }

    public void show(final List<ChargePayOrderDetailE> lstOrder, final ChargePayBillPrintAlertDialog.OnActionListener listener, final int billMode) {
        // The same list supplies the labels and resolves which, so row i always maps to
        // lstType.get(i).
        final List<ParamDicE> lstType = getBillTypes();
        String[] items = new String[lstType.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = lstType.get(i).ParamValueName;
        }
        typeDialog = new AlertDialog.Builder(activity)
                .setTitle("请选择票据类型")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each pick makes a new print dialog and replaces the field, so dismissAll
                        // only closes the latest one.
                        printDialog = new ChargePayBillPrintAlertDialog(activity);
                        printDialog.show(lstOrder, listener, billMode, lstType.get(which));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Either field may be null if show was never called or no type was picked, hence the checks.
     */
    public void dismissAll() {
        if (typeDialog != null) typeDialog.dismiss();
        if (printDialog != null) printDialog.dismiss();
    }
}
