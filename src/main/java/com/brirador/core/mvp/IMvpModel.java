/*
 * Empty marker interface for the model side of the MVP classes.
 */
package com.brirador.core.mvp;

public interface IMvpModel {
}
