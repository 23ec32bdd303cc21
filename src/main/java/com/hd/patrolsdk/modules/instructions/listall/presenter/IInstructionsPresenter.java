/*
 * Contract for a presenter, bound to an InstructionsView, that loads the instruction list when
 * asked.
 */
package com.hd.patrolsdk.modules.instructions.listall.presenter;

import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.modules.instructions.listall.view.InstructionsView;

public interface IInstructionsPresenter extends IBasePresenter<InstructionsView> {

    void getInstructionsData();
}
