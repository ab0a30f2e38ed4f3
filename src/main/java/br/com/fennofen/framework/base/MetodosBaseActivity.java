/*
 * Static helpers shared by activities: a short toast, a modal alert with a single OK button, an
 * exception reported through that alert, and a check for whether an activity starts without saved
 * state.
 */
package br.com.fennofen.framework.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

//Alertas e mensagens comuns a todas as activities
public class MetodosBaseActivity {

	public static Boolean IsPrimeiraExecucao(Bundle savedInstanceState) {
		return savedInstanceState == null;
	}

	public static void ExibeExceptionAlert(Context context, Exception e) {
		ExibeMensagemAlert(context, e.getClass().getName(), e.getMessage());
	}

	public static void ExibeMensagemToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void ExibeMensagemAlert(Context context, String titulo, String texto) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A null title leaves the dialog untitled, which the one-argument overload relies on.
		if (titulo != null)
			builder.setTitle(titulo);
		builder.setMessage(texto);
		// Back presses and outside taps don't dismiss it; only OK, whose null listener just closes
		// the dialog.
		builder.setCancelable(false);
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	public static void ExibeMensagemAlert(Context context, String texto) {
		ExibeMensagemAlert(context, null, texto);
	}

}
