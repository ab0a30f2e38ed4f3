/*
 * Exercises the custom input widgets inside a bare Robolectric activity. Masked document and phone
 * fields get real key events, and the required-marker and value helpers of the edit text and
 * button are checked. The date and time boxes are driven through their picker dialogs. Each test
 * builds fresh widgets, and the tap and picker checks drain the main looper so that posted work
 * runs before the assertions.
 */
package br.com.fennofen.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CamposTest {

	/**
	 * A plain activity, recreated before each test, serves as the Context for every widget and
	 * hosts the double-tap layout.
	 */
	private Activity act;

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void digitar(EditText et, String teclas) {
		for (char c : teclas.toCharArray()) {
			// The key name comes from the upper-cased character, such as "KEYCODE_8" for '8' or
			// "KEYCODE_A" for 'a'. Characters with no such name do not map to a real key.
			int codigo = KeyEvent.keyCodeFromString("KEYCODE_" + Character.toUpperCase(c));
			// Each character is sent as a down and an up event, like a hardware key press, rather
			// than set with setText.
			et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, codigo));
			et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, codigo));
		}
	}

	/** Types the digits one by one: the caret stays right after the last digit; then extra digits and letters are dropped. */
	private static void mascara(EditText et, String digitos, String esperado) throws Exception {
		for (int i = 1; i <= digitos.length(); i++) {
			digitar(et, digitos.substring(i - 1, i));
			String texto = et.getText().toString();
			int cursor = et.getSelectionStart();
			// The current text is the failure message. Stripping non-digits from the text left of
			// the caret must give exactly the digits typed so far. For example, after "800" in the
			// CEP field that prefix yields "800", whatever separators the mask has inserted.
			assertEquals(texto, digitos.substring(0, i), texto.substring(0, cursor).replaceAll("[^0-9]", ""));
			// The caret must sit right after a digit, never after a mask separator.
			assertTrue(texto, Character.isDigit(texto.charAt(cursor - 1)));
		}
		// Once the mask is full, an extra digit and a letter must both be ignored, and the caret
		// must stay at the end of the text.
		digitar(et, "9a");
		assertEquals(esperado, et.getText().toString());
		assertEquals(esperado.length(), et.getSelectionStart());
		// getCleanText is looked up by reflection because the helper takes a plain EditText. It
		// must return the raw digits without separators.
		assertEquals(digitos, et.getClass().getMethod("getCleanText").invoke(et));
	}

	/** Job 14: each masked field formats digits as typed. */
	@Test
	public void camposComMascara() throws Exception {
		mascara(new EditTextCep(act), "80010000", "80010-000");
		mascara(new EditTextCpf(act), "11144477735", "111.444.777-35");
		mascara(new EditTextCnpj(act), "11222333000181", "11.222.333/0001-81");
		mascara(new EditTextIe(act), "1234567890", "123/4567890");
		// Ten and eleven digits get different groupings after the area code, 4-4 and 5-4, with two
		// spaces after the parenthesis in both cases.
		mascara(new EditTextTelefone(act), "4133334444", "(41)  3333-4444");
		mascara(new EditTextTelefone(act), "11987654321", "(11)  98765-4321");
	}

	/** Job 15: required marker and label visibility, values, upper case. */
	@Test
	public void myEditTextEMyButton() {
		MyEditText et = new MyEditText(act);
		TextView rotulo = new TextView(act);
		// As the checks below show, mode 1 makes the field required and adds a right-side
		// drawable. Mode 3 clears that drawable and hides both the field and the label. Mode 2
		// shows the label again.
		et.setObrigatoriedade(1, rotulo);
		assertTrue(et.isRequired());
		assertNotNull(et.getCompoundDrawables()[2]);
		et.setObrigatoriedade(3, rotulo);
		assertFalse(et.isRequired());
		assertNull(et.getCompoundDrawables()[2]);
		assertEquals(View.GONE, et.getVisibility());
		assertEquals(View.GONE, rotulo.getVisibility());
		et.setObrigatoriedade(2, rotulo);
		assertEquals(View.VISIBLE, rotulo.getVisibility());

		assertEquals(0, et.getValue(), 0);
		assertEquals(0, et.getValueAsInt());
		// Empty text and a lone dot both read as zero instead of failing. A comma is accepted as
		// the decimal separator, so "1,5" gives 1.5.
		et.setText(".");
		assertEquals(0, et.getValue(), 0);
		et.setText("1,5");
		assertEquals(1.5, et.getValue(), 0);
		assertEquals(1.5, et.getValueAsDouble(), 0);
		// The double overload writes two decimals, so 3.5 shows as "3.50".
		et.setText(3.5);
		assertEquals("3.50", et.getText().toString());
		et.setText("42");
		assertEquals(42, et.getValueAsInt());
		et.setText("abc");
		assertEquals("ABC", et.getTexttoUpper());

		MyDoubleEditText d = new MyDoubleEditText(act);
		assertTrue(d.isEmpty());
		d.setText("2,25");
		assertEquals(2.25, d.getValue(), 0);

		MyButton b = new MyButton(act);
		b.setObrigatoriedade(1, rotulo);
		assertTrue(b.isRequired());
		// The button's required marker is 40 pixels wide, measured by its bounds.
		assertEquals(40, b.getCompoundDrawables()[2].getBounds().width());
		b.setRequired(false);
		assertNull(b.getCompoundDrawables()[2]);
		assertEquals(0, b.getValueAsInt());
		b.setText("7");
		assertEquals(7, b.getValueAsInt());
	}

	/**
	 * Both the down time and the event time are t, at point 5,5, so taps are spaced only by the t
	 * passed in.
	 */
	private static void toque(View v, int acao, long t) {
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, acao, 5, 5, 0));
	}

	/** Job 15: a double tap gives the field focus; a single tap does not. */
	@Test
	public void duploToqueDaFoco() {
		LinearLayout tela = new LinearLayout(act);
		MyEditText et = new MyEditText(act);
		// With focus-in-touch-mode off, a plain tap cannot focus the field. Only the double-tap
		// action bound below can focus it.
		et.setFocusableInTouchMode(false);
		tela.addView(new EditText(act));
		tela.addView(et);
		act.setContentView(tela);
		et.VinculaAcaoSelecionarTudo(true);

		long t = SystemClock.uptimeMillis();
		toque(et, MotionEvent.ACTION_DOWN, t);
		toque(et, MotionEvent.ACTION_UP, t + 10);
		// Idling lets any work posted by the first tap run, so the assertion shows that a single
		// tap leaves the field unfocused. The second tap starts 90 ms after the first one ends.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(et.isFocused());
		toque(et, MotionEvent.ACTION_DOWN, t + 100);
		toque(et, MotionEvent.ACTION_UP, t + 110);
		assertTrue(et.isFocused());
	}

	/** Job 15: the date and time boxes open their picker on click and show and keep the choice. */
	@Test
	public void dataEHoraPeloSeletor() {
		MyDateBox data = new MyDateBox(act);
		data.performClick();
		DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are zero-based, hence the constant. The leap day 29 February 2024 must
		// survive the round trip into the text and back through getData.
		dp.updateDate(2024, Calendar.FEBRUARY, 29);
		dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("29/02/2024", data.getText().toString());
		Calendar c = Calendar.getInstance();
		c.setTime(data.getData());
		assertEquals(29, c.get(Calendar.DAY_OF_MONTH));

		MyTimeBox hora = new MyTimeBox(act);
		hora.performClick();
		TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
		tp.updateTime(14, 30);
		tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("14:30", hora.getText().toString());
		c.setTime(hora.getData());
		assertEquals(14, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, c.get(Calendar.MINUTE));
		assertFalse(hora.isEmpty());

		hora.performClick();
		tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Picking midnight writes "00:00", and isEmpty then reports true, so this box treats 00:00
		// as no value.
		tp.updateTime(0, 0);
		tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00:00", hora.getText().toString());
		assertTrue(hora.isEmpty());
	}
}
