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
    public void smokeAll() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        run(com.brirador.wygljava.activity.charge.ChargeAboutActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeAddOrEditBillActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeBillListActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeChangingActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeDepositAddActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeDepositEditActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeDepositPayActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeDepositPayAddNewActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeDepositPayNewActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeHelpActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeMainActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeOrderListActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargePayCashActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargePayQrCodeActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargePreAddActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargePrePayActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargePrePayAddNewActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargePrePayNewActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeQueryDetailActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeQueryListActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeQueryListDepositActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeQueryListPrePayActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeSearchByHouseTreeActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeSearchByKeywordActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeSettingActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeSyncPayActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeTempAddActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeTempEditActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeTempPayActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeTempPayAddNewActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeTempPayNewActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeTodayActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeUnPayDetailActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeVersionActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeWebActivity.class, new Intent());
        run(com.brirador.wygljava.activity.charge.ChargeWebViewActivity.class, new Intent());
        run(com.brirador.wygljava.activity.arrears.ArrearsActivity.class, new Intent());
        run(com.brirador.wygljava.activity.arrears.ArrearsDetailActivity.class, new Intent());
        run(com.brirador.wygljava.activity.arrears.ArrearsWaitActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsCheck.AssetsCheckActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsCheck.AssetsCheckDetailActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsCheck.AssetsScanResultActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseAssetsListActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseAssetsUseToDoAddGoodsActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseAssetsUseToDoListActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseCheckActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseGiveBackAddActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseGiveBackAddGoodsActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseGiveBackListActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseInAddAndChangeActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseInStoreDetailActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseInStoreListActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseInventoryActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseMainActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseSelectGoodsMainActivity.class, new Intent());
        run(com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseUseToDoAddActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.GoodsApplyActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.GoodsApplyAddActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.ReturnGoodsApplyActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.ReturnGoodsApplyAddActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.WarehouseConfirmForOutStoreActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.WarehouseGoodsListActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.WarehouseInAddAndChangeActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.WarehouseInStoreListActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.WarehouseInStoreVerifyActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.WarehouseMainActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.WarehouseOutAddAndChangeActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.WarehouseOutStoreListActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.WarehouseOutStoreVerifyActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.WarehousePickRequisitionActivity.class, new Intent());
        run(com.brirador.wygljava.activity.warehouse.WarehouseSelectGoodsMainActivity.class, new Intent());
        run(com.brirador.wygljava.activity.audit.AuditDetailActivity.class, new Intent());
        run(com.brirador.wygljava.activity.audit.AuditListActivity.class, new Intent());
        run(com.brirador.wygljava.activity.audit.AuditMainActivity.class, new Intent());
        run(com.brirador.wygljava.activity.audit.AuditSettingActivity.class, new Intent());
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
