/*
 * Holds the table and column names used for the product and stock-reading tables, plus the
 * user-facing messages of the product import.
 */
package br.com.fennofen.contagemestoque.util;

public class Consts {

	
	//CONSTANTES DAS TABELAS DO BANCO ---------------------------------------------------
	public static final String SQLLITE_ID = "id";
	
	public static final String TBL_PRODUTO = "Produto";
	public static final String CODIGO = "codigo";
	public static final String DESCRICAO = "descricao";

	/**
	 * The LeituraEstoque columns match the fields of the LeituraEstoque model: codigoBarras,
	 * dataHora and qtde, alongside the shared id column.
	 */
	public static final String TBL_LEITURA_ESTOQUE = "LeituraEstoque";
	public static final String CODIGO_BARRAS = "codigoBarras";
	public static final String DATA_HORA = "dataHora";
	public static final String QTDE = "qtde";

	
	//MENSAGENS ---------------------------------------------------------------------------
	public static final String MENSAGEM_TERMINO_IMPORTACAO = "Pronto, terminei de importar os produtos.";
	public static final String MENSAGEM_ARQUIVO_NAO_ENCONTRADO = "Ops, não consegui encontrar o arquivo escolhido.";
	/**
	 * This message also shows the user the accepted layout: one product per line, code then
	 * description, each followed by a semicolon.
	 */
	public static final String MENSAGEM_ERRO_IMPORTACAO = "Ops, não estou conseguindo importar os produtos"
														+"\n\nO arquivo deve conter registros de produtos separados por quebra de linha."
														+"\n\nExemplo: Código/Descrição:"
														+"\n\n0045;MONITOR LCD 20 POLEGADAS;"
														+"\n\n0078;TABLET ANDROID 7 POLEGADAS;";
	
}
