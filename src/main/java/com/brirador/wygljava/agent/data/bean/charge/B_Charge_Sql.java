/*
 * Keeps payment results on the device in one SQLite table, one record per order number, through a
 * single shared helper instance. storeOrder writes a ChargePayOrderSyncE, readOrder looks it up by
 * OrderNo, and clearOrder removes it once it is no longer needed.
 */
package com.brirador.wygljava.agent.data.bean.charge;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.helper.EntitySql;

import java.util.List;

/**
 * 本机暂存的支付结果(按订单号), 直到服务器上的订单状态与之一致
 */
public class B_Charge_Sql extends SQLiteOpenHelper {
    private static final String TABLE = "Charge_PayOrderSync";
    private static B_Charge_Sql instance;

    private B_Charge_Sql(Context context) {
        // The application context is used so the long-lived singleton does not hold on to the
        // Context of whichever screen called first.
        super(context.getApplicationContext(), "wygl_charge.db", null, 1);
    }

    /**
     * synchronized, so two threads asking at the same time still get one helper and one open
     * database.
     */
    public static synchronized B_Charge_Sql getInstance(Context context) {
        if (instance == null) {
            instance = new B_Charge_Sql(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        EntitySql.createTable(db, TABLE, ChargePayOrderSyncE.class, "OrderNo");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void storeOrder(ChargePayOrderSyncE order) {
        EntitySql.save(getWritableDatabase(), TABLE, order);
    }

    /** 没有暂存时为 null */
    public ChargePayOrderSyncE readOrder(String orderNo) {
        // The order number is bound as a query argument, not spliced into the SQL text.
        List<ChargePayOrderSyncE> list = EntitySql.list(getReadableDatabase().rawQuery(
                "select * from " + TABLE + " where OrderNo=?", new String[]{orderNo}), ChargePayOrderSyncE.class);
        return list.isEmpty() ? null : list.get(0);
    }

    public void clearOrder(String orderNo) {
        // Deleting an order number that has no stored row changes nothing.
        getWritableDatabase().delete(TABLE, "OrderNo=?", new String[]{orderNo});
    }
}
