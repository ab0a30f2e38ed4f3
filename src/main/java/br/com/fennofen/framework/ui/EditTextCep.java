/*
 * Formats digits typed into this field as five digits, a hyphen and three more. After each edit,
 * the text watcher keeps at most eight digits and splits them into part1 and part2.
 * preencherMascara joins the parts into cep, and the watcher writes cep back and sets the cursor
 * from positioning. The isUpdating flag makes the watcher ignore the change that its own write
 * causes.
 */
package br.com.fennofen.framework.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;

public class EditTextCep extends MyEditText {

	private String cep, part1, part2;
	private final EditTextCep.KeylistenerNumber keylistenerNumber;
	private boolean isUpdating;
	/**
	 * Cursor offset in the masked text, indexed by digit count. Counts past 5 shift by one for the
	 * hyphen: 6 digits show "12345-6" with the cursor at 7. Index 0 stays 0, so an emptied field
	 * puts the cursor at the start.
	 */
	private int[] positioning;

	{
		part1 = "";
		part2 = "";
		positioning = new int[9];
		positioning[1] = 1;
		positioning[2] = 2;
		positioning[3] = 3;
		positioning[4] = 4;
		positioning[5] = 5;
		positioning[6] = 7;
		positioning[7] = 8;
		positioning[8] = 9;
	}

	public EditTextCep(Context context) {
		super(context);
		keylistenerNumber = new KeylistenerNumber();
		initialize();
	}

	public EditTextCep(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		keylistenerNumber = new KeylistenerNumber();
		initialize();
	}

	public EditTextCep(Context context, AttributeSet attrs) {
		super(context, attrs);
		keylistenerNumber = new KeylistenerNumber();
		initialize();
	}

	/**
	 * Drops the hyphen and any padding spaces, so only the typed digits come back.
	 */
	public String getCleanText() {
		String s = this.getText().toString();
		s = s.replaceAll("[^0-9]*", "");
		return s;
	}

	private void initialize() {
		cep = "";
		setKeyListener(keylistenerNumber);
		this.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable editable) {
				String s = editable.toString();
				// skip the change made by our own setText below
				if (isUpdating) {
					isUpdating = false;
				} else {
					s = s.replaceAll("[^0-9]*", "");

					if (s.length() > 8) {
						s = s.substring(0, 8);
					}

					int i = s.length();
					// i keeps the real digit count before padding to 8, so the fixed substring
					// bounds below work for shorter entries.
					s = padNumber(s, 8);

					part1 = s.substring(0, 5);
					part2 = s.substring(5, 8);

					preencherMascara();

					// setText runs this watcher again straight away, so the flag must be set
					// before the call, or the watcher would keep reformatting its own output.
					isUpdating = true;
					setText(cep);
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

		// Later checks override earlier ones, so the text reaches only as far as the last slice
		// that is not all spaces. A partly filled slice keeps its padding, as in "123  ".
		if (part1.equals("     ")) {
			cep = "";
		}
		if (!part1.equals("     ")) {
			cep = part1;
		}
		if (!part2.equals("   ")) {
			cep = part1 + "-" + part2;
		}

	}

	/**
	 * Appends spaces until s reaches length; a longer s comes back unchanged.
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
