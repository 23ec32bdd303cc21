// Stand-in for the CCB POS device service's printer OnPrintListener (not served by Maven Central): only the members this project calls.
package com.ccb.deviceservice.aidl.printer;

public interface OnPrintListener {
}
