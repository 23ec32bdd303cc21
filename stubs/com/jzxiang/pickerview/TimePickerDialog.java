// Stand-in for the jzxiang pickerview TimePickerDialog (not served by Maven Central). The project picks dates through
// com.brirador.wygljava.agent.util.DateTimerWheelPicker (Android's own pickers); this type only names the dialog in
// OnDateSetListener.
package com.jzxiang.pickerview;

public class TimePickerDialog {
}
