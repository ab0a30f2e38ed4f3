/*
 * Lists stored stock readings and records new ones from a barcode that is typed or read by an
 * external scanner app. The search button sends the field's code through PesquisarCodigoBarras,
 * which may ask for a quantity or warn about an unregistered product before Salvar stores the
 * reading. Salvar then either reloads the list through Pesquisar or reopens the scanner when a
 * scan loop is running. The edtDescricao field carries the barcode between these steps, and the
 * iniciouBarcodeScan flag decides whether saving continues scanning. Pesquisar loads the readings
 * in a PesquisaTask and rebinds the list adapter.
 */
package br.com.fennofen.contagemestoque.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fennofen.contagemestoque.DAO.LeituraEstoqueDAO;
import br.com.fennofen.contagemestoque.DAO.ProdutoDAO;
import br.com.fennofen.contagemestoque.R;
import br.com.fennofen.contagemestoque.base.MyBaseAdapter;
import br.com.fennofen.contagemestoque.base.actPesquisaPadrao;
import br.com.fennofen.contagemestoque.model.LeituraEstoque;
import br.com.fennofen.contagemestoque.util.Preferences;
import br.com.fennofen.contagemestoque.util.Util;
import br.com.fennofen.framework.base.MetodosBaseActivity;
import br.com.fennofen.framework.exceptions.ETryedException;
import br.com.fennofen.framework.ui.MyDoubleEditText;

import java.util.Date;
import java.util.List;

public class ActPesquisaLeituras extends actPesquisaPadrao<LeituraEstoque> 
{
	/**
	 * Request code for the store install screen; onActivityResult checks it first so that a return
	 * from the store is not read as a scan result.
	 */
	protected final static int ACAO_BAIXAR_BARCODE = 59887;

	private ImageButton btnBarcodeScan;
	/**
	 * Row position saved by ExcluirRegistro for AcaoExcluir, because the confirmation listener
	 * does not receive the row position.
	 */
	private Integer posicaoLeituraEstoque;
	private ImageButton btnPesquisar;
	
