/*
 * Lets the user pick a notification color from the names and values in NotificationSetting,
 * returning the choice through the activity result. onCreate reads the current value from the
 * "setColorValue" extra, finds its index, then builds one entry per color with the matching one
 * checked before the adapter is attached. Tapping a row returns that color's name and value;
 * cancel returns the incoming color, or "10" in both extras when it matched none. Both paths
 * finish with RESULT_OK, so the caller tells them apart only by the extras.
 */
package com.evnolin.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evnolin.R;
import com.evnolin.adapter.CustomColorAdapter;
import com.evnolin.base.DialogBaseActivity;
import com.evnolin.dto.CustomColorDto;
import com.evnolin.screen.NotificationSetting;

import java.util.ArrayList;
import java.util.Iterator;

public class ColorDialoge extends DialogBaseActivity{


	private ListView lv_color;
	private Button btn_cancel;
	private ArrayList<CustomColorDto> cColor;
	private CustomColorAdapter colorAdapter;
	private int previousColor;
	private Context context;
	/**
	 * Index of the incoming color in NotificationSetting.colorValue, or 10 when absent.
	 */
	private int indexOfColor;

	public ColorDialoge() {
		super();
		cColor = new ArrayList<CustomColorDto>();


	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_color_dialogue);
		context =this;
		// readFromBundle must run first because setColorAdapter uses previousColor to pick the
		// checked row.
		readFromBundle();
		initView();
		attachListener();
	}
	
	
	private void initView(){
		
		lv_color=(ListView)findViewById(R.id.lv_color);
		btn_cancel=(Button)findViewById(R.id.btn_cancel);

		// The list is filled before the adapter is built, so the adapter starts with all rows.
		setColorAdapter();
		
		colorAdapter=new CustomColorAdapter(this, R.layout.frequency_dialogue_item,cColor );
		
		lv_color.setAdapter(colorAdapter);
	}
	private void attachListener(){
		lv_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("position "+position);
				// Position indexes both NotificationSetting arrays because the list was built from
				// them in the same order.
				setCheckedColor(position);
				Intent intent=new Intent();
				intent.putExtra("colName", NotificationSetting.colorName[position]);
				// The value travels as a string, so the caller has to parse it back to a number.
				intent.putExtra("colValue", ""+NotificationSetting.colorValue[position]);
				System.out.println(NotificationSetting.colorName[position]+"    NotificationSetting.colorValue[position] "+NotificationSetting.colorValue[position]);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// 10 is findColorPosition's not-found result; both extras then carry "10" in place
				// of a color.
				if(indexOfColor == 10){
					intent.putExtra("colName", "10");
					intent.putExtra("colValue", "10");
				} else {
				intent.putExtra("colName", NotificationSetting.colorName[indexOfColor]);
				intent.putExtra("colValue", ""+previousColor);
				}
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}
	
	
	private void setCheckedColor(int position) {
		for (Iterator<CustomColorDto> iterator = cColor.iterator(); iterator
				.hasNext();) {
			CustomColorDto customColorDto = iterator.next();
			
			// Every entry whose value equals the tapped color is checked, so duplicate values
			// would check several rows.
			if(customColorDto.colorValue==NotificationSetting.colorValue[position]){
				customColorDto.isChecked=true;
			}else{
				customColorDto.isChecked=false;
			}
		}
		colorAdapter.setcColor(cColor);
		colorAdapter.notifyDataSetChanged();
		
	}
	
	private void setColorAdapter(){
		for(int i=0;i<NotificationSetting.colorName.length;i++){
			CustomColorDto cc=new CustomColorDto();
			if(previousColor==NotificationSetting.colorValue[i]){
				cc.isChecked=true;
			}else{
				cc.isChecked=false;
			}
			cc.setValues(NotificationSetting.colorName[i],NotificationSetting.colorValue[i]);
			cColor.add(cc);
		}
	}
	
	private void readFromBundle(){
		// The caller must supply extras; a missing key yields 0, which is then matched like any
		// other color.
		previousColor=getIntent().getExtras().getInt("setColorValue");
		System.out.println("col  "+previousColor);
		// For example, if previousColor equals colorValue[3], indexOfColor becomes 3 and cancel
		// returns colorName[3].
		indexOfColor = findColorPosition(previousColor);
	}

	private int findColorPosition(int color) {
		for(int i = 0; i < NotificationSetting.colorValue.length; i++ ) {
			if(NotificationSetting.colorValue[i] == color) {
				return i;
			}
		}
		return 10;
	}
}
