/*
 * View contract for the instruction list screen, which is handed the task list to display.
 */
package com.hd.patrolsdk.modules.instructions.listall.view;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.model.InsTask;

import java.util.List;

public interface InstructionsView extends IBaseView{
    void showInstructionsDetails(List<InsTask> tasks);

}
