/*
 * Runs one test against each of the three base screen types and drives every screen only through
 * IMetodosBaseActivity, so the same alert, toast, exception-alert and first-run checks cover all
 * three base classes. Each assertion reads whichever alert dialog was shown most recently, so it
 * must come right after the call that opened that dialog.
 */
package br.com.fennofen.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import br.com.fennofen.contagemestoque.base.IMetodosBaseActivity;
import br.com.fennofen.contagemestoque.base.MyActivity;
import br.com.fennofen.contagemestoque.base.MyListActivity;
import br.com.fennofen.contagemestoque.base.MyTabActivity;
import br.com.fennofen.framework.exceptions.ERequiredException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MetodosBaseActivityTest {

	/** A caller's screens, as another app would write them. */
	public static class Tela extends MyActivity {
		protected String getTituloTela() { return "Tela"; }
	}

	public static class Lista extends MyListActivity {
		protected String getTituloTela() { return "Lista"; }
		protected void Pesquisar() { }
	}

	public static class Abas extends MyTabActivity {
		protected String getTituloTela() { return "Abas"; }
	}

	/**
	 * Each call returns the shadow of the newest alert, so after a second alert the first one can
	 * no longer be read.
	 */
	private static ShadowAlertDialog alerta() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Job 19: titled and plain alerts, toast, exception alert and first run, from each base activity. */
	@Test
	public void alertasEMensagens() {
		for (Class<? extends Activity> c : new Class[] { Tela.class, Lista.class, Abas.class }) {
			// setup() runs the creation lifecycle, so the screen is ready before any message is
			// shown on it.
			IMetodosBaseActivity tela = (IMetodosBaseActivity) Robolectric.buildActivity(c).setup().get();

			tela.ExibeMensagemAlert("Sistema", "Salvo");
			assertEquals("Sistema", alerta().getTitle().toString());
			assertEquals("Salvo", alerta().getMessage().toString());
			tela.ExibeMensagemAlert("Só texto");
			// When no title is passed, the new alert shows an empty title and does not keep the
			// previous alert's title.
			assertEquals("", alerta().getTitle().toString());
			assertEquals("Só texto", alerta().getMessage().toString());

			tela.ExibeMensagemToast("Pronto");
			assertEquals("Pronto", ShadowToast.getTextOfLatestToast());

			tela.ExibeExceptionAlert(new ERequiredException("Nome"));
			assertEquals("É obrigatório do preenchimento do campo \"Nome\".", alerta().getMessage().toString());
			// The exception alert puts the exception's message in the body and its fully qualified
			// class name in the title.
			assertEquals(ERequiredException.class.getName(), alerta().getTitle().toString());

			// A null saved state counts as a first run; any Bundle, even an empty one, counts as a
			// restore.
			assertTrue(tela.IsPrimeiraExecucao(null));
			assertFalse(tela.IsPrimeiraExecucao(new Bundle()));
		}
	}
}
