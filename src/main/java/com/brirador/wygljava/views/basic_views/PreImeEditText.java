/*
 * An EditText that, when the back key is released while it has the soft keyboard, drops its focus
 * and reports its current text to the callback set through initImplements. It then lets the normal
 * back handling close the keyboard.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 输入法收起(返回键)时清除焦点, 并回调 ClearFocusImplements
 */
public class PreImeEditText extends EditText {
	private ClearFocusImplements clearFocusImplements;

	public interface ClearFocusImplements {
		void onClearFocus(EditText mText, String code);
	}

	public PreImeEditText(Context context) {
		super(context);
	}

	public PreImeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PreImeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void initImplements(ClearFocusImplements clearFocusImplements) {
		this.clearFocusImplements = clearFocusImplements;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the UP half of the back press acts, so one press triggers one callback; DOWN passes
		// straight through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			clearFocus();
			if (clearFocusImplements != null) {
				clearFocusImplements.onClearFocus(this, getText().toString());
			}
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
