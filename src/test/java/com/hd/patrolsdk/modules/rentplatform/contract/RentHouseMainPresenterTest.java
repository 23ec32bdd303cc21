/*
 * Plain JUnit test with no Android runtime: getAuthedList keeps only rows with isResidentAuthed 1,
 * so of R1 (1) and R2 (0) only R1 remains.
 */
package com.hd.patrolsdk.modules.rentplatform.contract;

import com.google.gson.Gson;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseInfo;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseListResp;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The rent list shows the houses whose resident is authed. */
public class RentHouseMainPresenterTest {

    @Test
    public void listKeepsOnlyAuthedHouses() {
        RentHouseListResp resp = new Gson().fromJson("{\"total\":2,\"rows\":[{\"uuid\":\"R1\",\"isResidentAuthed\":1},"
                + "{\"uuid\":\"R2\",\"isResidentAuthed\":0}]}", RentHouseListResp.class);
        List<RentHouseInfo> rows = new RentHouseMainPresenter().getAuthedList(resp);
        assertEquals(1, rows.size());
        assertEquals("R1", rows.get(0).getUuid());
    }
}
