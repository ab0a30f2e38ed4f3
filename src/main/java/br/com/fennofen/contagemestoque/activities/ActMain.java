/*
 * Main menu: it opens the reading search and settings screens, imports products from a
 * semicolon-separated text file, exports stock readings to CSV and XLS files, and exits the app.
 * An import starts in IniciaProcessoDeImportacao. If products already exist, a dialog sets
 * importacaoCompleta to erase or keep them, and then the file picker opens. The picker's result
 * comes back through onActivityResult to ImportarRegistros. An export goes through
 * SolicitaExportacao, which checks that readings exist, then ExportarDados, which writes both
 * files and then offers to delete the exported readings. Failures are reported with alerts or
 * toasts.
 */
package br.com.fennofen.contagemestoque.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.com.fennofen.contagemestoque.DAO.LeituraEstoqueDAO;
import br.com.fennofen.contagemestoque.DAO.ProdutoDAO;
import br.com.fennofen.contagemestoque.R;
import br.com.fennofen.contagemestoque.model.LeituraEstoque;
import br.com.fennofen.contagemestoque.model.Produto;
import br.com.fennofen.contagemestoque.util.Util;
import br.com.fennofen.framework.base.MetodosBaseActivity;
import br.com.fennofen.framework.exceptions.ETryedException;
import br.com.fennofen.framework.util.Data;
import br.com.fennofen.framework.util.InfoAparelho;

