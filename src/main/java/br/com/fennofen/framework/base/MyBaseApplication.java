package br.com.fennofen.framework.base;

import android.app.Application;
import android.content.Context;

//Guarda o contexto da aplicacao para as classes que nao recebem um
public class MyBaseApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

}
