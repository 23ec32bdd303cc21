package com.brirador.wygljava.activity.parkingInspect;

import com.brirador.wygljava.activity.BaseActivity;

public class ParkingInspectActivity extends BaseActivity {
}
