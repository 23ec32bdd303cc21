// Stand-in for the Weex SDK's JSMethod annotation (not served by Maven Central): only the members this project calls.
package com.taobao.weex.annotation;

public @interface JSMethod {
}
