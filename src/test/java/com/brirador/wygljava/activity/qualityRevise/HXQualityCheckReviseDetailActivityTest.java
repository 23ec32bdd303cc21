package com.brirador.wygljava.activity.qualityRevise;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.QualtyRevise.HxQualityReviseProcessFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HXQualityCheckReviseDetailActivityTest {

    @Test
    public void aListedReviseOpensWithItsSteps() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        HX_B_QualityReviseAndReview revise = new HX_B_QualityReviseAndReview();
        revise.ID = 6601;
        revise.ItemName = "大堂卫生";
        revise.CheckRemark = "地面有烟头";
        Hx_B_QualityPlanRevise_Sql.getInstance(RuntimeEnvironment.getApplication()).updateHX_B_QualityRevise(revise, new ReturnCodeE());

        // the list hands on the revise's ID as it holds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HXQualityCheckReviseDetailActivity.class).putExtra("ID", revise.ID);
        HXQualityCheckReviseDetailActivity screen = Robolectric.buildActivity(HXQualityCheckReviseDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        HxQualityReviseProcessFragment process = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof HxQualityReviseProcessFragment) process = (HxQualityReviseProcessFragment) f;
        }
        ListView steps = ((PullToRefreshListView) process.getView().findViewById(R.id.lsvFollow)).getRefreshableView();
        // 完成检查 and 提交整改, between the list's header and footer
        assertEquals(4, steps.getAdapter().getCount());
    }
}
