/*
 * Fallback bridge handler: it ignores incoming data and answers a fixed text when given a
 * callback.
 */
package com.hd.commonlib.hdjsbridge;

public class DefaultHandler implements BridgeHandler {
  String TAG = "DefaultHandler";

  @Override
  public void handler(String data, CallBackFunction function) {
    if(function!=null) {
      function.onCallBack("DefaultHandler response data");
    }
  }

}
