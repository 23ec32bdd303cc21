// Stand-in for the jzxiang pickerview OnDateSetListener (not served by Maven Central): only the members this project calls.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
