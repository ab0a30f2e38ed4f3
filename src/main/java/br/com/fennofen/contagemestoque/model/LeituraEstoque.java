/*
 * A stock reading made of a barcode, a timestamp and a quantity. getProduto looks the Produto up
 * by barcode through ProdutoDAO on first use and caches it. The export getters split dataHora into
 * separate date and time strings via Data.FormatDate.
 */
package br.com.fennofen.contagemestoque.model;

import br.com.fennofen.contagemestoque.DAO.ProdutoDAO;
import br.com.fennofen.framework.util.Data;

import java.util.Date;

public class LeituraEstoque extends IdObject {

	private static final long serialVersionUID = 1L;
	
	private Produto produto;
	private String codigoBarras;
	private Date dataHora;
	private Double qtde;
	
	//--------------------------------------------------------------------------------
	public Produto getProduto() {
		// Set codigoBarras first, because a cached product is kept even if the barcode changes
		// later. A null result is not cached, so the lookup repeats on the next call.
		if (produto == null)
			produto = ProdutoDAO.getInstance().BuscarPorCodigoBarras(codigoBarras);
		
		return produto;
	}

	public Double getQtde() {
		return qtde;
	}

	public void setQtde(Double qtde) {
		this.qtde = qtde;
	}

	public String getCodigoBarras() {
		return codigoBarras;
	}
	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}
	public Date getDataHora() {
		return dataHora;
	}
	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}
	//--------------------------------------------------------------------------------
	
	
	
	//--------------------------------------------------------------------------------
	public String getDataExportacaoArquivo(){
		// Gives a two-digit day and month and a four-digit year, separated by slashes.
		return Data.FormatDate("dd/MM/yyyy", getDataHora());
	}
	public String getTimeExportacaoArquivo(){
		// FormatDate follows android.text.format.DateFormat, where kk is hour 00–23, so 00:15 prints as 00:15:00.
		return Data.FormatDate("kk:mm:ss", getDataHora());
	}
	//--------------------------------------------------------------------------------
	
	
}
