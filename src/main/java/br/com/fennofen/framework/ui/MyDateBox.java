/*
 * Date field that opens a DatePickerDialog when tapped and keeps the chosen value as a Date. The
 * dialog opens on the stored date, or on today if none is set. The picked day goes through
 * setData, which stores the Date and writes its text form using Data.DateToStr. Code that changes
 * the value should call setData, so the stored Date and the visible text stay together.
 */
package br.com.fennofen.framework.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import br.com.fennofen.framework.util.Data;

import java.util.Calendar;
import java.util.Date;

public class MyDateBox extends MyEditText {
	/**
	 * Kept from the constructor because the dialog is built inside the click listener, where the
	 * view's context is needed.
	 */
	private Context contexto;
	/**
	 * Holds the last value given to setData. It stays null until a date is set.
	 */
	private Date data;

	public MyDateBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        contexto = context;
        initialize();
    }

    public MyDateBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        contexto = context;
        initialize();
    }

    public MyDateBox(Context context) {
        super(context);
        contexto = context;
        initialize();
    }
    
    @Override
    public boolean isEmpty(){
    	return this.getText().toString().trim().equals("");
    }



	private void initialize() {
		
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				try{
				
					int mCurYear; 
				    int mCurMonth; 
				    int mCurDay; 
					
					Calendar c = Calendar.getInstance(); 
					
					// With no stored date, the Calendar stays at the current moment, so the picker
					// opens on today.
					if (data!=null) {
						c.setTime(data);
					}
				    mCurYear = c.get(Calendar.YEAR);
				    // Calendar months are zero-based, as DatePickerDialog expects, so the value is
				    // passed through unchanged.
				    mCurMonth = c.get(Calendar.MONTH);
				    mCurDay = c.get(Calendar.DAY_OF_MONTH);
					
					Dialog dialogo = new DatePickerDialog(contexto, mDateSetListener, mCurYear, mCurMonth, mCurDay); 
					dialogo.show();
				
				
				}catch(Exception ex){
					ex.getMessage();
				}
			}
		});
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetListener =
	    new DatePickerDialog.OnDateSetListener() {
	
		@Override
		public void onDateSet(DatePicker view, int year, 
	                          int monthOfYear, int dayOfMonth) { 
			
			// A fresh Calendar keeps the current time of day. Only year, month and day are
			// replaced, so the stored Date carries the time the date was picked.
			Calendar c = Calendar.getInstance();
			c.set(year, monthOfYear, dayOfMonth); 
			
			setData(c.getTime());
		
		}
	}; 
	
	public Date getData() {
		return data;
	}

	/**
	 * Always calls setText as well, so the stored Date and the visible text match after every
	 * call.
	 */
	public void setData(Date data) {
		this.data = data;
		this.setText(Data.DateToStr(data));
	};
	
}
