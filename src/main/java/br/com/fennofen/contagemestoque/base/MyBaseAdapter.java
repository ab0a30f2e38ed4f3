package br.com.fennofen.contagemestoque.base;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

//Generic<T> é a classe dos itens da lista em questao
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected final static int TIPO_ITEM1 = 1;
	protected final static int TIPO_ITEM2 = 2;
	/**
	 * obj and view are shared fields that every getView call overwrites. MontarViewRegistro must
	 * read them during that call, before the next row is built.
	 */
	protected List<T> lista;
	protected T obj;
	protected Context context;
	protected int viewResource;
	protected View view;
	
	public MyBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.lista = list;
		// Called from the constructor, before subclass field initializers run. SetViewResource
		// must therefore return a fixed layout id and not read subclass fields.
		this.viewResource = SetViewResource();//Retorna o ID da View que deve ser utilizado por esta lista
	}
	
	public int getCount() {
		return lista.size();
	}

	public Object getItem(int position) {
		return lista.get(position);
	}

	public long getItemId(int position) {
			return position;
	}

	public  View getView(int position, View convertView, ViewGroup parent) {
		view = null;
		try {
		    obj = lista.get(position);
		    
		    //Esse trecho de codigo é o padrao de criacao de uma view para o Adapter de qualquer lista
		    LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // A new row is inflated on every call, and convertView is never reused.
		    view =inflater.inflate(viewResource,null);
			MudaCorLinha(position,view);
		    MontarViewRegistro();  //Para cada tipo de View devemos implementar esse metodo
		    
		} catch (Exception e) {
			// After a failure the alert is shown and the method still returns. The result is null
			// if inflation failed, or the partly filled row otherwise.
			ExibeExceptionAlert(e);
		}
		
	    return view;
	}
	
	protected abstract void MontarViewRegistro(); //De responsabilidade da classe filha implementar este metodo
	
	
	//ESSES DOIS MÉTODOS SERVEM PARA CADA LINHA ALTERNAR ENTRE AS COR ////////////////
		@Override
		public int getItemViewType(int position) {
			//Retorna o tipo de cada linha dessa lista conforme a posicao
			return position%2==0 //(é par?) 
					? TIPO_ITEM1  // true  (par)
					: TIPO_ITEM2; // false (impar)
		}
		
	    protected void MudaCorLinha(int position, View view) {
			// Even positions get #FFFFED and odd positions get #FFFFCC. For example, position 0 is
			// TIPO_ITEM1 and position 3 is TIPO_ITEM2.
			int tipo =  getItemViewType(position);//(1,2)
			switch(tipo){
				case TIPO_ITEM1: //(par)
					view.setBackgroundColor(Color.parseColor("#FFFFED"));
					break;
				case TIPO_ITEM2://(impar)
					view.setBackgroundColor(Color.parseColor("#FFFFCC"));
					break;
			}
		}
	////////////////////////////////////////////////////////////////////////////////
	
	
	protected abstract int SetViewResource(); //De responsabilidade da classe filha retornar a view que sera utilizada   	
		
	/**
	 * The dialog cannot be cancelled, so only OK closes it. The title is the exception's full
	 * class name.
	 */
	private void ExibeExceptionAlert(Exception e){
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(e.getClass().getName());
		builder.setMessage(e.getMessage());
		builder.setCancelable(false); 
		builder.setPositiveButton("OK", null);   
		AlertDialog alert = builder.create();
		alert.show();
    }
   	
   	
	
			    
}
