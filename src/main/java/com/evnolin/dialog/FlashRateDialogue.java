/*
 * Lets the user pick a flash interval from six fixed labels and returns it through the activity
 * result. onCreate reads the current interval from the "setFlashRate" extra, converts it to a
 * whole-second index, and builds the list with that row checked. Tapping a row returns its label
 * and its seconds times 1000 as strings; cancel returns the incoming interval, or "-1" in both
 * extras when none was set. Both paths finish with RESULT_OK.
 */
package com.evnolin.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evnolin.R;
import com.evnolin.adapter.FlashRateAdapter;
import com.evnolin.base.DialogBaseActivity;
import com.evnolin.dto.FlashRateDto;

import java.util.ArrayList;
import java.util.Iterator;

public class FlashRateDialogue extends DialogBaseActivity{


	private ListView lv_frequency;
	private Button btn_cancel;
	/**
	 * Labels and values are parallel, and flashValue[i] equals i, so a position is also its number
	 * of seconds.
	 */
	private String[] flashRate={"None","1 Second","2 Seconds","3 Seconds","4 Seconds","5 Seconds"};
	private int[] flashValue=new int[]{0,1,2,3,4,5};
	private ArrayList<FlashRateDto> fRate;
	private FlashRateAdapter flashRateAdapter;
	private int previousFlashRate;

	public FlashRateDialogue() {
		super();
		fRate = new ArrayList<FlashRateDto>();


	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frequency_dialogue);
		readFromBundle();
		initView();
		attachListener();
	}


	private void initView(){

		lv_frequency=(ListView)findViewById(R.id.lv_frequency);
		btn_cancel=(Button)findViewById(R.id.btn_cancel);

		setFlashAdapter();

		flashRateAdapter=new FlashRateAdapter(this, R.layout.frequency_dialogue_item,fRate );

		lv_frequency.setAdapter(flashRateAdapter);
	}
	private void attachListener(){
		lv_frequency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For example, position 2 gives 2000, sent with the label "2 Seconds".
				int flashTime=flashValue[position]*1000;

				setCheckedFlashRate(position);
				Intent intent=new Intent();
				intent.putExtra("fString", ""+flashRate[position]);
				intent.putExtra("fValue", ""+flashTime);

				setResult(RESULT_OK,intent);
				finish();
			}
		});
		
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// -1 means no interval was set on entry, and it is passed back unchanged.
				if(previousFlashRate==-1){
					intent.putExtra("fString", "-1");
					intent.putExtra("fValue", "-1");
				}else{					
					intent.putExtra("fString", ""+flashRate[previousFlashRate]);
					// The value is rebuilt from whole seconds, so an incoming 2500 comes back as
					// "2000" with "2 Seconds".
					intent.putExtra("fValue", ""+(previousFlashRate*1000));
				}
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}
	
	
	private void setCheckedFlashRate(int position) {
		for (Iterator<FlashRateDto> iterator = fRate.iterator(); iterator
				.hasNext();) {
			FlashRateDto flashRateDto = iterator.next();
			
			if(flashRateDto.rate==flashRate[position]){
				flashRateDto.isChecked=true;
			}else{
				flashRateDto.isChecked=false;
			}
		}
		flashRateAdapter.setfRate(fRate);
		flashRateAdapter.notifyDataSetChanged();
		
	}
	
	private void setFlashAdapter(){
		for(int i=0;i<flashRate.length;i++){
			FlashRateDto fr=new FlashRateDto();
			// With no earlier interval (-1), every row starts unchecked.
			if(previousFlashRate>=0){
				if(i==previousFlashRate){
					fr.isChecked=true;
				}else{
					fr.isChecked=false;
				}
			}else{					
				fr.isChecked=false;
			}
			fr.setRate(flashRate[i]);
			fRate.add(fr);
		}
	}
	 
	private void readFromBundle(){
		// The caller must supply extras; -1 marks no interval, and any other value is treated as
		// milliseconds.
		if(getIntent().getExtras().getInt("setFlashRate")==-1){
			
			previousFlashRate=-1;
		}else{			
			// Integer division drops the remainder, so 3000 and 3999 both select index 3.
			previousFlashRate=getIntent().getExtras().getInt("setFlashRate")/1000;
		}
		System.out.println("prev"+previousFlashRate);
	}
}
