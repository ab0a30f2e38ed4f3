/*
 * Base text field for the form widgets. It adds a mandatory, optional or unused state tied to a
 * label view, plus readers that turn its text into numbers. When required, a small asterisk image
 * is shown at the right. Double-tap can be set to drop and take back focus. The subclasses for
 * dates, times, decimals and phone numbers build on these helpers.
 */
package br.com.fennofen.framework.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.fennofen.framework.R;
import br.com.fennofen.framework.util.Formatacao;

public class MyEditText extends EditText {
	  
	/**
	 * Codes accepted by setObrigatoriedade. The same three values are used by MyButton.
	 */
	private static final int OBRIGATORIO = 1; 
	private static final int NAO_OBRIGATORIO = 2;
	private static final int NAO_UTILIZADO = 3;
	
    private boolean required;
    /**
     * A named reference to this view, for use inside the anonymous listeners below.
     */
    private final MyEditText meuComponente = this;
    

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isRequired() {
        return required;
    }
    
  /**
   * Any code other than 1, 2 or 3 falls to default and behaves like optional. tvLabel is called in
   * every branch, so it must be non-null.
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
    
    
    public String getName(){
  	  return getResources().getResourceEntryName(getId());
    }
    
    /**
     * Bounds must be set before setCompoundDrawables, or the image is not drawn. The 10x10 px
     * asterisk goes in the right slot, and false clears all four slots.
     */
    public void setRequired(boolean required) {
        this.required = required;
        
        Drawable img = getContext().getResources().getDrawable(R.drawable.asterisco);
  	  	img.setBounds(0, 0, 10,10);
     
        if (required) {
            setCompoundDrawables(null, null, img, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }
    
    public boolean isEmpty(){
    	return this.getText().toString().trim().equals("");
    }
    
    /**
     * Only true attaches the double-tap handler. false leaves any existing touch listener as it
     * is.
     */
    public void VinculaAcaoSelecionarTudo(boolean marcarTudoAosDoisCliques){
    	if(marcarTudoAosDoisCliques)
    		VinculaDoubleClick();
    }
    
    private void VinculaDoubleClick() {
    	
    	final GestureDetector gestureDetector = new GestureDetector( new GestureDetector.SimpleOnGestureListener() {
              
    		@Override
    		public boolean onDoubleTap(MotionEvent e) {
    			// Clearing focus first makes the requestFocus that follows a real change of focus,
    			// even when the field already has it.
    			meuComponente.clearFocus();
    			meuComponente.requestFocus();
              
    		  return true;
    		}
       });

       // The result of the gesture detector is returned as the touch result. When that result is
       // true, the EditText's own onTouchEvent does not receive the event.
       meuComponente.setOnTouchListener( new View.OnTouchListener() {
    	   
              @Override
              public boolean onTouch(View v,MotionEvent event) {
                     return gestureDetector.onTouchEvent( event );
              }  
       });
    }
    
    
    
    public String getTexttoUpper(){
    	return getText().toString().toUpperCase();
    }

    
    public double getValue(){
    	// Blank or "." gives 0. Otherwise commas become dots before parsing, so "3,5" gives 3.5.
    	return (getText().toString().trim().equals("") || getText().toString().trim().equals(".")) ? 0 : Double.parseDouble(this.getText().toString().replace(",","."));
	  }
    
    public void setText(double value){
    	// Formats through Formatacao.FormatDouble with pattern "0.00", then sets that string as
    	// the text.
    	setText(Formatacao.FormatDouble("0.00", value));
    }


    public int getValueAsInt(){
    	return getText().toString().trim().equals("") ? 0 : Integer.parseInt(this.getText().toString());
    }
    public Double getValueAsDouble(){
    	// Blank gives 0.0. Unlike getValue, a lone "." is not treated as zero here and goes to the
    	// parser.
    	return getText().toString().trim().equals("") ? 0.0 : Double.parseDouble(this.getText().toString().replace(",","."));
	  }


	/**
	 * On each change, rewrites the whole text in upper case and puts the cursor at the end.
	 */
	protected final TextWatcher upperCaseTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try{
				// Detached before setText, because setText fires onTextChanged again and would
				// otherwise recurse without end. It is re-attached after the cursor is moved.
				removeTextChangedListener(upperCaseTextWatcher);
				
				setText(getText().toString().toUpperCase());
				// setText resets the cursor, so it is put back at the end of the new text.
				setSelection(getText().toString().length());
				
				addTextChangedListener(upperCaseTextWatcher);
			}catch (Exception e) {
				e.getMessage();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
}
