/*
 * Fills in a new audit form through its pickers and choice dialogs and checks what the save sends.
 * The department, the person responsible and the audit leader come from picker screens, driven
 * with the shared ColleagueScreens helpers. The fixed-choice fields use list dialogs, and the date
 * comes from a DatePickerDialog. The first save must stop at the missing document number; the
 * second must send the picked IDs.
 */
package com.brirador.wygljava.activity.audit;

import static com.brirador.wygljava.activity.colleague.ColleagueScreens.back;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.pickColleague;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.open;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.tap;
import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class AuditAddActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Opens the field's list dialog and clicks the item at the given zero-based index in the
     * newest AlertDialog.
     */
    private static void chooseItem(Activity add, int fieldId, int item) {
        add.findViewById(fieldId).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** 发起整改: 被审计对象、整改责任人与审计组长经选择页选出, 类别等逐项选, 缺文号不提交, 齐了以所选 ID 发出 */
    @Test
    public void aNewAuditIsSentWithTheDepartmentAndPeoplePicked() throws Exception {
        // The singleton lives for the whole test process, so audit settings are cleared first to
        // keep stored values out of this form.
        LocalStoreSingleton.getInstance().clearAuditSetting();
        // Department 32 and users 1002 and 1003 are the IDs the request must carry after picking
        // by name.
        servers = new LocalServers()
                .records("252018", "[{\"DepartmentID\":\"31\",\"DepartmentName\":\"物业一部\"},{\"DepartmentID\":\"32\",\"DepartmentName\":\"环境部\"}]")
                .records("252019", "[{\"UserId\":1002,\"UserName\":\"李四\",\"DepartmentID\":\"32\",\"DepartmentName\":\"环境部\"},"
                        + "{\"UserId\":1003,\"UserName\":\"王五\",\"DepartmentID\":\"32\",\"DepartmentName\":\"环境部\"}]")
                .records("6603", "[{\"ID\":9001}]");
        Activity add = Robolectric.buildActivity(AuditAddActivity.class, new Intent()).setup().get();

        add.findViewById(R.id.txvAuditObjectDepartmentName).performClick();
        Activity departments = open(add);
        tap(departments, "环境部");
        back(departments, add);
        // Picks a person by department and name through the colleague picker flow.
        pickColleague(add, R.id.txvCorrectionUserName, "环境部", "李四");
        pickColleague(add, R.id.txvAuditLeaderUserName, "环境部", "王五");
        chooseItem(add, R.id.txvAuditKind, 2);
        chooseItem(add, R.id.txvProblemLevel, 2);
        chooseItem(add, R.id.txvAuditSuggestionType, 1);
        chooseItem(add, R.id.txvMeasureType, 1);
        add.findViewById(R.id.txvCorrectionFinishDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 0 is the first month, sent below as 01.
        date.updateDate(2027, 0, 15);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the date callback write the chosen date into the field before the form is read.
        ShadowLooper.idleMainLooper();
        ((TextView) add.findViewById(R.id.edtAuditItem)).setText("绿化养护合同稽核");
        ((TextView) add.findViewById(R.id.edtAuditProblem)).setText("养护记录缺失3个月");
        ((TextView) add.findViewById(R.id.edtAuditSuggestion)).setText("补齐记录并建立月检");
        // All other fields are set, so the document number is the one field the save can complain
        // about.
        add.findViewById(R.id.btnSave).performClick();
        assertEquals("请输入文号", ShadowToast.getTextOfLatestToast());

        ((TextView) add.findViewById(R.id.edtDocNumber)).setText("稽字[2026]15号");
        add.findViewById(R.id.btnSave).performClick();
        // The request is found in the raw request log, whose entries begin with the code and a
        // space.
        waitFor(() -> servers.requests.stream().anyMatch(r -> r.startsWith("6603 ")));
        String request = servers.requests.stream().filter(r -> r.startsWith("6603 ")).findFirst().get();
        // substring(5) drops the four-digit code and its space; the form sits in the first element
        // of Request.Data.
        JSONObject sent = JSON.parseObject(request.substring(5)).getJSONObject("Request").getJSONArray("Data").getJSONObject(0);
        assertEquals("32", sent.getString("AuditObjectDepartmentID"));
        assertEquals(1002, sent.getIntValue("CorrectionUserID"));
        assertEquals(1003, sent.getIntValue("AuditLeaderUserID"));
        assertEquals("稽字[2026]15号", sent.getString("DocNumber"));
        // The date goes out as year-month-day with a zero-padded month.
        assertEquals("2027-01-15", sent.getString("CorrectionPlanDate"));
    }
}
