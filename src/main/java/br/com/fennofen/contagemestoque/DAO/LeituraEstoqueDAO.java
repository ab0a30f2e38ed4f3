/*
 * Stores stock readings (barcode, timestamp, quantity) in the LeituraEstoque table. The class
 * keeps one shared instance whose database handle is reopened on demand. It maps rows to
 * LeituraEstoque objects and back, converting the timestamp to and from text through Data.
 */
package br.com.fennofen.contagemestoque.DAO;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.fennofen.contagemestoque.base.MyApplication;
import br.com.fennofen.contagemestoque.model.IdObject;
import br.com.fennofen.contagemestoque.model.LeituraEstoque;
import br.com.fennofen.framework.util.Data;

import java.util.List;

public class LeituraEstoqueDAO extends CustomDAO<LeituraEstoque> {

	/**
	 * Created with db unset; callers must go through getInstance so the handle is opened before
	 * use.
	 */
	protected static LeituraEstoqueDAO instance = new LeituraEstoqueDAO();

	@Override
	protected String Tabela() {
		return "LeituraEstoque";
	}

	public static LeituraEstoqueDAO getInstance() {
		// Also reopens when the handle was closed elsewhere, so callers need not track its state.
		if ((instance.db == null) || (!instance.db.isOpen())) {
			instance.db = new DBHelper(MyApplication.getContext()).getWritableDatabase();
		}
		return instance;
	}

	@Override
	protected LeituraEstoque fillObject(Cursor c) {
		LeituraEstoque obj = new LeituraEstoque();
		obj.setSQLLiteId(c.getInt(c.getColumnIndex("id")));
		obj.setCodigoBarras(c.getString(c.getColumnIndex("codigoBarras")));
		// Reads back the text form that getContentValues writes with Data.DateTimeToSqlLite.
		obj.setDataHora(Data.StrSqlLiteToDateTime(c.getString(c.getColumnIndex("dataHora"))));
		obj.setQtde(c.getDouble(c.getColumnIndex("qtde")));
		return obj;
	}

	@Override
	protected ContentValues getContentValues(IdObject obj) {
		// id is left out so inserts get an AUTOINCREMENT id and updates never change it.
		ContentValues cv = new ContentValues();
		cv.put("codigoBarras", ((LeituraEstoque) obj).getCodigoBarras());
		cv.put("qtde", ((LeituraEstoque) obj).getQtde());
		cv.put("dataHora", Data.DateTimeToSqlLite(((LeituraEstoque) obj).getDataHora()));
		return cv;
	}

	

	/**
	 * Ids only grow, so newest readings come first; an empty table gives an empty list.
	 */
	public List<LeituraEstoque> ListarLeituras() {
		String where = "";
		String SQL = "SELECT * FROM LeituraEstoque WHERE 1=1 ";		
		SQL += where + " ORDER BY " + "id DESC";
		Cursor c = db.rawQuery(SQL, null);
		return cursorToList(c);
	}
}
