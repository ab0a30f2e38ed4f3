/*
 * Typed access to settings kept as strings in one SharedPreferences file. Ints and booleans are
 * turned into text when saved and parsed back when read, and every call reopens the file through
 * the application context.
 */
package br.com.fennofen.contagemestoque.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.fennofen.contagemestoque.base.MyApplication;

public class Preferences {

	public static enum Config {
		solicitaQtde,
		exibirInformacaoDeProdutoNaoEncontrado
	}
	
	/**
	 * All settings share one file, opened in private mode. The keys are the enum names, so
	 * renaming a Config constant loses its stored value.
	 */
	private static final String NAME = "preferences";
	
	public static String getPreference(Config tipo) {
		SharedPreferences settings = MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
		
		// A missing key yields an empty string.
		return settings.getString(tipo.toString(), "");
	}

	
	public static String getPreference(Config tipo, String defaultValue) {
		SharedPreferences settings = MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
		
		return settings.getString(tipo.toString(), defaultValue);
	}

	
	public static void SavePreference(Config tipo, String value) {
		SharedPreferences settings = MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putString(tipo.toString(), value);
		// commit writes synchronously, and its success flag is dropped.
		editor.commit();
	}
	
	public static int getPreferenceAsInt(Config tipo) {
		// A missing key gives -1, and a stored non-numeric value makes parseInt throw
		// NumberFormatException.
		String retorno = getPreference(tipo,"-1");
		return Integer.parseInt(retorno);
	}

	public static void SavePreference(Config tipo, int value) {
		SavePreference(tipo, value+"");
	}

	
	public static boolean getPreferenceAsBoolean(Config tipo) {
		// Only the exact text true counts, so a missing key or TRUE reads as false.
		return getPreference(tipo,"false").equals("true");
	}

	public static boolean getPreferenceAsBoolean(Config tipo, Boolean DefaultValue) {
		// DefaultValue must not be null, since toString is called on it.
		return getPreference(tipo, DefaultValue.toString()).equals("true");
	}
	
	public static void SavePreference(Config tipo, boolean value) {
		SavePreference(tipo, value? "true" : "false");
	}

}
