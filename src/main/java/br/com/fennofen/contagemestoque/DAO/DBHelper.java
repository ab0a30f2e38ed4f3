/*
 * Creates and opens the app's SQLite database and defines the LeituraEstoque and Produto tables
 * that the DAOs use. Its schema version is the app's version code.
 */
package br.com.fennofen.contagemestoque.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.fennofen.contagemestoque.util.Util;

public class DBHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "contagemestoquexgit.db";
	Context ctx;

	public DBHelper(Context context) {
		// Any app update with a higher version code triggers onUpgrade, even when the schema is
		// unchanged.
		super(context, DATABASE_NAME, null, Util.getVersionCode());
		ctx = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(scriptTabelaLeituraEstoque());
		db.execSQL(scriptTabelaProduto());

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Databases made before version 2 lack Produto. A fresh install gets both tables from
		// onCreate and never reaches this branch.
		if (oldVersion < 2) {
			db.execSQL(scriptTabelaProduto());
		}
	}

	protected String scriptTabelaLeituraEstoque() {
		return "CREATE TABLE LeituraEstoque ("
				+ "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "codigoBarras TEXT, "
				+ "dataHora DATE, "
				+ "qtde DOUBLE"
				+ ")";
	}
	
	protected String scriptTabelaProduto() {
		return "CREATE TABLE Produto ("
				+ "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "codigoBarras TEXT,"
				+ "descricao TEXT "
				+ ")";
	}
}
