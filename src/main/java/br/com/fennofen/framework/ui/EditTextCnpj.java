/*
 * Formats digits typed into this field in 2.3.3/4-2 groups, with dots, a slash and a hyphen
 * between them. After each edit, the text watcher keeps at most 14 digits, pads them and cuts them
 * into part1 to part5. preencherMascara assembles the parts into cnpj with the separators. The
 * watcher then writes cnpj back and places the cursor from positioning, using isUpdating so its
 * own write is not formatted again. getCleanText reads the field back as digits only.
 */
package br.com.fennofen.framework.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;

public class EditTextCnpj extends MyEditText {
	private String cnpj, part1, part2, part3, part4, part5;
	private final EditTextCnpj.KeylistenerNumber keylistenerNumber;
	private boolean isUpdating;
	/**
	 * Cursor offset indexed by digit count, stepping past each separator as it appears. For
	 * example, 3 digits show "12.3" with the cursor at 4, and 9 digits end at 12, just after the
	 * slash.
	 */
	private int[] positioning;

	{
		part1 = "";
		part2 = "";
		part3 = "";
		part4 = "";
		part5 = "";
		positioning = new int[15];
		positioning[1] = 1;
		positioning[2] = 2;
		positioning[3] = 4;
		positioning[4] = 5;
		positioning[5] = 6;
		positioning[6] = 8;
		positioning[7] = 9;
		positioning[8] = 10;
		positioning[9] = 12;
		positioning[10] = 13;
		positioning[11] = 14;
		positioning[12] = 15;
		positioning[13] = 17;
		positioning[14] = 18;
	}

	public EditTextCnpj(Context context) {
		super(context);
		keylistenerNumber = new KeylistenerNumber();
		initialize();
	}

	public EditTextCnpj(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		keylistenerNumber = new KeylistenerNumber();
		initialize();
	}

	public EditTextCnpj(Context context, AttributeSet attrs) {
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
		cnpj = "";
		setKeyListener(keylistenerNumber);
		this.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable editable) {
				String s = editable.toString();
				// skip the change made by our own setText below
				if (isUpdating) {
					isUpdating = false;
				} else {
					s = s.replaceAll("[^0-9]*", "");

					if (s.length() > 14) {
						s = s.substring(0, 14);
					}

					// i is the digit count before padding, 0 to 14, and each value has an entry in
					// positioning.
					int i = s.length();
					s = padNumber(s, 14);

					part1 = s.substring(0, 2);
					part2 = s.substring(2, 5);
					part3 = s.substring(5, 8);
					part4 = s.substring(8, 12);
					part5 = s.substring(12, 14);

					preencherMascara();

					// The flag must be set before setText, because setText re-enters this watcher
					// immediately.
					isUpdating = true;
					setText(cnpj);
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

		// Digits fill the slices from the left, so a blank slice is followed only by blank slices.
		// The last non-blank check therefore decides how many separators appear, and an empty
		// part1 clears the text.
		if (part1.equals("  ")) {
			cnpj = "";
		}
		if (!part1.equals("  ")) {
			cnpj = part1;
		}
		if (!part2.equals("   ")) {
			cnpj = part1 + "." + part2;
		}
		if (!part3.equals("   ")) {
			cnpj = part1 + "." + part2 + "." + part3;
		}
		if (!part4.equals("    ")) {
			cnpj = part1 + "." + part2 + "." + part3 + "/" + part4;
		}
		if (!part5.equals("  ")) {
			cnpj = part1 + "." + part2 + "." + part3 + "/" + part4 + "-"
					+ part5;
		}
	}

	/**
	 * Appends spaces up to length, keeping the substring bounds in the watcher valid for short
	 * input.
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
