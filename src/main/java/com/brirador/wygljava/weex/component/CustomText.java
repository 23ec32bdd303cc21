package com.brirador.wygljava.weex.component;

/**
 * The pages' "customText" component type; the Weex engine draws it (none runs here).
 */
public class CustomText {
}
