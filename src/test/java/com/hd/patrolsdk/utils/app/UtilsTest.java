/*
 * showName must turn a two-word Latin name into "***" followed by the last word, unchanged.
 */
package com.hd.patrolsdk.utils.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void latinNameHidesTheGivenNameAndShowsTheSurname() {
        assertEquals("***Johnson", Utils.showName("Al Johnson"));
    }
}
