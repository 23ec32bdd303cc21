/*
 * Holds one shared string constant for the problem module.
 */
package com.hd.patrolsdk.modules.problem;

public class Constants {

    public static final String LAST_UPDATE_PROBLEM = "last_update_problem";
}
