/*
 * Callback an answer-list adapter uses to hand off the text of a row's content for copying.
 */
package com.hd.patrolsdk.modules.problem.interfaces;

public interface onItemClickInterface {
    void onCopyContent(String content);
}
