/*
 * Checks the asset-count detail store in AssetsCheck_Sql. It covers saving details, listing them
 * with unchecked ones first, and finding one by detail ID or asset ID with the outcome reported in
 * a ReturnCodeE. It also checks that an updated detail is marked for upload. The table is emptied
 * first because the singleton database keeps rows from earlier runs.
 */
package com.brirador.wygljava.agent.data.bean.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brirador.wygljava.agent.data.entity.assets.AssetsListDetailE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetsCheck_SqlTest {

    private static AssetsListDetailE assets(long id, long assetsID, int status) {
        AssetsListDetailE e = new AssetsListDetailE();
        e.ID = id;
        e.AssetsID = assetsID;
        e.AssetsName = "电脑" + id;
        e.Status = status;
        return e;
    }

    /** 盘点明细: 未盘点的排在前面, 可按明细 ID 或资产 ID 取, 保存结果后待上传 */
    @Test
    public void checkDetailsAreListedFoundAndMarkedForUpload() {
        AssetsCheck_Sql db = AssetsCheck_Sql.getInstance(RuntimeEnvironment.getApplication());
        db.getWritableDatabase().delete("Wygl_Assets_Check_Detail", null, null);
        // Detail 1 has Status 1 and detail 2 has Status 0, and the listing puts detail 2 first, so
        // Status 0 sorts ahead of 1.
        db.Save(Arrays.asList(assets(1, 501, 1), assets(2, 502, 0)));

        List<AssetsListDetailE> lst = db.GetPlanDetailList();
        assertEquals(2, lst.get(0).ID);
        assertEquals(1, lst.get(1).ID);

        ReturnCodeE rc = new ReturnCodeE();
        // Looking up asset ID 501 finds detail 1 and sets Code 100 to report success.
        AssetsListDetailE e = db.GetPlanDetailSignalByQueryAssetsID(501, rc);
        assertEquals(100, rc.Code);
        assertEquals(1, e.ID);
        e.Remark = "在用";
        // Updating the check result sets IsNeedUpLoad to 1 and keeps the new Remark, as the
        // read-back below shows.
        assertEquals(100, db.updateAssetsDetailCheck(e, new ReturnCodeE()).Code);
        AssetsListDetailE saved = db.GetPlanDetailSignalByQueryID(1, rc);
        assertEquals(1, saved.IsNeedUpLoad);
        assertEquals("在用", saved.Remark);

        // An unknown ID returns null and sets Code -100 on the same ReturnCodeE.
        assertNull(db.GetPlanDetailSignalByQueryID(9, rc));
        assertEquals(-100, rc.Code);
    }
}
