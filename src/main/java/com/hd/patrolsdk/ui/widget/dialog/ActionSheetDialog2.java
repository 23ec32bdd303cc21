package com.hd.patrolsdk.ui.widget.dialog;

/**
 * 底部选择框, the kind the paid-service screens open; it behaves as ActionSheetDialog.
 */
public class ActionSheetDialog2 extends ActionSheetDialog {
}
