/*
 * Text field that only brings up a numeric keyboard accepting a decimal separator, so its text can
 * be read with the inherited getValue and getValueAsDouble.
 */
package br.com.fennofen.framework.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

public class MyDoubleEditText extends MyEditText {

	public MyDoubleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public MyDoubleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    
    
    public MyDoubleEditText(Context context) {
        super(context);
        initialize();
    }



	private void initialize() {
		// Se numerico aceita somente numeros com "." ou ","
		this.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}
	
	@Override
    public boolean isEmpty(){
    	return this.getText().toString().trim().equals("");
    }
	
	
}
