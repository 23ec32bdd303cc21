package com.brirador.wygljava.activity.colleague;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brirador.wygljava.agent.data.bean.colleague.BColleagueInfo;
import com.brirador.wygljava.agent.helper.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {

    private static void contact(int userId, String name, String dept) {
        ContentValues v = new ContentValues();
        v.put("UserId", userId);
        v.put("UserName", name);
        v.put("DepartmentName", dept);
        v.put("IsHidePhone", 0);
        v.put("CreateDate", 1L);
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("CommonContact", null, v);
    }

    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Before
    public void setUp() {
        // the contacts store outlives a test: start with none
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("CommonContact", null, null);
    }

    /** 选人模式: 只列出匹配关键字的人, 点选后返回时以结果码 1 交回已选人员 */
    @Test
    public void pickFromSearchReturnsSelection() {
        contact(7, "张三", "工程部");
        contact(8, "李四", "客服部");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class)
                .putExtra("Type", 2).putExtra("searchKey", "工程");
        SearchListActivity a = Robolectric.buildActivity(SearchListActivity.class, i).setup().get();
        ListView lv = list(a.getWindow().getDecorView());
        assertEquals(1, lv.getCount());
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        a.onBackPressed();

        assertEquals(1, Shadows.shadowOf(a).getResultCode());
        Intent data = Shadows.shadowOf(a).getResultIntent();
        assertEquals(1, data.getIntExtra("picknum", 0));
        assertEquals(7, ((List<BColleagueInfo>) data.getSerializableExtra("Checklist")).get(0).UserId);
    }
}
