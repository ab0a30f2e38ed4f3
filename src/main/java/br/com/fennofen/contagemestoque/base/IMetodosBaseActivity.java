package br.com.fennofen.contagemestoque.base;

import android.os.Bundle;

//Interface utilizada para forçar a implementação desses métodos nas activities que a implementarem
public interface IMetodosBaseActivity {

	/**
	 * Implemented the same way by MyActivity, MyListActivity and MyTabActivity, each delegating to
	 * MetodosBaseActivity.
	 */
	public Boolean IsPrimeiraExecucao(Bundle savedInstanceState);
	public void ExibeExceptionAlert(Exception e);
	public void ExibeMensagemToast(String msg);
	public void ExibeMensagemAlert(String titulo, String texto);
	public void ExibeMensagemAlert(String texto);
	
}
