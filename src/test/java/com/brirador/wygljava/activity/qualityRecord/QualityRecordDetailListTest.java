package com.brirador.wygljava.activity.qualityRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailParentE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QualityRecordDetailListTest {

    private static QualityRecordDetailE item(long id, float score) {
        QualityRecordDetailE d = new QualityRecordDetailE();
        d.ID = id;
        d.ItemScore = score;
        d.IsChecked = 1;
        d.IsPass = 1;
        d.CheckScore = score;
        return d;
    }

    @Test
    public void aFullyCheckedParentIsSavedCheckedAndWaitsForUpload() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        B_QualityRecord_Sql db = new B_QualityRecord_Sql(RuntimeEnvironment.getApplication());
        QualityRecordDetailParentE parent = new QualityRecordDetailParentE();
        parent.RecordID = 9101;
        parent.ParentID = 701;
        parent.ParentItemName = "环境卫生";
        parent.ItemScore = 10;
        parent.RecordDetailList.addAll(Arrays.asList(item(71001, 5), item(71002, 5)));
        db.Parent_DownSave(Arrays.asList(parent));
        GetListByQueryE pending = new GetListByQueryE(" and ifnull(a.IsUpload,0)=0 and a.RecordID=9101");
        assertEquals(0, db.Parent_GetCountByQuery(pending, new ReturnCodeE()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QualityRecordDetailList.class)
                .putExtra("RecordID", 9101L).putExtra("ParentID", 701L);
        QualityRecordDetailList screen = Robolectric.buildActivity(QualityRecordDetailList.class, intent).setup().get();
        screen.findViewById(R.id.btnSave).performClick();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(screen.isFinishing());
        QualityRecordDetailParentE saved = db.Parent_GetByRecordID(9101, 1, new ReturnCodeE()).get(0);
        assertEquals(10, saved.CheckScore, 0.001);
        assertEquals(1, db.Parent_GetCountByQuery(pending, new ReturnCodeE()));
    }
}
