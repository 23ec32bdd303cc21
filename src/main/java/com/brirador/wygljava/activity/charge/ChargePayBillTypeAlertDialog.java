package com.brirador.wygljava.activity.charge;

public class ChargePayBillTypeAlertDialog {
}
