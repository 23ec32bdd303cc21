/*
 * Checks B_Service_Sql, the offline store for service orders, search keywords and drafts. An order
 * saved with saveService reads back by ServiceID along with its steps and dictionary entries.
 * updateServiceDetail edits it and sets isEdit, deleteService removes it, and a later download
 * replaces the edit. Separate tests cover most-recent-first keyword history and draft numbering in
 * saveServiceCommit. Outcomes come back in ReturnCodeE, where Code 1 means success and 0 failure,
 * as asserted.
 */
package com.brirador.wygljava.agent.data.bean.service;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceCommitE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The offline store of service orders: a downloaded order, edited offline, then cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class B_Service_SqlTest {

    /**
     * Only ServiceID and ServiceState are set: the ID keys the order and the state shows whether
     * an edit took effect.
     */
    private static ServiceDetailE detail(long id, String state) {
        ServiceDetailE sdE = new ServiceDetailE();
        sdE.ServiceID = id;
        sdE.ServiceState = state;
        return sdE;
    }

    @Test
    public void downloadedOrderIsEditedOfflineThenDeleted() {
        B_Service_Sql sql = new B_Service_Sql(RuntimeEnvironment.getApplication());
        ReturnCodeE rc = new ReturnCodeE();
        ServiceStepNowE step = new ServiceStepNowE();
        step.ServiceID = 7;
        DataDicE dic = new DataDicE();
        dic.ParamTypeID = "60203010";
        dic.ParamValue = "0";

        assertEquals(0, sql.getServiceCountFromList(7, rc));
        // saveService receives the detail, the current steps, the dictionary entries, a ServiceE
        // and a final argument passed as null here; Code 1 reports success.
        sql.saveService(detail(7, "2"), new ArrayList<>(Collections.singletonList(step)), Collections.singletonList(dic), new ServiceE(), null, rc);
        assertEquals(1, rc.Code);
        assertEquals(1, sql.getServiceCountFromList(7, rc));
        assertFalse("a fresh download is not an offline edit", sql.isEdit(7));
        assertEquals("2", sql.getServiceDetail(7, rc).ServiceState);
        assertEquals("60203010", sql.getDataDicE(rc).get(0).ParamTypeID);

        // Editing a stored order changes its state from 2 to 3 and sets the edit flag, while the
        // saved steps remain.
        sql.updateServiceDetail(detail(7, "3"), rc);
        assertEquals(1, rc.Code);
        assertTrue(sql.isEdit(7));
        assertEquals("3", sql.getServiceDetail(7, rc).ServiceState);
        assertEquals(7, sql.getServiceStepNow(7, rc).get(0).ServiceID);

        // Downloading again replaces the offline edit.
        sql.saveService(detail(7, "2"), new ArrayList<ServiceStepNowE>(), null, null, null, rc);
        // Even with empty steps and null extras, the new download clears the edit flag.
        assertFalse(sql.isEdit(7));

        sql.deleteService(7, rc);
        assertEquals(0, sql.getServiceCountFromList(7, rc));
        assertNull(sql.getServiceDetail(7, rc));
        // After deletion there is no order to update, so the update reports Code 0 instead of
        // creating one.
        sql.updateServiceDetail(detail(7, "3"), rc);
        assertEquals("an order not stored cannot be edited", 0, rc.Code);
    }

    @Test
    public void keywordHistoryKeepsTheLatestSearchFirst() throws Exception {
        B_Service_Sql sql = new B_Service_Sql(RuntimeEnvironment.getApplication());
        sql.storeKeyHistory("水管");
        // The sleeps separate the saves in time, so "latest first" has a clear order.
        Thread.sleep(5);
        sql.storeKeyHistory("电梯");
        Thread.sleep(5);
        // Saving 水管 again moves it to the front rather than adding a duplicate, leaving two
        // entries.
        sql.storeKeyHistory("水管");
        GetListByQueryE query = new GetListByQueryE();
        query.PageSize = 6;
        List<String> keys = sql.getKeyWords(query, new ReturnCodeE());
        assertEquals("[水管, 电梯]", keys.toString());
        // PageSize caps how many keywords come back; with 1, only the latest remains.
        query.PageSize = 1;
        assertEquals("[水管]", sql.getKeyWords(query, new ReturnCodeE()).toString());
        // Clearing removes all history, so even PageSize 1 returns an empty list.
        sql.deleteAllCommonKeyWord();
        assertTrue(sql.getKeyWords(query, new ReturnCodeE()).isEmpty());
    }

    @Test
    public void aNewDraftGetsTheNextNumberAndStoringItAgainReplacesIt() {
        B_Service_Sql sql = new B_Service_Sql(RuntimeEnvironment.getApplication());
        ReturnCodeE rc = new ReturnCodeE();
        ServiceCommitE first = new ServiceCommitE();
        first.Content = "漏水";
        // A new draft has no ServiceID. saveServiceCommit assigns the next number (1, then 2) and
        // writes it back into the object, as the asserts after the second save show.
        sql.saveServiceCommit(first, rc);
        ServiceCommitE second = new ServiceCommitE();
        second.Content = "门禁";
        sql.saveServiceCommit(second, rc);
        assertEquals(1, first.ServiceID);
        assertEquals(2, second.ServiceID);

        first.Content = "漏水, 已关阀";
        // first now carries ServiceID 1, so saving it again replaces that draft and the list stays
        // at two.
        sql.saveServiceCommit(first, rc);
        assertEquals(1, rc.Code);
        assertEquals(2, sql.getServiceCommitEList().size());
        assertEquals("漏水, 已关阀", sql.getServiceCommit(1).Content);

        // Deletion takes the ID as a string; afterwards only the second draft remains, now first
        // in the list.
        sql.deleteServiceCommit("1", rc);
        assertNull(sql.getServiceCommit(1));
        assertEquals("门禁", sql.getServiceCommitEList().get(0).Content);
    }
}
