// Stand-in for the Baidu trace SDK's LocationMode (not served by Maven Central): only the members this project calls.
package com.baidu.trace.model;

public enum LocationMode { High_Accuracy, Battery_Saving, Device_Sensors }
