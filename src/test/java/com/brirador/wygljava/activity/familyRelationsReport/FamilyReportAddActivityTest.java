/*
 * Drives the add/edit screen for one report section under Robolectric. A FamilyDetailAll holding
 * one personal investment goes in through the DATA extra with TYPE 1. The test finds each input by
 * the caption on its row, checks the shown values, edits one field, confirms, and reads the edited
 * object back from the activity's result intent. Both view-search helpers walk the whole decor
 * view tree, so they see everything the activity inflated.
 */
package com.brirador.wygljava.activity.familyRelationsReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailAll;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailInvestmentMeE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** One section of a family-relations report (本人投资): each value stands beside its caption; 确定 hands the section back. */
@RunWith(RobolectricTestRunner.class)
public class FamilyReportAddActivityTest {

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given string exactly. Button extends TextView, so it also finds buttons such as 确定. It
     * returns null when nothing matches.
     */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The field that stands on the caption's line. */
    private static EditText fieldOf(View root, String caption) {
        TextView label = withText(root, caption);
        assertNotNull(caption, label);
        // The caption's parent is treated as its row. A hidden row fails here, with the caption as
        // the message, before its field is searched.
        assertEquals(caption, View.VISIBLE, ((View) label.getParent()).getVisibility());
        ViewGroup line = (ViewGroup) label.getParent();
        // Returns the first EditText among the caption's siblings. A row with none yields null,
        // and the caller then fails on getText or setText.
        for (int i = 0; i < line.getChildCount(); i++) if (line.getChildAt(i) instanceof EditText) return (EditText) line.getChildAt(i);
        return null;
    }

    @Test
    public void eachValueHasItsCaption() {
        FamilyDetailAll data = new FamilyDetailAll();
        FamilyDetailInvestmentMeE item = new FamilyDetailInvestmentMeE();
        item.CompanyName = "静安投资有限公司";
        item.InvestAmount = "20";
        item.ShareRatio = "5";
        data.personalInvestList.add(item);
        // as FamilyReportDetailActivity opens its section 本人投资
        Intent it = new Intent(RuntimeEnvironment.getApplication(), FamilyReportAddActivity.class);
        it.putExtra("TYPE", 1);
        it.putExtra("DATA", data);
        Activity a = Robolectric.buildActivity(FamilyReportAddActivity.class, it).setup().get();
        View root = a.getWindow().getDecorView();

        assertEquals("20", fieldOf(root, "投资金额(万元)").getText().toString());
        assertEquals("5", fieldOf(root, "持股比例(%)").getText().toString());
        fieldOf(root, "单位名称").setText("浦东置业有限公司");
        withText(root, "确定").performClick();

        FamilyDetailAll back = (FamilyDetailAll) Shadows.shadowOf(a).getResultIntent().getSerializableExtra("DATA");
        assertEquals("浦东置业有限公司", back.personalInvestList.get(0).CompanyName);
    }
}
