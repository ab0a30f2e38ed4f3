/*
 * Button that can be marked mandatory, shown, or hidden together with its label, and that shows an
 * indicator image on its right while mandatory. Its text can be read as emptiness or as an int.
 * The three behaviour codes match those used by MyEditText.
 */
package br.com.fennofen.framework.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import br.com.fennofen.framework.R;

public class MyButton extends Button {

  private static final int OBRIGATORIO = 1;
  private static final int NAO_OBRIGATORIO = 2;
  private static final int NAO_UTILIZADO = 3;
  private boolean required;

  public MyButton(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
  }

  public MyButton(Context context, AttributeSet attrs) {
      super(context, attrs);
  }

  public MyButton(Context context) {
      super(context);
  }

  public boolean isRequired() {
      return required;
  }
    
  /**
   * Expects 1 (mandatory), 2 (optional) or 3 (unused). Any other value is handled like optional.
   * tvLabel is used in every branch, so it must not be null.
   */
  public void setObrigatoriedade(int propriedade, TextView tvLabel){
  	  	
  	switch(propriedade){
  			case OBRIGATORIO:  //obrigatório
  				setVisibility(VISIBLE);
  				setRequired(true);
  				tvLabel.setVisibility(VISIBLE);
  			break;
  			
  			case NAO_OBRIGATORIO: //não obrigatório
  				tvLabel.setVisibility(VISIBLE);
  				setVisibility(VISIBLE);
  				setRequired(false);
  			break;
  			
  			// Unused hides both the button and its label with GONE, so neither takes up layout
  			// space.
  			case NAO_UTILIZADO:
  				setVisibility(GONE);
  				setRequired(false);
  				tvLabel.setVisibility(GONE);
  			break;
  		
  		default:
  			setVisibility(VISIBLE);
  			setRequired(false);
  			tvLabel.setVisibility(VISIBLE);

  			break;
  	}
  	
  }
  
  /**
   * Returns the id's entry name from the resources. A view whose id is not a resource id makes
   * Resources throw NotFoundException.
   */
  public String getName(){
	  return getResources().getResourceEntryName(getId());
  }
  
  public boolean isEmpty(){
      return this.getText().toString().trim().equals("");
  }
  
  /**
   * setCompoundDrawables draws only a drawable whose bounds are set, so the 40x20 px bounds are
   * applied before it is attached at the right position. The drawable is loaded again on each
   * call.
   */
  public void setRequired(boolean required) {
      this.required = required;
      
      Drawable img = getContext().getResources().getDrawable(R.drawable.lupa_asterisco);
	  img.setBounds(0, 0, 40,20);
   
      if (required) {
          setCompoundDrawables(null, null, img, null);
      } else {
          setCompoundDrawables(null, null, null, null);
      }
  }
  
  public int getValueAsInt(){
	  // Blank text gives 0. Otherwise Integer.parseInt reads the untrimmed text.
	  return getText().toString().trim().equals("") ? 0 : Integer.parseInt(this.getText().toString());
  }

  
}
