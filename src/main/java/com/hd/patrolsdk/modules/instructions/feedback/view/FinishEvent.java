/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.hd.patrolsdk.modules.instructions.feedback.view;

public class FinishEvent {

}
