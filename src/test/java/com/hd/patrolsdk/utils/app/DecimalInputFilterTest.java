/*
 * Runs DecimalInputFilter(3, 1) in a real EditText and replaces all of "85" with "9".
 * InputFilter.filter receives the span being replaced, so the expected "9" means the filter must
 * leave that span out when it judges the new text.
 */
package com.hd.patrolsdk.utils.app;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    @Test
    public void typingOverASelectionReplacesIt() {
        EditText area = new EditText(RuntimeEnvironment.getApplication());
        area.setFilters(new InputFilter[]{new DecimalInputFilter(3, 1)});
        area.setText("85");
        area.getText().replace(0, 2, "9");
        assertEquals("9", area.getText().toString());
    }
}
