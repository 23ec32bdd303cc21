package com.hd.patrolsdk.base.constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

/** The connection settings read from an environment file in the assets. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentUtilsTest {

    @Test
    public void missingEnvironmentFileGivesEmptySettings() {
        EnvironmentConfig config = EnvironmentUtils.initEnvironmentConfig("url_test.json");
        assertNull(config.getHttp_ip());
        assertNull(config.getTcp_port());
    }
}