import com.lamerman.FileDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ActMain extends Activity implements View.OnClickListener {
	
	private Button btnLeitura;
	private Button btnImportarRegistros;
	private Button btnExportar;
	private Button btnConfiguracoes;
	private Button btnSair;
	
	/**
	 * Request codes for startActivityForResult; only IMPORTAR_REGISTROS is handled in
	 * onActivityResult, so results from the other two screens are ignored.
	 */
	private final int TELA_CONFIGURACOES = 1,
					  TELA_PESQUISA_LEITURAS = 2,
					  IMPORTAR_REGISTROS = 3;

	/**
	 * When true, ImportarRegistros skips the barcode lookup for each row. It starts true, so an
	 * import into an empty table, which shows no dialog, does not look up barcodes.
	 */
	private boolean importacaoCompleta = true;
				
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    try {
	    	setContentView(R.layout.main);
	    	MapearCampos();
		} catch (Exception e) {
			MetodosBaseActivity.ExibeExceptionAlert(this, e);
		} 
	}
	
	private void MapearCampos() throws Exception {
		btnLeitura = (Button)findViewById(R.id.btnLeitura);
    	btnLeitura.setOnClickListener(this);
		
    	btnImportarRegistros = (Button) findViewById(R.id.btnImportarRegistros);
    	btnImportarRegistros.setOnClickListener(this);
    	
    	btnExportar = (Button)findViewById(R.id.btnExportar);
    	btnExportar.setOnClickListener(this);
    	
    	btnConfiguracoes = (Button)findViewById(R.id.btnConfiguracoes);
    	btnConfiguracoes.setOnClickListener(this);
    	
    	btnSair = (Button)findViewById(R.id.btnSair);
    	btnSair.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btnLeitura:
				AbrirTelaPesquisaLeitura();
				break;
			case R.id.btnConfiguracoes:
				AbrirTelaConfiguracoes();
				break;
			case R.id.btnImportarRegistros:
				IniciaProcessoDeImportacao();
				break;
			case R.id.btnExportar:
				SolicitaExportacao();
				break;
			case R.id.btnSair:
				ExibeDialogSair();
				break;
			default:
				break;
			}
		} catch (ETryedException e) {
			MetodosBaseActivity.ExibeExceptionAlert(this, e);
		} catch (Exception e) {
			MetodosBaseActivity.ExibeExceptionAlert(this, e);
		}
	}

	private void AbrirTelaConfiguracoes() throws Exception {
		Intent i = new Intent(ActMain.this, ActConfiguracoes.class);
		startActivityForResult(i, TELA_CONFIGURACOES);		
	}	

	private void AbrirTelaPesquisaLeitura()  throws Exception{
		Intent i = new Intent(ActMain.this, ActPesquisaLeituras.class);
		startActivityForResult(i, TELA_PESQUISA_LEITURAS);	
	}

	private DialogInterface.OnClickListener AcaoSair = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
        	// finish closes this screen and System.exit(0) then ends the whole process.
        	ActMain.this.finish();
        	System.exit(0);
        }
    };
    
    private void ExibeDialogSair(){
    	Util.ShowDialog(this, AcaoSair, "Sim", null, "Não", "Sistema", "Deseja sair do sistema?");
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case IMPORTAR_REGISTROS:
			// A cancelled picker returns a result other than RESULT_OK, so no import runs.
			if (resultCode == Activity.RESULT_OK) {
				try {
					ImportarRegistros(data);
 				} catch (Exception e) {
 					MetodosBaseActivity.ExibeExceptionAlert(this, e);
					} 
				}
			break;
		}
	}

	private DialogInterface.OnClickListener AcaoExportarDados = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		    try {
		    	ExportarDados();
			} catch (Exception e) {
				MetodosBaseActivity.ExibeExceptionAlert(ActMain.this, e);
			}
		}
	};
	
	private void SolicitaExportacao() throws ETryedException, Exception{
		// Readings are loaded here only to test for emptiness, and ExportarDados queries them
		// again after confirmation. An empty list throws, so onClick shows the message as an
		// alert.
		List<LeituraEstoque> registros = LeituraEstoqueDAO.getInstance().ListarLeituras();
		
		if(registros.size() > 0){
			Util.ShowDialog(this, AcaoExportarDados, "Sim", null, "Não", "Sistema", "Deseja exportar os registros?");
		} else {
			throw new ETryedException("Nenhum registro encontrado!");
		}
	}	
	
	private DialogInterface.OnClickListener AcaoManterRegistros = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Keep mode: ImportarRegistros will look up each barcode and reuse the existing
			// product, with its description replaced, instead of a new object.
			importacaoCompleta = false;
			AbrirTelaParaSelecionarArquivo();
		}
	};
	
	private DialogInterface.OnClickListener AcaoApagarProdutos = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// On failure the picker is not opened and importacaoCompleta keeps its previous
			// value.
			if (!ProdutoDAO.getInstance().LimparTodosRegistros()) {
				MetodosBaseActivity.ExibeMensagemToast(ActMain.this, "Erro: Não foi possível limpar os registros!");
			} else {
				importacaoCompleta = true;
				MetodosBaseActivity.ExibeMensagemToast(ActMain.this, "Registros excluídos com sucesso!");
				AbrirTelaParaSelecionarArquivo();
			}
		}
	}; 
	
	private void SugereModeloDeSincronizacao() {
		String mensagem = ("Identifiquei que já existem produtos importados na base de dados.\nDeseja apagar esses produtos antes de fazer a nova importação?");
		Util.ShowDialog(this, AcaoApagarProdutos, "Apagar Produtos", AcaoManterRegistros, "Manter Produtos", "Sistema", mensagem);
	}
	
	/**
	 * Opens FileDialog at the storage root, allows files only and filters to .txt. No storage
	 * raises ETryedException, and a missing picker activity raises ActivityNotFoundException; both
	 * are handled here, so callers never see them.
	 */
	private void AbrirTelaParaSelecionarArquivo() {
		try {
			if(InfoAparelho.temCartaoDeMemoria()){
				Intent intent = new Intent(ActMain.this, FileDialog.class);
				intent.putExtra("START_PATH", InfoAparelho.getSdAbsolutePath());
				intent.putExtra("CAN_SELECT_DIR", false);
				intent.putExtra("FORMAT_FILTER", new String[] { "txt" } );
				startActivityForResult(intent, IMPORTAR_REGISTROS);
			} else {
				throw new ETryedException("Não foi possível encontrar algum meio de armazenamento disponível, não será possivel realizar a importação!");
			}
		} catch (ActivityNotFoundException e) {
			MetodosBaseActivity.ExibeMensagemAlert(this, "Não foi possível encontrar o Gerenciador de Arquivos, favor instalar.");
		} catch (ETryedException e) {
			MetodosBaseActivity.ExibeExceptionAlert(ActMain.this, e);
		}
	}
	
	/**
	 * The file is read twice: the first pass counts lines, and the second parses them. Each
	 * product is passed to the DAO with that total and with the running count of rows read.
	 */
	private void ImportarRegistros(Intent data) {
		String caminhoArquivo = null;
		LineNumberReader leitor = null;
		int qtdeRegistrosImportados = 0;
		int CODIGO = 0,
			DESCRICAO = 1;

		try {
			int qtdeLinhas = 0;
			caminhoArquivo = data.getStringExtra("RESULT_PATH");

			LineNumberReader contaLinhas = new LineNumberReader(new FileReader(caminhoArquivo));
			// leitor points at the counting reader first, so the finally block closes it if
			// counting throws.
			leitor = contaLinhas;

			while(contaLinhas.readLine() != null){
				qtdeLinhas++;
			}
			
			contaLinhas.close();
			
			leitor = new LineNumberReader(new FileReader(caminhoArquivo));
			ProdutoDAO dao = ProdutoDAO.getInstance();
			
			String linha;
			while ((linha = leitor.readLine()) != null) {

				// A trailing ';' is turned into a space and the line is trimmed, e.g.
				// "0045;MONITOR LCD 20 POLEGADAS;" becomes "0045;MONITOR LCD 20 POLEGADAS".
				if (linha.endsWith(";")) {
					StringBuffer sb = new StringBuffer(linha);
					sb.setCharAt(sb.length()-1, ' ');
					linha = sb.toString().trim();
				} 

				// A line with no ';' (a blank line, for example) yields one element. Reading
				// DESCRICAO then throws, the loop stops, and the format-help alert is shown. Batches
				// of 500 already written are not undone; the rows after them are not written.
				String[] valores = linha.split(";");
				Produto produto = new Produto();
				produto.setCodigoBarras(valores[CODIGO]);
				produto.setDescricao(valores[DESCRICAO]);
				
				// Incremented before the DAO call, so the first product is passed with 1 and the
				// last with qtdeLinhas.
				qtdeRegistrosImportados++;

				if(!importacaoCompleta){
					 Produto p = dao.BuscarPorCodigoBarras(produto.getCodigoBarras());

					 if(p != null){
						 // Atualiza Descricao 
						 p.setDescricao(produto.getDescricao());
						 produto = p;
					 }
				}
				
				dao.adicionarNaListaParaImportacao(produto, qtdeLinhas, qtdeRegistrosImportados);
			}
		
			MetodosBaseActivity.ExibeMensagemToast(this, "Pronto, terminei de importar os produtos.");
		} catch (FileNotFoundException fe) {
			MetodosBaseActivity.ExibeMensagemAlert(this, "Ops, não consegui encontrar o arquivo escolhido.");
		} catch (Exception e) {
			MetodosBaseActivity.ExibeMensagemAlert(this, "Ops, não estou conseguindo importar os produtos\n" +
					"\nO arquivo deve conter registros de produtos separados por quebra de linha." +
					"\n\nExemplo: Código/Descrição:\n\n0045;MONITOR LCD 20 POLEGADAS;\n\n0078;TABLET ANDROID 7 POLEGADAS;");

		} finally {
			try {
				if (leitor != null) {
					leitor.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Files go under the storage root in XGIT/ContagemEstoque, which is created if missing. The
	 * CSV and XLS files share one timestamped base name and differ only in extension.
	 */
	private void ExportarDados() throws ETryedException, Exception {
		List<LeituraEstoque> registros = LeituraEstoqueDAO.getInstance().ListarLeituras();
		String caminho = Util.getSdAbsolutePath() + "/XGIT/ContagemEstoque/";	
		File caminhoArquivo = new File(caminho);
		
		if (!caminhoArquivo.exists()) {
			if (!caminhoArquivo.mkdirs()) {
				throw new ETryedException("Falha ao criar o caminho de armazenamento!");
			}
		}
        
		String dataAtual	= Data.FormatDate("yyyy-MM-dd-kk-mm-ss", Data.Agora());
		String nomeArquivo 	= "Leitura-" + dataAtual ;
		
		CriarArquivoCSV(caminho, nomeArquivo, registros);
		
		CriarArquivoXLS(caminho, nomeArquivo, registros);
		
		String mensagem = "Arquivo " + caminho + nomeArquivo + " gerado com sucesso!\n\nDeseja apagar os registros exportados?";
	
		// Deleting is offered only after both files are written; a failure in either one throws
		// before this line.
		SolicitaLimparBD(mensagem);
	}

	/**
	 * Writes one line per reading as date;time;barcode;quantity; with a trailing ';' and CRLF, and
	 * no header row. The quantity goes through Util.AjustarCasaDecimal as a string.
	 */
	private void CriarArquivoCSV(String caminho, String nomeArquivo, List<LeituraEstoque> registros)
			throws IOException {
		
		String arquivoCSV = nomeArquivo  + ".csv";
		FileWriter impressoraCSV = new FileWriter(caminho + arquivoCSV); 

        try {
        for (LeituraEstoque registroLeitura : registros) {
        	impressoraCSV.write(registroLeitura.getDataExportacaoArquivo() + 
        					";" + 
        					registroLeitura.getTimeExportacaoArquivo() + 
        					";" +
        					registroLeitura.getCodigoBarras() + 
        					";" +
        					Util.AjustarCasaDecimal(String.valueOf(registroLeitura.getQtde())) + 
        					";" +
        					"\r\n");
		}
        } finally {
        	// Closing in finally releases the writer even when a write fails partway.
        	impressoraCSV.close();  
        }
	}
	
	/**
	 * Row 0 holds the headers, so readings start at row 1. The columns follow the same order as
	 * the CSV file.
	 */
	private void CriarArquivoXLS(String caminho, String nomeArquivo, List<LeituraEstoque> registros)
			throws IOException, WriteException, ETryedException {
		
		int linha = 1;
		String arquivoXLS = nomeArquivo + ".xls";
		
		File impressoraXLS = new File(caminho + arquivoXLS);
		WritableWorkbook wb = Workbook.createWorkbook(impressoraXLS);
        
		wb.createSheet("Leituras XGIT", 0);
        // The sheet just created at index 0 is fetched back to add cells to it.
        WritableSheet plan = wb.getSheet(0);
        
        try {
        	//create labels
        	Label dataExportacaoHeader = new Label(0, 0, "Data Exportação");
        	Label horaExportacaoHeader = new Label(1, 0, "Hora Exportação");
        	Label codigoBarrasHeader = new Label(2, 0, "Código de Barras");
        	Label qtdeHeader = new Label(3, 0, "Quantidade");
        	
        	//add to sheet
        	plan.addCell(dataExportacaoHeader);
        	plan.addCell(horaExportacaoHeader);
        	plan.addCell(codigoBarrasHeader);
        	plan.addCell(qtdeHeader);
        	
        	for (LeituraEstoque registroLeitura : registros) {
        		Label dataExportacao 	= new Label(0, linha, registroLeitura.getDataExportacaoArquivo());
        		Label horaExportacao 	= new Label(1, linha, registroLeitura.getTimeExportacaoArquivo());
        		Label codigoBarras 		= new Label(2, linha, registroLeitura.getCodigoBarras());
        		Label qtde 				= new Label(3, linha, Util.AjustarCasaDecimal(String.valueOf(registroLeitura.getQtde())));
        		
        		plan.addCell(dataExportacao);
            	plan.addCell(horaExportacao);
            	plan.addCell(codigoBarras);
            	plan.addCell(qtde);
            	
            	linha++;
			}
        	
            // The workbook is written once, after all cells are added. close in finally runs on
            // failure too.
            wb.write();
            
        } catch (Exception e) {
        	// The export stops here, so neither success nor deleting the readings is offered.
        	throw new ETryedException("Falha ao gerar o arquivo em XLS!");	
        } finally {
        	wb.close();
        }
	}
	
	private void IniciaProcessoDeImportacao() throws Exception, ETryedException {
		// Any existing product triggers the erase-or-keep dialog. With an empty table the picker
		// opens directly, and importacaoCompleta keeps whatever value an earlier choice left in
		// it.
		if(ProdutoDAO.getInstance().ObterQuantidadeDeRegistros() >= 1){
			SugereModeloDeSincronizacao();
		} else {
			AbrirTelaParaSelecionarArquivo();
		}
	}
	
	/**
	 * Positive action of the dialog shown after a successful export; a failed delete is shown as
	 * an alert instead of the toast.
	 */
	private DialogInterface.OnClickListener btnLimparBase = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				LeituraEstoqueDAO.getInstance().RemoveRegistrosTabela("LeituraEstoque");
				MetodosBaseActivity.ExibeMensagemToast(ActMain.this, "Registros excluídos com sucesso!");
			} catch (Exception e) {
				MetodosBaseActivity.ExibeExceptionAlert(ActMain.this, e);		
			}		
		}
	};
	
	private void SolicitaLimparBD(String mensagem) {
		Util.ShowDialog(this, btnLimparBase, "Sim", null, "Não", "Sistema", mensagem);
	}
	
}
