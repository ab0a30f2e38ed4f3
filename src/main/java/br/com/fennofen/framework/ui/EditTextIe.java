/*
 * Formats digits typed into this field as three digits, a slash and seven more. After each edit,
 * the text watcher keeps at most 10 digits, pads them and splits them into part1 and part2.
 * preencherMascara joins the parts into ie, and the watcher writes ie back and sets the cursor
 * from positioning. isUpdating stops the watcher from reformatting its own write.
 */
package br.com.fennofen.framework.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;

public class EditTextIe extends MyEditText {
	private String ie, part1, part2;
	private final EditTextIe.KeylistenerNumber keylistenerNumber;
	private boolean isUpdating;
	/**
	 * Cursor offset indexed by digit count. For example, 4 digits show "123/4" with the cursor at
	 * 5, and each further digit moves it by one, up to 11 for 10 digits.
	 */
	private int[] positioning;

	{
		part1 = "";
		part2 = "";
		positioning = new int[12];
		positioning[1] = 1;
		positioning[2] = 2;
		positioning[3] = 3;
		positioning[4] = 5;
		positioning[5] = 6;
		positioning[6] = 7;
		positioning[7] = 8;
		positioning[8] = 9;
		positioning[9] = 10;
		positioning[10] = 11;
		positioning[11] = 12;
	}

	public EditTextIe(Context context) {
		super(context);
		keylistenerNumber = new KeylistenerNumber();
		initialize();
	}

	public EditTextIe(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		keylistenerNumber = new KeylistenerNumber();
		initialize();
	}

	public EditTextIe(Context context, AttributeSet attrs) {
		super(context, attrs);
		keylistenerNumber = new KeylistenerNumber();
		initialize();
	}

	public String getCleanText() {
		String s = this.getText().toString();
		s = s.replaceAll("[^0-9]*", "");
		return s;
	}

	private void initialize() {
		ie = "";
		setKeyListener(keylistenerNumber);
		this.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable editable) {
				String s = editable.toString();
				// skip the change made by our own setText below
				if (isUpdating) {
					isUpdating = false;
				} else {
					s = s.replaceAll("[^0-9]*", "");

					if (s.length() > 10) {
						s = s.substring(0, 10);
					}

					// The digit count is recorded before padding to 10, which keeps the substring
					// bounds below valid.
					int i = s.length();
					s = padNumber(s, 10);

					part1 = s.substring(0, 3);
					part2 = s.substring(3, 10);

					preencherMascara();
					// setText re-enters this watcher, so the flag has to be set first.
					isUpdating = true;
					setText(ie);
					setSelection(positioning[i]);
				}
			}

			public void beforeTextChanged(CharSequence charsequence, int i,
					int j, int k) {
			}

			public void onTextChanged(CharSequence charsequence, int i, int j,
					int k) {
			}
		});
	}

	public void preencherMascara() {

		// part2 holds up to seven digits, so a partly filled tail keeps its padding, as in "123/45
		// ". A blank part1 gives an empty field.
		if (part1.equals("   ")) {
			ie = "";
		}
		if (!part1.equals("   ")) {
			ie = part1;
		}
		if (!part2.equals("       ")) {
			ie = part1 + "/" + part2;
		}

	}

	/**
	 * Appends spaces until s reaches length; longer input is returned as is.
	 */
	protected String padNumber(String s, int length) {
		String newString = new String(s);
		for (int i = 0; i < length - s.length(); i++) {
			newString = newString + " ";
		}
		return newString;
	}

	private class KeylistenerNumber extends NumberKeyListener {
		@Override
		protected char[] getAcceptedChars() {
			return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8',
					'9' };
		}

		@Override
		public int getInputType() {
			return InputType.TYPE_CLASS_PHONE
					| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		}
	}
}
