/*
 * Generic SQLite data access for the app's models. Subclasses supply the table name, the mapping
 * from a cursor row to an object, and the column values to write. A shared db handle, which the
 * subclass must set before any call, backs every operation. Saving chooses insert or update from
 * the object's SQLite id, and each write runs in its own transaction. Read helpers turn cursors
 * into objects and always close them.
 */
package br.com.fennofen.contagemestoque.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.fennofen.contagemestoque.model.IdObject;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomDAO<T> {

	/**
	 * Set by each subclass's getInstance; every method below assumes it is open.
	 */
	protected SQLiteDatabase db;
	protected abstract String Tabela();
	protected abstract T fillObject(Cursor c);
	protected abstract ContentValues getContentValues(IdObject obj);
	private ArrayList<IdObject> listaObjetosParaImportacao = new ArrayList<IdObject>();

	public long salvar(IdObject obj) {
		Integer id = obj.getSQLLiteId();
		// A null or zero id marks an object not yet stored, so it is inserted; any other id
		// updates the row with that id.
		if (id == null || id == 0) {
			return inserir(obj);
		} else {
			return atualizar(obj);
		}
	}

	public boolean excluir(int SQLLiteID) {
		boolean sucesso = true;
		db.beginTransaction();
		try {
			// The transaction is committed even when no row matched; only the return value shows
			// that case.
			int total = db.delete(Tabela(), "id=?", new String[] { String.valueOf(SQLLiteID) });
			db.setTransactionSuccessful();
			if (total <= 0) {
				sucesso = false;
			}
		} finally {
			db.endTransaction();
		}
		return sucesso;
	}

	protected long inserir(IdObject obj) {
		long id = 0;
		db.beginTransaction();
		try {
			// The id column is never in the values, so AUTOINCREMENT assigns it and this returns
			// the new row id.
			id = db.insertOrThrow(Tabela(), null, getContentValues(obj));
			if (id != -1)
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return id;
	}

	private long atualizar(IdObject obj) {
		boolean deuErro = true;
		db.beginTransaction();
		try {
			// Returns the object's id whether or not a row matched; a zero-row update just ends
			// the transaction without commit.
			deuErro = db.update(Tabela(), getContentValues(obj), "id = ?", new String[] { String.valueOf(obj.getSQLLiteId()) }) == 0;
			if (!deuErro) {
				db.setTransactionSuccessful();
			}
		} finally {
			db.endTransaction();
		}
		return obj.getSQLLiteId();
	}

	public void salvar(List<IdObject> lista) {
		// All rows share one transaction, so an exception from insertOrThrow rolls back the whole
		// list.
		db.beginTransaction();
		try {
			for (IdObject obj : lista) {
				if (obj.getSQLLiteId() == null || obj.getSQLLiteId() == 0) {
					db.insertOrThrow(Tabela(), null, getContentValues(obj));
				} else {
					db.update(Tabela(), getContentValues(obj), "id = " + obj.getSQLLiteId(), null);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * Buffers objects and writes them in batches. For example, with 1200 expected rows it flushes
	 * at 500, at 1000, and then the remaining 200 once the imported count equals 1200. The buffer
	 * belongs to the shared DAO instance, so the first row of an import drops what an import that
	 * stopped early left unwritten.
	 */
	public void adicionarNaListaParaImportacao(IdObject obj, int qtdeRegistrosEsperados, int qtdeRegistrosJaImportados) {
		if (qtdeRegistrosJaImportados == 1)
			listaObjetosParaImportacao.clear();
		listaObjetosParaImportacao.add(obj);
		int qtdeRegistrosLista = listaObjetosParaImportacao.size();
		// grava em lotes de 500 registros ou ao chegar no último registro esperado
		if (qtdeRegistrosLista % 500 == 0 || qtdeRegistrosJaImportados == qtdeRegistrosEsperados) {
			// The buffer is cleared after writing so the next batch does not write these rows
			// again.
			salvar(listaObjetosParaImportacao);
			listaObjetosParaImportacao.clear();
		}
	}

	protected List<T> cursorToList(Cursor c) {
		List<T> lista = new ArrayList<T>();
		// On an empty cursor moveToFirst fails and isAfterLast is true, so an empty list is
		// returned.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			T obj = fillObject(c);
			lista.add(obj);
			c.moveToNext();
		}
		c.close();
		return lista;
	}

	protected T cursorToObject(Cursor c) {
		try {
			// Returns null for no rows; the finally block closes the cursor on every path,
			// including the early return.
			if (c.getCount() <= 0) {
				return null;
			}
			c.moveToFirst();
			return fillObject(c);
		} finally {
			c.close();
		}
	}

	
	public T FindOneByIdSqlLite(String id) {
		Cursor c = db.query(Tabela(), null, "id = ?", new String[] { String.valueOf(id) }, null, null, null, "1");
		return cursorToObject(c);
	}
	
	public void LimparTodasTabelas() {
		// Tables stay in place and only their rows go; sqlite_sequence is skipped, so
		// AUTOINCREMENT ids keep counting from their old maximum.
		String sql = "SELECT name FROM sqlite_master where type = 'table' and name <> 'android_metadata' and name <> 'sqlite_sequence'";
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String nomeTabela = c.getString(0);
			RemoveRegistrosTabela(nomeTabela);
			c.moveToNext();
		}
		c.close();
	}
	
	public void RemoveRegistrosTabela(String tabela) {
		db.beginTransaction();
		try {
			db.delete(tabela, null, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

}