	/**
	 * Kept as a field so that Salvar can close the quantity dialog after a confirmed save.
	 */
	private Dialog dialogQtde;
	private MyDoubleEditText edtDescricaoQtdeDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		try 
		{
			setContentView(R.layout.pesquisa_leituras);
			
			MapearCampos();

			// Loads the existing readings as soon as the screen opens.
			Pesquisar();
		} 
		catch (Exception e) 
		{
			MetodosBaseActivity.ExibeExceptionAlert(this, e);
		}
	}

	@Override
	public void MapearCampos() 
	{
		super.MapearCampos();

		// The inherited new button is hidden because readings are created only from a barcode.
		btnNovo.setVisibility(View.GONE);
		
		btnPesquisar = (ImageButton) findViewById(R.id.btnPesquisar);
		btnPesquisar.setOnClickListener(this);
		
		btnBarcodeScan = (ImageButton) findViewById(R.id.btnBarcodeScan);
		btnBarcodeScan.setOnClickListener(this);		
		
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle("Selecione uma ação");

		// seta as opções do menu
		menu.add(Menu.NONE, MN_EXCLUIR, 5, getString(R.string.Excluir));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		try 
		{
			// Holds the position of the row that was long-pressed to open the menu.
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

			switch (item.getItemId()) 
			{
				case MN_EXCLUIR:
				{
					// Deletion waits for the user to confirm in the dialog.
					ExcluirRegistro(menuInfo.position);
					return true;
				}

				default:
					break;
			}

		} 
		catch (Exception e) 
		{
			ExibeExceptionAlert(e);
		}

		return false;
	}

	private void ExcluirRegistro(int position)
	{
		posicaoLeituraEstoque = position;
		Util.ShowDialog(
				this, 
				AcaoExcluir, 
				"Sim", null, "Não",
				"Sistema", "Deseja excluir este item?");		
	}
	
	DialogInterface.OnClickListener AcaoExcluir = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			try 
			{
				ListView lv = getListView();
				LeituraEstoque obj = (LeituraEstoque) lv.getItemAtPosition(posicaoLeituraEstoque);
	
				// Nothing is deleted when no item is found at the saved position.
				if(obj != null)
				{
					// Deletes by the local SQLite id, then reloads the list so the removed row
					// disappears.
					LeituraEstoqueDAO.getInstance().excluir(obj.getSQLLiteId());
	
					Pesquisar();
					
					ExibeMensagemToast("Registro excluído com sucesso!");
				}
			} 
			catch (Exception e) 
			{
				MetodosBaseActivity.ExibeExceptionAlert(ActPesquisaLeituras.this, e);
			}
		}
	};

	@Override
	public void onClick(View v) 
	{
		try 
		{
			// Any other view id goes to the base screen's click handling.
			switch (v.getId()) 
			{
				case R.id.btnPesquisar:
					PesquisarCodigoBarras();
					break;
	
				case R.id.btnBarcodeScan:
					ChamarBarcodeScan();
					break;
	
				default:
					super.onClick(v);
					break;
			}
		}
		catch (Exception e) 
		{
			ExibeExceptionAlert(e);
		}
	}

	private final int	BARCODE_SCAN	= 1;
	/**
	 * True while a scan loop is running. Salvar reopens the scanner after each save while it is
	 * set, and cancelling the scanner or the quantity dialog clears it.
	 */
	private Boolean iniciouBarcodeScan = false;	
	
	private void ChamarBarcodeScan() throws Exception 
	{
		
		// If the scanner app is not installed, the user is offered a download instead of a scan.
		if (!Util.isPackageAvailable(this, pacoteBarcodeScanner)) 
		{
			Util.ShowDialog(
					this, 
					AcaoBaixarBarcodeScanner, 
					"Sim", null, "Não", 
					"Aplicação não encontrada!",
					"Não foi possível encontrar a aplicação responsável pela leitura do código de barras, deseja baixa-la?");
		} 
		else 
		{
			iniciouBarcodeScan = true;
			
			// The explicit package limits the SCAN intent to that app. The code comes back in
			// onActivityResult under request code BARCODE_SCAN.
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			intent.setPackage(pacoteBarcodeScanner);
			intent.putExtra("SCAN_MODE", "BAR_CODE_MODE");
			startActivityForResult(intent, BARCODE_SCAN);
		}		
	}
	
	private final String pacoteBarcodeScanner = "com.google.zxing.client.android";
	public DialogInterface.OnClickListener AcaoBaixarBarcodeScanner = new DialogInterface.OnClickListener() 
	{
		public void onClick(DialogInterface dialog, int which) 
		{
			try
			{
				// Checks for a connection first, so the user gets a clear message instead of a
				// store screen that cannot load.
				if (!Util.TemConexaoInternet(ActPesquisaLeituras.this))
					throw new ETryedException("Não foi possível conectar-se com a internet, verifique sua conexão!");
	
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The market URI opens the store page for the scanner package.
				intent.setData(Uri.parse("market://details?id=" + pacoteBarcodeScanner));
				startActivityForResult(intent, ACAO_BAIXAR_BARCODE);
			}
			catch (Exception e)
			{
				MetodosBaseActivity.ExibeExceptionAlert(ActPesquisaLeituras.this, e);
			}
		};
	};	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		if (requestCode == ACAO_BAIXAR_BARCODE) 
		{
			// After returning from the store, a scan starts only if the app is now installed.
			if (Util.isPackageAvailable(this, pacoteBarcodeScanner)) 
				btnBarcodeScan.performClick();
		}		
		else if (resultCode == RESULT_OK) 
		{
			String codigoBarras = intent.getStringExtra("SCAN_RESULT");

			// The scanned code goes into the same field and through the same button as a typed
			// code, so both follow one path.
			edtDescricao.setText(codigoBarras);
			btnPesquisar.performClick();
		} 
		else if (resultCode == RESULT_CANCELED) 
		{
			// Cancelling the scanner ends the loop and refreshes the list.
			iniciouBarcodeScan = false;
			Pesquisar();
		}
	}

	
	/**
	 * Picks one of three paths. If the quantity preference is on, the quantity dialog opens, even
	 * when the not-found preference is also on; in that case the product check happens after the
	 * quantity is confirmed. If only the not-found preference is on and no product has this
	 * barcode, a warning appears. Otherwise the reading is saved with the default quantity.
	 */
	private void PesquisarCodigoBarras() throws ETryedException, Exception
	{
		if(Util.isEmpty(edtDescricao.getText().toString()))
			throw new ETryedException("O campo deve ser preenchido!");
		if(Preferences.getPreferenceAsBoolean(Preferences.Config.solicitaQtde, false))
			DialogQtde();
		else if(Preferences.getPreferenceAsBoolean(Preferences.Config.exibirInformacaoDeProdutoNaoEncontrado, false))
		{
			if(ProdutoDAO.getInstance().BuscarPorCodigoBarras(edtDescricao.getText().toString()) == null)
				DialogProdutoNaoEncontrado(ActPesquisaLeituras.this, null);
	 		else
	 			Salvar(null);
		}
		else
			Salvar(null);
	}
	
	private void DialogQtde() 
	{
		// A new dialog is built on each call, and the field is pointed at the newest one.
		dialogQtde = new Dialog(this);
		
		dialogQtde.setTitle("Informe uma quantidade!");
		dialogQtde.setContentView(R.layout.my_dialog);

		Button Confirmar = (Button) dialogQtde.findViewById(R.id.btnConfirmar);
		Button Cancelar = (Button) dialogQtde.findViewById(R.id.btnCancelar);
		edtDescricaoQtdeDialog = (MyDoubleEditText) dialogQtde.findViewById(R.id.edtDescricaoDialog);
		
		edtDescricaoQtdeDialog.setRequired(true);
		edtDescricaoQtdeDialog.setHint(getString(R.string.Quantidade));

		Cancelar.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				dialogQtde.dismiss();
				// Cancelling ends a scan session the same way the scanner's own cancel does.
				iniciouBarcodeScan = false;
				Pesquisar();
			}
		});
		Confirmar.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try 
				{
					// An empty quantity is rejected before any reading is built.
					if(edtDescricaoQtdeDialog.isEmpty())
						throw new ETryedException("Você deve informar uma quantidade!");
					
					// The reading is built here with the entered quantity, so Salvar does not fall
					// back to a quantity of 1.
					LeituraEstoque itemLeitura = new LeituraEstoque();
					itemLeitura.setCodigoBarras(edtDescricao.getText().toString());
					itemLeitura.setQtde(edtDescricaoQtdeDialog.getValue());
					
					if(Preferences.getPreferenceAsBoolean(Preferences.Config.exibirInformacaoDeProdutoNaoEncontrado, false))
					{
						if(ProdutoDAO.getInstance().BuscarPorCodigoBarras(edtDescricao.getText().toString()) == null)
							DialogProdutoNaoEncontrado(ActPesquisaLeituras.this, itemLeitura);
				 		else
				 			Salvar(itemLeitura);
					}
					else
						Salvar(itemLeitura);
				} 
				catch (ETryedException e) 
				{
					MetodosBaseActivity.ExibeExceptionAlert(ActPesquisaLeituras.this, e);
				} 
				catch (Exception e) 
				{
					MetodosBaseActivity.ExibeExceptionAlert(ActPesquisaLeituras.this, e);
				}
			}
		});
		dialogQtde.show();
		edtDescricaoQtdeDialog.requestFocus();
	}
	
	public void DialogProdutoNaoEncontrado(final Context ctx,  final LeituraEstoque item) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

		builder.setTitle("Sistema");
		// The dialog cannot be dismissed, and its only button saves, so the warning informs the
		// user but never blocks the save.
		builder.setMessage("Ops..só estou te avisando que este produto não está cadastrado")
				.setCancelable(false);

		DialogInterface.OnClickListener positiveButtonAction = new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				try 
				{
					// The item is null when no quantity was asked, and Salvar then builds the
					// default reading.
					Salvar(item);
				} 
				catch (Exception e) 
				{
					MetodosBaseActivity.ExibeExceptionAlert(ctx, e);
				}
			}
		};
		
		builder.setPositiveButton("Ok", positiveButtonAction);
		

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void Salvar(LeituraEstoque itemLeitura) throws Exception
	{
		// A null argument means no quantity was asked. For example, code "789" typed and confirmed
		// is stored with quantity 1.0.
		if(itemLeitura == null)
		{
			itemLeitura = new LeituraEstoque();
			itemLeitura.setCodigoBarras(edtDescricao.getText().toString());
			itemLeitura.setQtde(1.0);
		}
		// The timestamp is set at save time, after any dialogs, so it records when the reading was
		// stored.
		itemLeitura.setDataHora(new Date());
		LeituraEstoqueDAO.getInstance().salvar(itemLeitura);

		if(dialogQtde != null)
			dialogQtde.dismiss();
		
		// Clears and refocuses the field so the next code can be entered right away.
		edtDescricao.setText("");
		edtDescricao.requestFocus();
		MetodosBaseActivity.ExibeMensagemToast(this, "Registro inserido com sucesso!");

		// While a scan loop is running, the scanner is reopened instead of refreshing the list.
		// The list is refreshed when the loop is cancelled.
		if (!iniciouBarcodeScan)
			Pesquisar();
		else
			btnBarcodeScan.performClick();
	}
	
	@Override
	protected String getTituloTela() 
	{
		return getString(R.string.LeituraEstoque);
	}

	@Override
	protected void Pesquisar() 
	{
		try 
		{
			// The empty-string argument is not read by doInBackground.
			new PesquisaTask().execute("");
		} 
		catch (Exception e) 
		{
			ExibeExceptionAlert(e);
		}
	}

	// ASYNCTASK
	class PesquisaTask extends AsyncTask<String, Void, List<LeituraEstoque>> 
	{
		@Override
		protected void onPreExecute() 
		{
			OnPesquisaPreExecute();
		}

		@Override
		protected void onPostExecute(List<LeituraEstoque> Result) 
		{
			OnPesquisaPostExecute();

			// Binds the adapter to the lista field, the same list that doInBackground filled and
			// returned.
			setListAdapter(new LeituraEstoqueAdapter(ActPesquisaLeituras.this, lista));
		}

		@Override
		protected List<LeituraEstoque> doInBackground(String... params) 
		{
			try 
			{
				// Runs off the UI thread and stores the result in the shared lista field.
				lista = LeituraEstoqueDAO.getInstance().ListarLeituras();
			}
			catch (Exception e) 
			{
				MetodosBaseActivity.ExibeExceptionAlert(ActPesquisaLeituras.this, e);
			}
			return lista;
		}
	}

	// ADAPTADOR
	class LeituraEstoqueAdapter extends MyBaseAdapter<LeituraEstoque> 
	{
		public LeituraEstoqueAdapter(Context context, List<LeituraEstoque> list) 
		{
			super(context, list);
		}

		protected int SetViewResource() 
		{
			return R.layout.row_leituras;
		}

		/**
		 * Fills one row, using the view and obj that the base adapter has set for the current
		 * position.
		 */
		protected void MontarViewRegistro() 
		{
			try 
			{
				TextView tvCodigo = (TextView) view.findViewById(R.id.tvCodigoBarras);
				if (tvCodigo != null) 
					tvCodigo.setText(obj.getCodigoBarras().toString());
				
				TextView tvDescricao = (TextView) view.findViewById(R.id.tvDescricao);
				// The description is set only when a product is linked and its description is
				// non-empty. Otherwise the row keeps the layout's default visibility for this
				// text.
				if (tvDescricao != null && obj.getProduto() != null && !Util.isEmpty(obj.getProduto().getDescricao()))
				{
					tvDescricao.setText(obj.getProduto().getDescricao());
					tvDescricao.setVisibility(View.VISIBLE);
				}
				
				TextView tvQtde = (TextView) view.findViewById(R.id.tvQtde);
				if (tvQtde != null) 
					tvQtde.setText("Qtde: " + Util.AjustarCasaDecimal(String.valueOf(obj.getQtde())));
					
			} 
			catch (Exception e) 
			{
				ActPesquisaLeituras.this.ExibeExceptionAlert(e);
			}
		}

	}
}
