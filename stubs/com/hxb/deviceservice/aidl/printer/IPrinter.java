// Stand-in for the HXB POS device service's IPrinter (not served by Maven Central): only the members this project calls.
package com.hxb.deviceservice.aidl.printer;

public interface IPrinter {
}
