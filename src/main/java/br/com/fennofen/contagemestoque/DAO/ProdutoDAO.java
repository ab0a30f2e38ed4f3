/*
 * Manages the product catalogue in the Produto table through one shared DAO instance that opens
 * the database on first use. It maps rows to Produto objects by barcode and description. Beyond
 * the inherited save and delete, it counts rows, removes all rows and looks up a product by
 * barcode.
 */
package br.com.fennofen.contagemestoque.DAO;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.fennofen.contagemestoque.base.MyApplication;
import br.com.fennofen.contagemestoque.model.IdObject;
import br.com.fennofen.contagemestoque.model.Produto;
import br.com.fennofen.framework.exceptions.ETryedException;

public class ProdutoDAO extends CustomDAO<Produto>{
	
	protected static ProdutoDAO instance = new ProdutoDAO();
	
	@Override
	protected String Tabela() {
		return "Produto";
	}

	/**
	 * Same lazy open as the reading DAO; the handle is rebuilt whenever it is missing or closed.
	 */
	public static ProdutoDAO getInstance() {
		if ((instance.db == null) || (!instance.db.isOpen())) {
			instance.db = new DBHelper(MyApplication.getContext()).getWritableDatabase();
		}
		return instance;
	}

	@Override
	protected Produto fillObject(Cursor c) {
		Produto obj = new Produto();
		// getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, instead of
		// reading index -1.
		obj.setSQLLiteId(c.getInt(c.getColumnIndexOrThrow("id")));
		obj.setCodigoBarras(c.getString(c.getColumnIndexOrThrow("codigoBarras")));
		obj.setDescricao(c.getString(c.getColumnIndexOrThrow("descricao")));
		return obj;
	}

	@Override
	protected ContentValues getContentValues(IdObject obj) {
		// Without id, inserts receive a new AUTOINCREMENT id and updates keep the row's id.
		ContentValues cv = new ContentValues();
		cv.put("codigoBarras", ((Produto) obj).getCodigoBarras());
		cv.put("descricao", ((Produto) obj).getDescricao());
		return cv;
	}

	public int ObterQuantidadeDeRegistros() throws ETryedException {
		int quantidade = 0;
		String SQL = "SELECT COUNT(1) "; // quantidade de produtos
   		SQL += " FROM " + Tabela();				  	  		
		Cursor c = db.rawQuery(SQL, null);
		try {
			if (c.getCount() <= 0) {
				return quantidade;
			}
			c.moveToFirst();
			// COUNT(1) yields one row holding the number of products, for example 0 for an empty
			// table.
			quantidade = c.getInt(0);
		} finally {
			c.close();
		}
		return quantidade;
	}
	/**
	 * Remove todos os registros do banco de dados(tabela)
	 * @return Retorna verdadeiro se foram apagados registros.
	 */	
	public boolean LimparTodosRegistros() {
		int total;
		boolean apagou = false;
		// If delete throws, the catch swallows it, the transaction is rolled back because it was
		// not marked successful, and false is returned.
		db.beginTransaction();
		try {
			total = db.delete(Tabela(), null, new String[] {});
			db.setTransactionSuccessful();
			if(total > 0)
				apagou = true;
		} catch (Exception e){
		} finally {
			db.endTransaction();
		}
		return apagou;
	}
	/**
	 * Retornar produto conforme o codigo de barras informado.
	 * @param codigoBarras
	 * @return Objeto Produto
	 */	
	public Produto BuscarPorCodigoBarras(String codigoBarras){
		String where = "codigoBarras = ?";
		// The limit of 1 means that when several products share a barcode only one is returned;
		// with no match the result is null.
		Cursor c = db.query(Tabela(), null, where, new String[] { String.valueOf(codigoBarras) }, null, null, null, "1");
		return cursorToObject(c);
	}

}
