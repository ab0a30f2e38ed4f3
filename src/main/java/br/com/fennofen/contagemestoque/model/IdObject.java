/*
 * Serializable base for model objects holding two nullable Integer ids, SQLLiteid and
 * idRetaguarda, each left null until set through its plain accessor.
 */
package br.com.fennofen.contagemestoque.model;

import java.io.Serializable;

public class IdObject implements Serializable{

	/**
	 * Kept fixed so that serialized instances stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;
	
	//--------------------------------------------------------------------------------
	protected Integer SQLLiteid;
	protected Integer idRetaguarda;

	public Integer getSQLLiteId() {
		return SQLLiteid;
	}
	public void setSQLLiteId(Integer SQLLiteid) {
		this.SQLLiteid = SQLLiteid;
	}
	public Integer getIdRetaguarda() {
		return idRetaguarda;
	}
	public void setIdRetaguarda(Integer idRetaguarda) {
		this.idRetaguarda = idRetaguarda;
	}
	//--------------------------------------------------------------------------------
}
