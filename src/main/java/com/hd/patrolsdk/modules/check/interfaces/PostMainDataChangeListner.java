/*
 * Receives a success flag and six counts; PostMainDataManager passes all zeros on failure.
 */
package com.hd.patrolsdk.modules.check.interfaces;

public interface PostMainDataChangeListner {
    void updatePostMainData(boolean success, int level1, int level2, int postCount, int complainCount, int commendLevel1, int commentLevel2);
}
