/*
 * Binds a list of CustomColorDto entries to rows of the frequency_dialogue_item layout, each row
 * showing a color name beside a checkbox that mirrors the entry's isChecked flag. The same list is
 * kept in cColor and handed to ArrayAdapter, so getView reads rows from cColor while the row count
 * comes from the list given to the constructor.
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
import com.evnolin.dto.CustomColorDto;

import java.util.ArrayList;

public class CustomColorAdapter extends ArrayAdapter<CustomColorDto>{

		private Context mContext;
	    private ArrayList<CustomColorDto> cColor;
	    
	    public CustomColorAdapter(Context context, int resource,ArrayList<CustomColorDto> customeColor) {
	        super(context, resource,customeColor); 
	        mContext = context;
	        cColor = customeColor;
	    }
	    
	   
	    
	    
	    public ArrayList<CustomColorDto> getcColor() 
	    {
		        return cColor;
	    }
	    

		public void setcColor(ArrayList<CustomColorDto> cColor) {
			this.cColor = cColor;
		}




		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	        View v = convertView;

	        // A recycled row is reused as it is; only when none is offered is a new row inflated,
	        // without a parent.
	        if (v == null) {
	            LayoutInflater vi;
	            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.frequency_dialogue_item, null);
	        }
	     
	        // A null entry leaves a recycled row's earlier name and check state on screen.
	        CustomColorDto i = cColor.get(position);
	        if (i != null) {


	            TextView tv_frequency = (TextView) v.findViewById(R.id.tv_frequency);
	            CheckBox cb_frequency=(CheckBox)v.findViewById(R.id.cb_frequency);

	            tv_frequency.setText(i.getColorName());
	            // The checkbox only reflects isChecked; taps on the list are handled by the screen
	            // that owns the adapter.
	            cb_frequency.setChecked(i.isChecked);

	            
	        }

	        return v;

	    }

}
