/*
 * Follows an arrears reminder from the waiting list into its detail form. It picks stage, result
 * and reason from list dialogs and checks that posting without a follow-up date is refused. It
 * then sets the date and picks a colleague through the company, department and person screens, and
 * checks the fields of the 5205 request that is posted. Every reply is registered before the first
 * screen is built.
 */
package com.brirador.wygljava.activity.arrears;

import static com.brirador.wygljava.activity.colleague.ColleagueScreens.back;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.open;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.tap;
import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class ArrearsDetailActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /** Taps a row of the follow-up form and picks the item at this position of the list dialog it opens. */
    private static void choose(Activity detail, int rowId, int item) {
        detail.findViewById(rowId).performClick();
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** 催缴跟进: 拒绝缴纳须填下次跟进时间与跟进人, 跟进人经选人页 (公司 → 部门 → 同事) 选出, 提交时一并带上 */
    @Test
    public void aRefusalIsFollowedUpByAColleaguePickedInThePersonPicker() throws Exception {
        // The stored login info is loaded from the application before any screen reads it.
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        servers = new LocalServers()
                .records("5202", "[{\"ChargeReminderLetterID\":8801,\"HouseName\":\"1幢101\",\"CustomerName\":\"李明\",\"LackChargeSum\":1234.5}]")
                .records("5203", "[{\"CustomerName\":\"李明\",\"HouseName\":\"1幢101\",\"LackChargeSum\":1234.5,\"ReminderRecord\":[]}]")
                // one list serves the stage, result and reason pickers: each asks 9904 with its own ParamTypeID
                .records("9904", "[{\"ParamValueID\":1,\"ParamValue\":\"1\",\"ParamValueName\":\"同意缴纳\"},{\"ParamValueID\":2,\"ParamValue\":\"2\",\"ParamValueName\":\"拒绝缴纳\"}]")
                .records("252018", "[{\"DepartmentID\":\"41\",\"DepartmentName\":\"客服部\"}]")
                .records("252019", "[{\"UserId\":4102,\"UserName\":\"陈客服\",\"DepartmentID\":\"41\",\"DepartmentName\":\"客服部\"}]")
                .records("5205", "[{\"Result\":1}]");
        // TYPE 0 is passed to the waiting list here, as in ArrearsWaitActivityTest.
        Activity wait = Robolectric.buildActivity(ArrearsWaitActivity.class, new Intent().putExtra("TYPE", 0)).setup().get();
        ListView list = ((PullToRefreshListView) wait.findViewById(R.id.rv_arrears_wait)).getRefreshableView();
        // The wait ends once the adapter holds at least one row beyond the header and footer
        // views.
        waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Child 0 is the list header, so child 1 is the first record, letter 8801.
        list.getChildAt(1).performClick();
        Activity detail = open(wait);
        // the form's three lists: stage, result and reason (the waiting list asked for the first two before)
        waitFor(() -> servers.requests.stream().filter(r -> r.startsWith("9904 ")).count() == 5
                && ((TextView) detail.findViewById(R.id.tv_house_name)).length() > 0);
        // A short real pause and one more idle let late 9904 replies fill the pickers before items
        // are chosen.
        Thread.sleep(200);
        waitFor(() -> true);

        // Item 1 in each list is the second record, 拒绝缴纳 with ParamValue "2". That value is the
        // ReminderResult checked at the end.
        choose(detail, R.id.lylt_progress_status, 1);
        choose(detail, R.id.lylt_reminder_result, 1);
        choose(detail, R.id.lylt_reject_reason, 1);
        ((TextView) detail.findViewById(R.id.et_content)).setText("业主拒缴, 下周再上门");
        detail.findViewById(R.id.btn_post).performClick();
        // A refusal with no follow-up date stops at this toast, and no 5205 request goes out.
        assertEquals("请选择下次跟进时间", ShadowToast.getTextOfLatestToast());
        assertNull(servers.last("5205"));

        detail.findViewById(R.id.lylt_follow_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month index 11 is sent as month 12 in FollowDate.
        date.updateDate(2026, 11, 20);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        detail.findViewById(R.id.lylt_user).performClick();
        Activity picker = open(detail);
        tap(picker, "公司");
        Activity company = open(picker);
        tap(company, "客服部");
        Activity department = open(company);
        // A person row's text is the name and department joined by two spaces.
        tap(department, "陈客服  客服部");
        back(department, company);
        back(company, picker);
        // Going back through the three picker screens in order carries the chosen colleague back
        // to the form.
        back(picker, detail);
        assertEquals("陈客服", ((TextView) detail.findViewById(R.id.tv_user)).getText().toString());

        detail.findViewById(R.id.btn_post).performClick();
        waitFor(() -> servers.last("5205") != null);
        JSONObject sent = servers.last("5205");
        assertEquals("8801", sent.getString("ChargeReminderLetterID"));
        assertEquals("2", sent.getString("ReminderResult"));
        assertEquals("2026-12-20", sent.getString("FollowDate"));
        // DealUserID is the UserId of the colleague picked from the 252019 reply.
        assertEquals("4102", sent.getString("DealUserID"));
    }
}
