package com.hd.commonlib.hdjsbridge;

/**
 * Receives the string result of one bridge call.
 */
public interface CallBackFunction {

  /**
   *
   * @param data Data from Webview's JS
   */
  void onCallBack(String data);
}
