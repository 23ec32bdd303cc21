/*
 * Contract for sending string data from native code to the page's JavaScript.
 */
package com.hd.commonlib.hdjsbridge;

public interface WebViewJavascriptBridge {

  public void send(String data); // 不需要接收h5返回

  public void send(String data, CallBackFunction responseCallback); // 需要接收h5返回
}
