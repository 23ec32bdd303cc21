// Stand-in for the Baidu face SDK's FaceSDKManager (not served by Maven Central): only the members this project calls.
package com.baidu.idl.face.platform;

public class FaceSDKManager {
}
