package br.com.fennofen.framework.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;

/**
 * Formats digits as a Brazilian phone mask, e.g. "4133334444" shows as "(41)  3333-4444" and
 * "11987654321" as "(11)  98765-4321".
 */
public class EditTextTelefone extends MyEditText {

	/**
	 * Set just before this class calls setText, so the watcher skips the one callback that call
	 * causes and resets itself.
	 */
	private boolean isUpdating;
	private String telefone;

	private String part1 = ""; // dois digitos do ddd
	private String part2 = ""; // cinco ou 4 digitos do telefone
	private String part3 = ""; // quatro digitos finais do telefone

	private boolean isNoveDigitos = false;

	/**
	 * Indexed by how many digits were typed; the value is the cursor offset in the masked text,
	 * e.g. 10 digits puts it at 15, the end of "(41)  3333-4444".
	 */
	private int[] OitoDigitosPositioning = new int[] { 0, 2, 3, 7, 8, 9, 10,
			12, 13, 14, 15 }; // posição do cursor para telefone de 8 dígitos
	/**
	 * Has one more entry than the 8-digit table because the count can reach 11 here; indexing past
	 * the end would throw.
	 */
	private int[] NoveDigitosPositioning = new int[] { 0, 2, 3, 7, 8, 9, 10,
			11, 13, 14, 15, 16 }; // posição do cursor para telefone de 9 dígitos

	private final KeylistenerNumber keylistenerNumber = new KeylistenerNumber();

	public EditTextTelefone(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public EditTextTelefone(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public EditTextTelefone(Context context) {
		super(context);
		initialize();
	}

	/**
	 * Strips the mask, so "(41)  3333-4444" returns "4133334444".
	 */
	public String getCleanText() {
		String text = this.getText().toString();
		text = text.replaceAll("[^0-9]*", "");
		return text;
	}

	private void initialize() {
		telefone = "";

		setKeyListener(keylistenerNumber);
		this.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				String current = s.toString();
				// Skipping this would reformat the already masked text again, endlessly.
				if (isUpdating) {
					isUpdating = false;
					return;
				}

				String number = current.replaceAll("[^0-9]*", "");

				// Only the area code "11" switches to the 9-digit layout; fewer than two digits
				// always uses the 8-digit layout.
				isNoveDigitos = false;
				if (number.length() >= 2) {
					isNoveDigitos = number.substring(0, 2).equals("11");
				}

				// limita o tamanho da string conforme telefone 9 ou 8 digitos (Tratamento de erro limitando tamanho)
				if (number.length() >= 11 && isNoveDigitos) {
					number = number.substring(0, 11);
				}

				// Extra digits are cut so the digit count stays within the cursor table, e.g. 12
				// digits starting "41" keep only the first 10.
				if (number.length() >= 2 && !isNoveDigitos
						&& number.length() >= 10) {
					number = number.substring(0, 10);
				}

				int max = 10;
				if (number.length() >= 2 && isNoveDigitos) {
					max = 11;
				}

				// Padding with spaces lets the fixed substrings below run on short input; "419"
				// becomes "419" plus seven spaces.
				String _new = padNumber(number, max);

				part1 = _new.substring(0, 2);
				if (isNoveDigitos) {
					part2 = _new.substring(2, 7);
					part3 = _new.substring(7, 11);
				} else {
					part2 = _new.substring(2, 6);
					part3 = _new.substring(6, 10);
				}

				preencherMascara();

				isUpdating = true;
				setText(telefone);

				// The digit count is at most 10 or 11 here, matching the length of each table.
				if (isNoveDigitos) {
					setSelection(NoveDigitosPositioning[number.length()]);
				} else {
					setSelection(OitoDigitosPositioning[number.length()]);
				}
			}
		});
	}

	/**
	 * Each later check overwrites the earlier result, so the last part that is not all spaces
	 * decides how much of the mask is shown.
	 */
	public void preencherMascara() {

		// primeira condição: vazio
		if (part1.equals("  ")) {
			telefone = "";
		}

		// segunda condição: ddd digitado
		if (!part1.equals("  ")) {
			telefone = "(" + part1 + ")  ";
		}

		// terceira condição: quatro ou 5 digitos do telefone
		if (!part2.equals("    ")) {
			telefone = "(" + part1 + ")  " + part2;
		}
		// quarta condição: quatro digitos finais do telefone
		if (!part3.equals("    ")) {
			telefone = "(" + part1 + ")  " + part2 + "-" + part3;
		}
	}

	/**
	 * Returns the input unchanged when it is already at least size long.
	 */
	protected String padNumber(String tel, int size) {
		// completa com caracteres brancos para tratar tamanho da string
		String proc = new String(tel);

		for (int i = 0; i < (size - tel.length()); i++) {
			proc += " ";
		}
		return proc;
	}

	// permite apenas a entrada de números
	private class KeylistenerNumber extends NumberKeyListener {
		@Override
		public int getInputType() {
			// Asks the keyboard for a phone keypad without suggestions; only digits are accepted,
			// and the mask characters come from setText.
			return InputType.TYPE_CLASS_PHONE
					| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		}

		@Override
		protected char[] getAcceptedChars() {
			return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8',
					'9' };
		}
	}
}
