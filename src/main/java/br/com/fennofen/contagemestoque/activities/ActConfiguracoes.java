/*
 * Settings screen with two yes/no options and a button that erases the stored stock readings.
 * onCreate inflates the layout, then MapearCampos finds the views and attaches listeners, then
 * CarregaPreferencias copies the saved values into the checkboxes; the views must be found before
 * their state is set. A click on either checkbox saves both values, and the clear button asks for
 * confirmation before deleting the LeituraEstoque rows. Exceptions from setup and from clicks are
 * shown in an alert.
 */
package br.com.fennofen.contagemestoque.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import br.com.fennofen.contagemestoque.DAO.LeituraEstoqueDAO;
import br.com.fennofen.contagemestoque.R;
import br.com.fennofen.contagemestoque.util.Preferences;
import br.com.fennofen.contagemestoque.util.Util;
import br.com.fennofen.framework.base.MetodosBaseActivity;
import br.com.fennofen.framework.ui.MyButton;

public class ActConfiguracoes extends Activity implements View.OnClickListener {

	private MyButton btnNovo;
	private MyButton btnFechar;
	private Button btnLimparBase;
	private CheckBox ckbPerguntarQtde;
	private CheckBox ckbExibirInformacaoDeProdutoNaoEncontrado;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
			setContentView(R.layout.tela_configuracaoes);
			MapearCampos();
			CarregaPreferencias();
		} catch (Exception e) {
			MetodosBaseActivity.ExibeExceptionAlert(this, e);
		} 
    }

    /**
     * A preference that was never saved reads as false, so both boxes start unchecked on first
     * use.
     */
    private void CarregaPreferencias() {
		// Solicitar Quantidade
    	ckbPerguntarQtde.setChecked(Preferences.getPreferenceAsBoolean(Preferences.Config.solicitaQtde, false));
    	
    	// Exibir Informacao De Produto Nao Encontrado
    	ckbExibirInformacaoDeProdutoNaoEncontrado.setChecked(
    			Preferences.getPreferenceAsBoolean(Preferences.Config.exibirInformacaoDeProdutoNaoEncontrado, false));
		
	}

	private void MapearCampos() throws Exception {
		// btnNovo is looked up only to hide it; it gets no listener.
		btnNovo = (MyButton) findViewById(R.id.btnNovo);
        btnNovo.setVisibility(View.GONE);
        
        btnFechar = (MyButton) findViewById(R.id.btnFechar);
        btnFechar.setOnClickListener(this);
        
        btnLimparBase = (Button) findViewById(R.id.btnLimparBase);
        btnLimparBase.setOnClickListener(this);
        
        ckbPerguntarQtde = (CheckBox) findViewById(R.id.ckbPerguntarQtde);
        ckbPerguntarQtde.setOnClickListener(this);
        
        ckbExibirInformacaoDeProdutoNaoEncontrado = (CheckBox) findViewById(R.id.ckbExibirInformacaoDeProdutoNaoEncontrado);
        ckbExibirInformacaoDeProdutoNaoEncontrado.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btnFechar:
				finish();
				break;
			// Both checkboxes go to the same save, which writes both values, so clicking one also
			// re-saves the other's current state.
			case R.id.ckbPerguntarQtde:
				SalvaPreferencia();
				break;
			case R.id.ckbExibirInformacaoDeProdutoNaoEncontrado:
				SalvaPreferencia();
				break;					
			case R.id.btnLimparBase:
				SolicitaLimparBD();
				break;					
			default:
				break;
			} 
		} catch (Exception e) {
			MetodosBaseActivity.ExibeExceptionAlert(this, e);
		}
	}

	private void SalvaPreferencia() {
		Preferences.SavePreference(Preferences.Config.solicitaQtde, ckbPerguntarQtde.isChecked());
		Preferences.SavePreference(Preferences.Config.exibirInformacaoDeProdutoNaoEncontrado, ckbExibirInformacaoDeProdutoNaoEncontrado.isChecked());
	}

	/**
	 * Runs only from the "Sim" button of the dialog built in SolicitaLimparBD; the success toast
	 * follows the delete without checking a result.
	 */
	private DialogInterface.OnClickListener btnLimparDados = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			LeituraEstoqueDAO.getInstance().RemoveRegistrosTabela("LeituraEstoque");
			MetodosBaseActivity.ExibeMensagemToast(ActConfiguracoes.this, "Registros excluídos com sucesso!");		
		}
	};
	
	private void SolicitaLimparBD() throws Exception {
		// The "Não" button gets a null listener, so declining runs no code here.
		Util.ShowDialog(this, btnLimparDados, "Sim", null, "Não", "Limpar base de dados", "As leituras cadastradas podem não ter sido exportadas.\nDeseja limpar os registros?");
	}
    
}
