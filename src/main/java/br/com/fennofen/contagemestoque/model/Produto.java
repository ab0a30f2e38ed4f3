/*
 * Holds a product's barcode and description as plain mutable fields on top of IdObject; the tests
 * save it through ProdutoDAO and look it up again by barcode.
 */
package br.com.fennofen.contagemestoque.model;

public class Produto extends IdObject {

	private static final long serialVersionUID = 1L;
	
	private String codigoBarras;
	private String descricao;
	
	//--------------------------------------------------------------------------------
	public String getCodigoBarras() {
		return codigoBarras;
	}
	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	//--------------------------------------------------------------------------------
}
