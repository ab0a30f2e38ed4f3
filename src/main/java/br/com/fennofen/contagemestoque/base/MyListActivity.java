/*
 * ListActivity counterpart of MyActivity: each IMetodosBaseActivity method forwards to the
 * matching static helper in MetodosBaseActivity, with this activity passed along wherever a
 * message is shown.
 */
package br.com.fennofen.contagemestoque.base;

import android.app.ListActivity;
import android.os.Bundle;

import br.com.fennofen.framework.base.MetodosBaseActivity;

//Essa classe é apenas a implementação da interface padrao para a Activity
public abstract class MyListActivity extends ListActivity implements IMetodosBaseActivity {

	protected abstract String getTituloTela();
	/**
	 * Subclasses put their list search here; nothing in this class calls it, so each subclass
	 * decides when to trigger it.
	 */
	protected abstract void Pesquisar();
	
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
