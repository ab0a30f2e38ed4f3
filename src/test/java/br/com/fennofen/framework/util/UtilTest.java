/*
 * Checks the utility classes ValidaCpfCnpj, Data and Formatacao under Robolectric. Dates are built
 * in the default time zone by the data helper, so the text round trips do not depend on the zone
 * of the test machine.
 */
package br.com.fennofen.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/** Job 16: check digits, punctuation ignored, wrong lengths refused. */
	@Test
	public void validaCpfCnpj() {
		assertTrue(ValidaCpfCnpj.validarCPF("111.444.777-35"));
		assertTrue(ValidaCpfCnpj.validarCPF("11144477735"));
		// Altering either of the two check digits must fail, and so must a number one digit short.
		assertFalse(ValidaCpfCnpj.validarCPF("11144477734"));
		assertFalse(ValidaCpfCnpj.validarCPF("11144477725"));
		assertFalse(ValidaCpfCnpj.validarCPF("1114447773"));
		assertTrue(ValidaCpfCnpj.validarCNPJ("11.222.333/0001-81"));
		assertTrue(ValidaCpfCnpj.validarCNPJ("11222333000181"));
		assertFalse(ValidaCpfCnpj.validarCNPJ("11222333000182"));
		assertFalse(ValidaCpfCnpj.validarCNPJ("11222333000171"));
		// Fifteen digits are refused even though the first fourteen form a valid number.
		assertFalse(ValidaCpfCnpj.validarCNPJ("112223330001811"));
	}

	private static Date data(int ano, int mes, int dia, int hora, int minuto) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the seconds and milliseconds so that parsed dates compare equal. The
		// month argument is one-based and is shifted for Calendar.
		c.clear();
		c.set(ano, mes - 1, dia, hora, minuto);
		return c.getTime();
	}

	/** Job 17: each text format parses and formats; bad or null text gives null. */
	@Test
	public void dataFormatos() {
		Date d = data(2026, 3, 5, 14, 40);
		assertEquals("05/03/2026", Data.DateToStr(d));
		assertEquals("05/03/2026 14:40", Data.DateTimeToStr(d));
		assertEquals("14:40", Data.TimeToStr(d));
		assertEquals("2026-03-05", Data.DateToSqlLite(d));
		assertEquals("2026-03-05 14:40:00", Data.DateTimeToSqlLite(d));
		// In a custom pattern, kk prints 14 for 2 pm. The 00:30 checks below require the fixed
		// formatters to print the midnight hour as 00.
		assertEquals("05/03/2026 14:40", Data.FormatDate("dd/MM/yyyy kk:mm", d));
		assertEquals(d, Data.StrToDateTime("05/03/2026 14:40"));
		assertEquals(d, Data.StrSqlLiteToDateTime("2026-03-05 14:40:00"));
		// This passes only if FORMATO_DATAHORA_BARRA accepts the dash-separated text "2026-03-05
		// 14:40".
		assertEquals(d, Data.StrToDate("2026-03-05 14:40", Data.FORMATO_DATAHORA_BARRA));
		Date meiaNoite = data(2026, 3, 5, 0, 30);
		assertEquals("2026-03-05 00:30:00", Data.DateTimeToSqlLite(meiaNoite));
		assertEquals("05/03/2026 00:30", Data.DateTimeToStr(meiaNoite));
		assertEquals("00:30", Data.TimeToStr(meiaNoite));
		assertEquals(data(2026, 3, 5, 0, 0), Data.StrToDate("05/03/2026"));
		assertEquals(data(2026, 3, 5, 0, 0), Data.StrSqlLiteToDate("2026-03-05"));
		// Unparseable text and null input both give null instead of an exception.
		assertNull(Data.StrToDate("ontem"));
		assertNull(Data.StrSqlLiteToDate(null));
		assertNull(Data.DateToStr(null));

		Calendar hoje = Calendar.getInstance();
		hoje.setTime(Data.Hoje());
		// Hoje must return today at midnight. The sum is zero only when the hour, minute and
		// second are all zero.
		assertEquals(0, hoje.get(Calendar.HOUR_OF_DAY) + hoje.get(Calendar.MINUTE) + hoje.get(Calendar.SECOND));
	}

	/** Job 17: month bounds, leap February and January back to December. */
	@Test
	public void limitesDoMes() {
		Date fev = data(2024, 2, 10, 9, 0);
		assertEquals("01/02/2024", Data.DateToStr(Data.getPrimeiroDiaMes(fev)));
		assertEquals("29/02/2024", Data.DateToStr(Data.getUltimoDiaMes(fev)));
		// 2025 is not a leap year, so its February ends on the 28th.
		assertEquals("28/02/2025", Data.DateToStr(Data.getUltimoDiaMes(data(2025, 2, 1, 0, 0))));
		Date jan = data(2025, 1, 31, 9, 0);
		// From 31 January, the previous month crosses back into December 2024. From 31 March 2024,
		// it must land on the leap day 29 February.
		assertEquals("01/12/2024", Data.DateToStr(Data.getPrimeiroDiaMesAnterior(jan)));
		assertEquals("31/12/2024", Data.DateToStr(Data.getUltimoDiaMesAnterior(jan)));
		assertEquals("29/02/2024", Data.DateToStr(Data.getUltimoDiaMesAnterior(data(2024, 3, 31, 0, 0))));
	}

	/** Job 17: number and currency formatting. */
	@Test
	public void formatacao() {
		// The separators and the dollar sign follow the default locale of the test run.
		// FormatDouble drops trailing zeros, so 3.0 prints as "3".
		assertEquals("1,234.50", Formatacao.FormatDouble2Casas(1234.5));
		assertEquals("0.10", Formatacao.FormatDouble2Casas("0.1"));
		assertEquals("2.5", Formatacao.FormatDouble(2.50));
		assertEquals("3", Formatacao.FormatDouble(3.0));
		assertEquals("1.500", Formatacao.FormatDouble("0.000", "1.5"));
		assertEquals("$10.00", Formatacao.FormatarMoeda(10.0));
		// AjustarCasaDecimal drops a single trailing ".0" but leaves "5.00" unchanged.
		assertEquals("5", Formatacao.AjustarCasaDecimal("5.0"));
		assertEquals("5.00", Formatacao.AjustarCasaDecimal("5.00"));
	}
}
