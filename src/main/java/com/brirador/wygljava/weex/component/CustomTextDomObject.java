package com.brirador.wygljava.weex.component;

/**
 * The layout object of the pages' "customText" component; the Weex engine measures it (none runs here).
 */
public class CustomTextDomObject {
}
