/*
 * Binds a list of FlashRateDto entries to rows of the frequency_dialogue_item layout, each row
 * showing a rate label and a checkbox that mirrors the entry's isChecked flag. The list is kept in
 * fRate and also handed to ArrayAdapter, whose copy of the reference sets the row count while
 * getView reads the rows from fRate.
 */
package com.evnolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evnolin.R;
import com.evnolin.dto.FlashRateDto;

import java.util.ArrayList;

public class FlashRateAdapter extends ArrayAdapter<FlashRateDto>{

		private Context mContext;
	    private ArrayList<FlashRateDto> fRate;
	    
	    public FlashRateAdapter(Context context, int resource,ArrayList<FlashRateDto> flashRateValue) {
	        super(context, resource,flashRateValue); 
	        mContext = context;
	        fRate = flashRateValue;
	    }
	    
	    public ArrayList<FlashRateDto> getfRate() 
	    {
		        return fRate;
	    }
	    

		public void setfRate(ArrayList<FlashRateDto> fRate) {
			this.fRate = fRate;
		}




		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	        View v = convertView;

	        // Recycled rows are reused; a new row is inflated without a parent only when none is
	        // offered.
	        if (v == null) {
	            LayoutInflater vi;
	            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.frequency_dialogue_item, null);
	        }
	     
	        FlashRateDto i = fRate.get(position);
	        // A null entry leaves whatever label and check state a recycled row already showed.
	        if (i != null) {


	            TextView tv_frequency = (TextView) v.findViewById(R.id.tv_frequency);
	            CheckBox cb_frequency=(CheckBox)v.findViewById(R.id.cb_frequency);

	            // The rate string is shown as given, for example "2 Seconds".
	            tv_frequency.setText(i.getRate());
	            cb_frequency.setChecked(i.isChecked);

	            
	        }

	        return v;

	    }

}
