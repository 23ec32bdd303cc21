package com.brirador.delegate.dialog;

public class AlertDialog {
}
