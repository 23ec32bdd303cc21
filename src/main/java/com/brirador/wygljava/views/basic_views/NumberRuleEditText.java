/*
 * Decimal number field that checks every edit with isValid. When the new text breaks the digit
 * limits, it shows an optional toast and puts back the text from before the edit. The limits
 * default to 8 integer and 2 decimal digits and are read at check time, so the setters apply from
 * the next edit on.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 数字输入框: 整数部分最多 integerNum 位, 小数部分最多 floatNum 位, 超出的输入被撤回
 */
public class NumberRuleEditText extends EditText {
	private int integerNum = 8;
	private int floatNum = 2;
	private boolean isShowToast = true;

	public NumberRuleEditText(Context context) {
		super(context);
		init();
	}

	public NumberRuleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NumberRuleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void setIntegerNum(int integerNum) {
		this.integerNum = integerNum;
	}

	public void setFloatNum(int floatNum) {
		this.floatNum = floatNum;
	}

	/** 允许输入负号 */
	public void setIsAllowSigned(boolean isAllowSigned) {
		// The input type is rebuilt from scratch, so the decimal flag is always kept and only the
		// signed flag changes.
		int type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
		setInputType(isAllowSigned ? type | InputType.TYPE_NUMBER_FLAG_SIGNED : type);
	}

	public void setIsShowToast(boolean isShowToast) {
		this.isShowToast = isShowToast;
	}

	private void init() {
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		addTextChangedListener(new TextWatcher() {
			// Text captured before each edit; a rejected edit is rolled back to it.
			private String before = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				before = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (isValid(text)) {
					return;
				}
				if (isShowToast) {
					Toast.makeText(getContext(), "最多" + integerNum + "位整数," + floatNum + "位小数", Toast.LENGTH_SHORT).show();
				}
				// The watcher is removed during replace so the restore does not run it again, then
				// re-added for later edits.
				removeTextChangedListener(this);
				s.replace(0, s.length(), before);
				addTextChangedListener(this);
			}
		});
	}

	boolean isValid(String text) {
		// Only one leading minus is stripped; any other minus is left in the text and counts
		// toward the digit parts.
		if (text.startsWith("-")) {
			text = text.substring(1);
		}
		int dot = text.indexOf('.');
		String intPart = dot < 0 ? text : text.substring(0, dot);
		if (intPart.length() > integerNum) {
			return false;
		}
		if (dot >= 0) {
			String floatPart = text.substring(dot + 1);
			// With limits 8 and 2, "12.345" fails because "345" has three digits, and "12." passes
			// with an empty part. With floatNum 0, any dot fails, and a second dot always fails.
			return floatNum > 0 && floatPart.length() <= floatNum && floatPart.indexOf('.') < 0;
		}
		return true;
	}
}
