/*
 * A view contract for video editing that adds no methods to IBaseView.
 */
package com.hd.patrolsdk.modules.camera.view.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;

public interface IVideoEditInterface  extends IBaseView {

}
