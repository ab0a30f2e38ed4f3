/*
 * Time field that opens a 24-hour TimePickerDialog when tapped and keeps the chosen time as a
 * Date. The picker starts at the stored time, or at the current time if none is set. The picked
 * hour and minute go through setData, which stores the Date and writes its text using
 * Data.TimeToStr.
 */
package br.com.fennofen.framework.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import br.com.fennofen.framework.util.Data;

import java.util.Calendar;
import java.util.Date;

public class MyTimeBox extends MyEditText {

	private Context contexto;
	private Date data;

	public MyTimeBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		contexto = context;
		initialize();
	}

	public MyTimeBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		contexto = context;
		initialize();
	}

	public MyTimeBox(Context context) {
		super(context);
		contexto = context;
		initialize();
	}
	
	@Override
	public boolean isEmpty(){
		// Only text exactly equal to "00:00" counts as empty. Blank text does not.
		return this.getText().toString().equals("00:00");
	}

	private void initialize() {
		
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				try
				{
					int hora;
					int minuto;
					
					Calendar c = Calendar.getInstance();
					if (data != null) {
						c.setTime(data);
					}
					
					hora = c.get(Calendar.HOUR_OF_DAY);
					minuto = c.get(Calendar.MINUTE);

					// The final true selects 24-hour mode, matching the HOUR_OF_DAY value read
					// above.
					Dialog dialogo = new TimePickerDialog(contexto, mTimeSetListener, hora, minuto, true);
					dialogo.show();
				}
				catch (Exception ex) { ex.getMessage();}
			}
		});
	}
	
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
			Calendar c = Calendar.getInstance();
			// Only hour and minute carry the chosen value. Year, month and day are fixed
			// arguments, and seconds and milliseconds keep the current time's values, since this
			// set call does not touch them.
			c.set(0, 0, 0, hourOfDay, minute);
			setData(c.getTime());
		} 
	};
	
	public Date getData() {
		return this.data;
	}

	/**
	 * Always updates the text together with the stored Date, so both stay in step.
	 */
	public void setData(Date data) {
		this.data = data;
		this.setText(Data.TimeToStr(data));
	};

}
