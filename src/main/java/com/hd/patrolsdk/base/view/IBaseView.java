/*
 * Callbacks a presenter uses to drive its screen: loading dialogs by type, offline state and
 * timeouts.
 */
package com.hd.patrolsdk.base.view;

public interface IBaseView {

    void showLoadingDialog(LoadingType type);

    void hideLoadingDialog();


    void networkNotAvailable(boolean isConnected);

    void timeout(int timeoutFlag);
    enum LoadingType{
        NormalLoading, CommitLoading
    }

}
