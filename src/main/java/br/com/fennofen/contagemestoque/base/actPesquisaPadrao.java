/*
 * Shared base for search screens that list items of type T. A subclass calls MapearCampos once its
 * layout is set and fills lista in Pesquisar. It brackets that work with OnPesquisaPreExecute and
 * OnPesquisaPostExecute, which drive the progress bar and the total label. The close button
 * finishes the screen.
 */
package br.com.fennofen.contagemestoque.base;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.fennofen.contagemestoque.R;
import br.com.fennofen.framework.ui.MyButton;

import java.util.List;

//<T> -> é o tipo da lista da classe, por exemplo <Cliente>
public abstract class actPesquisaPadrao<T> extends MyListActivity implements View.OnClickListener {

	protected MyButton btnNovo; //protected para ficarem acessíveis nas classes filhas
	protected MyButton btnFechar;
	public EditText edtDescricao;
	public TextView tvTotalRegistros;
	public ProgressBar pbProcessando;
	protected List<T> lista;
	/**
	 * When set, this value is shown instead of lista.size(): contador 250 with 50 loaded items
	 * prints 250.
	 */
	protected Integer contador;
	
	protected final int MN_NOVO = 37;
	protected final int MN_EDICAO = 47;
	protected final int MN_EXCLUIR = 57; 

	
	abstract protected void Pesquisar();
	
	protected void OnPesquisaPreExecute(){
		pbProcessando.setVisibility(View.VISIBLE);
		tvTotalRegistros.setText(R.string.AguardePesquisa);
	}

	protected void OnPesquisaPostExecute(){
	 	// While lista is still null, the label keeps the waiting message and only the progress bar
	 	// is hidden.
	 	if(lista!=null){
			if(lista.isEmpty()){
				tvTotalRegistros.setText(R.string.NenhumRegistroEncontrado);
			}else{
				if(contador==null){
					tvTotalRegistros.setText("Total de registros: " + lista.size());
				}else{
					tvTotalRegistros.setText("Total de registros: " + contador);
				}				
			}
	 	}
		pbProcessando.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Must run after setContentView, because findViewById returns null before then and the
	 * listener calls would throw. It must also run before the search hooks, which use the label
	 * and the progress bar.
	 */
	protected void MapearCampos(){
		btnNovo = (MyButton) findViewById(R.id.btnNovo);
		btnNovo.setOnClickListener(this);
		btnNovo.setVisibility(View.GONE);
		
		btnFechar = (MyButton) findViewById(R.id.btnFechar);
		btnFechar.setOnClickListener(this);
		
		edtDescricao =(EditText) findViewById(R.id.edtDescricao);
		
		tvTotalRegistros = (TextView) findViewById(R.id.tvTotalRegistros);
		pbProcessando = (ProgressBar)  findViewById(R.id.pbProcessando);
	    
		ListView lv = getListView();
		registerForContextMenu(lv);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	

	public void onClick(View v) { //VIEW.ONCLICKLISTENER!
	   try {
		   if (v.getId()==R.id.btnFechar){
    			this.finish();
    		}
	   }catch (Exception ex) {
		  ExibeExceptionAlert(ex);
	   } 
	}

	        	        
}
