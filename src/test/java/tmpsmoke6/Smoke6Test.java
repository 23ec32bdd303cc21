package tmpsmoke6;

import android.app.Activity;
import android.content.Intent;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Smoke6Test {
    private void run(Class<? extends Activity> c, Intent i) {
        try {
            Robolectric.buildActivity(c, i).setup();
            System.out.println("SMOKE OK " + c.getSimpleName());
        } catch (Throwable t) {
            System.out.println("SMOKE FAIL " + c.getSimpleName() + " " + t);
            Throwable r = t; while (r.getCause() != null) r = r.getCause();
            StackTraceElement[] st = r.getStackTrace();
            for (int k = 0; k < st.length; k++) if (st[k].getClassName().startsWith("com.brirador")) System.out.println("    @ " + st[k]);
        }
    }

    @Test
    public void smoke() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        run(com.brirador.wygljava.activity.warehouse.GoodsApplyActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.ReturnGoodsApplyActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.WarehouseMainActivity.class, new Intent());
        run(com.brirador.wygljava.activity.arrears.ArrearsActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsCheck.AssetsCheckActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseInventoryActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseInStoreListActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseInStoreDetailActivity.class, new Intent());
        run(com.brirador.wygljava.activity.audit.AuditSettingActivity.class, new Intent());
        run(com.brirador.wygljava.activity.audit.AuditDetailActivity.class, new Intent().putExtra("ID", 1L));
        run(com.soldatix.saoma.MipcaActivityCapture.class, new Intent());
        run(com.brirador.wygljava.views.basic_views.ParamTypeSelActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeTempAddActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeTempPayActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeHelpActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeMainActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseMainActivity.class, new Intent());
        run(com.brirador.wygljava.activity.audit.AuditMainActivity.class, new Intent());
        run(com.brirador.wygljava.activity.arrears.ArrearsWaitActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsCheck.AssetsScanResultActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.WarehouseGoodsListActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeChangingActivity.class, new Intent());
    }
}
