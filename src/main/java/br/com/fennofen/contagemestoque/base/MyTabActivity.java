/*
 * TabActivity counterpart of MyActivity, forwarding each IMetodosBaseActivity method to the
 * matching static helper in MetodosBaseActivity, with this activity passed along wherever a
 * message is shown.
 */
package br.com.fennofen.contagemestoque.base;

import android.app.TabActivity;
import android.os.Bundle;

import br.com.fennofen.framework.base.MetodosBaseActivity;

//Essa classe é apenas a implementação da interface padrao para a Activity
public abstract class MyTabActivity extends TabActivity implements IMetodosBaseActivity {

	/**
	 * Every subclass must supply this, though nothing in this class reads it.
	 */
	protected abstract String getTituloTela();

	public Boolean IsPrimeiraExecucao(Bundle savedInstanceState){
		return MetodosBaseActivity.IsPrimeiraExecucao(savedInstanceState);
	}

	public void ExibeExceptionAlert(Exception e) {
		MetodosBaseActivity.ExibeExceptionAlert(this, e);
	}

	public void ExibeMensagemToast(String msg) {
		MetodosBaseActivity.ExibeMensagemToast(this, msg);
	}

	public void ExibeMensagemAlert(String titulo, String texto) {
		MetodosBaseActivity.ExibeMensagemAlert(this, titulo, texto);
	}

	
	public void ExibeMensagemAlert(String texto) {
		MetodosBaseActivity.ExibeMensagemAlert(this, texto);
	}

}
