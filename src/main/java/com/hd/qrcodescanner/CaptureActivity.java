/*
 * Lets the user type a QR code's text and passes it, trimmed, to handleResult, the hook subclasses
 * override to act on a code that was read. The screen is built in code, with an input field above
 * a confirm button in a vertical layout.
 */
package com.hd.qrcodescanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the camera QR-code scanner: no camera here, the code's text is typed in and
 * handed to handleResult as a scan result would be.
 */
public class CaptureActivity extends Activity {

    /**
     * Protected so that subclasses can read or prefill the typed text.
     */
    protected EditText resultInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        resultInput = new EditText(this);
        resultInput.setHint("二维码内容");
        Button confirm = new Button(this);
        confirm.setText("确定");
        // The text is trimmed before delivery, and an empty field still calls handleResult with
        // "".
        confirm.setOnClickListener(v -> handleResult(resultInput.getText().toString().trim()));
        root.addView(resultInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * A code was read: the scanner closes; subclasses act on the text.
     */
    protected void handleResult(String text) {
        // An override that does not call super keeps the screen open.
        finish();
    }
}
