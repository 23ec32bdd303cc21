/*
 * Single callback that receives two boolean flags, isAllow and isModify.
 */
package com.hd.patrolsdk.modules.check.interfaces;

public interface ICheckUserSelectedListener {
    void onSelected(boolean isAllow, boolean isModify);
}
