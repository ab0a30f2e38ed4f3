package br.com.fennofen.contagemestoque.base;

import br.com.fennofen.framework.base.MyBaseApplication;

//Classe utilizada para salvar a instancia principal da aplicacao
public class MyApplication extends MyBaseApplication {

	/**
	 * This class only adds this name. The getContext() used by Preferences and Util is inherited
	 * from MyBaseApplication.
	 */
	public final static String APP_NAME = "XGIT";
	
}
