/*
 * Formats digits typed into this field in 3.3.3-2 groups. After each edit, the text watcher keeps
 * at most 11 digits, pads them with spaces and cuts them into part1 to part4. preencherMascara
 * rebuilds cpf from those parts, and the watcher writes it back with the cursor taken from
 * positioning. isUpdating makes the watcher skip the change caused by that write. getCleanText
 * returns the digits without separators or padding.
 */
package br.com.fennofen.framework.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;

public class EditTextCpf extends MyEditText {

	private String cpf, part1, part2, part3, part4;
	private final EditTextCpf.KeylistenerNumber keylistenerNumber;
	private boolean isUpdating;
	/**
	 * Cursor offset per digit count. For example, 4 digits show "123.4" with the cursor at 5, and
	 * 10 digits show "123.456.789-0" with the cursor at 13.
	 */
	private int[] positioning;

	{
		part1 = "";
		part2 = "";
		part3 = "";
		part4 = "";
		positioning = new int[12];
		positioning[1] = 1;
		positioning[2] = 2;
		positioning[3] = 3;
		positioning[4] = 5;
		positioning[5] = 6;
		positioning[6] = 7;
		positioning[7] = 9;
		positioning[8] = 10;
		positioning[9] = 11;
		positioning[10] = 13;
		positioning[11] = 14;
	}

	public EditTextCpf(Context context) {
		super(context);
		keylistenerNumber = new KeylistenerNumber();
		initialize();
	}

	public EditTextCpf(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		keylistenerNumber = new KeylistenerNumber();
		initialize();
	}

	public EditTextCpf(Context context, AttributeSet attrs) {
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
		cpf = "";
		setKeyListener(keylistenerNumber);
		this.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable editable) {
				String s = editable.toString();
				// skip the change made by our own setText below
				if (isUpdating) {
					isUpdating = false;
				} else {
					s = s.replaceAll("[^0-9]*", "");

					if (s.length() > 11) {
						s = s.substring(0, 11);
					}

					// The digit count is taken before padding, so the cursor follows the real
					// input.
					int i = s.length();
					s = padNumber(s, 11);

					part1 = s.substring(0, 3);
					part2 = s.substring(3, 6);
					part3 = s.substring(6, 9);
					part4 = s.substring(9, 11);

					preencherMascara();

					// Set before setText, since setText triggers this watcher again straight away.
					isUpdating = true;
					setText(cpf);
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

		// Each check replaces cpf with a longer form when its slice holds a digit. A partly filled
		// slice keeps its padding: 7 digits give "123.456.7  ".
		if (part1.equals("   ")) {
			cpf = "";
		}
		if (!part1.equals("   ")) {
			cpf = part1;
		}
		if (!part2.equals("   ")) {
			cpf = part1 + "." + part2;
		}
		if (!part3.equals("   ")) {
			cpf = part1 + "." + part2 + "." + part3;
		}
		if (!part4.equals("  ")) {
			cpf = part1 + "." + part2 + "." + part3 + "-" + part4;
		}
	}

	/**
	 * Appends spaces until s reaches length, so all four fixed slices can be cut.
	 */
	protected String padNumber(String s, int length) {
		String newString = new String(s);
		for (int i = 0; i < length - s.length(); i++) {
			newString = newString + " ";
		}
		return newString;
	}

	/**
	 * Lets only digit keys in and requests the phone keypad without suggestions; the watcher still
	 * strips any other characters that reach the text.
	 */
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
