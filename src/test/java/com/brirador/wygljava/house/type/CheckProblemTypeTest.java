package com.brirador.wygljava.house.type;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * House check records: a problem's state picks its tab, its label and colour, and the actions
 * offered on it.
 */
public class CheckProblemTypeTest {

    @Test
    public void problemStatesMapToTheirTypes() {
        for (CheckProblemType type : CheckProblemType.values()) {
            assertEquals(type, CheckProblemType.parseTypeByProblemState(type.getProblemState()));
        }
        assertEquals(CheckProblemType.TOTAL, CheckProblemType.parseTypeByProblemState(99));
        assertEquals("", CheckProblemType.parseTypeNameByProblemState(99));
        assertEquals("已整改", CheckProblemType.parseTypeNameByProblemState(CheckProblemType.ALREADY_REPAIR.getProblemState()));
        assertNull("the all tab filters no state", CheckProblemType.TOTAL.getStateType());
        assertEquals(Integer.valueOf(CheckProblemType.NEED_REPAIR.getProblemState()), CheckProblemType.NEED_REPAIR.getStateType());
        assertEquals(ProcessType.RECHECK, ProcessType.parseType(ProcessType.RECHECK.getType()));
    }
}
