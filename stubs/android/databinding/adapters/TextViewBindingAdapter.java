// Stand-in for the data-binding adapters library's TextViewBindingAdapter (the version matching the project's generated
// bindings is not served by Maven Central): only the members this project calls.
package android.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text unless it is already the same, so the cursor and spans stay. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        // Text that differs only in its spans is skipped here, while the library sets it.
        if (text != null && text.toString().equals(old.toString())) {
            return;
        }
        view.setText(text);
    }
}
