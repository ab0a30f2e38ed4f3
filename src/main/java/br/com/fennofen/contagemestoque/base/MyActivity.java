/*
 * Base for plain activities that fulfils IMetodosBaseActivity by forwarding each method to the
 * static helper of the same name in MetodosBaseActivity, passing this activity as the first
 * argument wherever a message is shown. Subclasses must also supply getTituloTela, which nothing
 * here calls.
 */
package br.com.fennofen.contagemestoque.base;

import android.app.Activity;
import android.os.Bundle;

import br.com.fennofen.framework.base.MetodosBaseActivity;

//Essa classe é apenas a implementação da interface padrao para a Activity
public abstract class MyActivity extends Activity implements IMetodosBaseActivity {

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
