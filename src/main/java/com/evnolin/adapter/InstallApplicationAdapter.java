/*
 * Shows installed applications as rows with an icon, name and optional color swatch, sorted by
 * name. The constructor sorts the caller's list in place and keeps it as installedApplicationDtos,
 * so the caller, this adapter and the base ArrayAdapter all see one ordered list. getView reuses
 * recycled rows through a ViewHolder stored as the row's tag, and the holder resolves each package
 * through the PackageManager before handing it to the shared image loader. isShowColor decides for
 * every row whether the swatch is visible.
 */
package com.evnolin.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolin.R;
import com.evnolin.application.MyApplication;
import com.evnolin.dto.InstalledApplicationDto;
import com.utility.view.ImageViewRounded;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class InstallApplicationAdapter extends ArrayAdapter<InstalledApplicationDto>{
	private Context context;

	private LayoutInflater layoutInflater;
	/**
	 * Public and read on each bind, so changing it takes effect on the next redraw of the rows.
	 */
	public boolean isShowColor;
	private ArrayList<InstalledApplicationDto> installedApplicationDtos;

	public InstallApplicationAdapter(Context context,
			ArrayList<InstalledApplicationDto> installedapplications,boolean isShowColor) {
		super(context, R.layout.row_item, installedapplications);
		this.context = context;
		this.installedApplicationDtos = installedapplications;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isShowColor=isShowColor;
		// Sorting here, before any row is drawn, keeps position in getView aligned with the
		// alphabetical order.
		sortList(installedapplications);
	}
	
	private void sortList(ArrayList<InstalledApplicationDto> installedapplications) {
		Collections.sort(installedapplications, new Comparator<InstalledApplicationDto>() {
			@Override
			public int compare(InstalledApplicationDto lhs, InstalledApplicationDto rhs) {
				// Case is ignored, so "camera", "Maps" and "Zoom" come out in that order; a null
				// appName on either side throws here, unlike in setvalue, which checks for null.
				return lhs.settings.appName.compareToIgnoreCase(rhs.settings.appName);
			}
		});
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        View view = convertView;

        // Only a freshly inflated row gets a new holder; a recycled row already carries one in its
        // tag.
        if (convertView == null ) {
            view = layoutInflater.inflate(R.layout.row_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        // Every field is rewritten on each bind because the row may still show data from another
        // position.
        holder.setvalue(installedApplicationDtos.get(position));

		return view;
	}
	
	public class ViewHolder{
		public ImageView iv_photo;
		public TextView tv_name;
		public ImageViewRounded v_color;

		public ViewHolder(View view){
			iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			v_color = (ImageViewRounded) view.findViewById(R.id.vw_notifycolor);
		}
		
		public void setvalue(InstalledApplicationDto installedApplicationDto){
			ApplicationInfo applicationInfo = getApplicationInfo(installedApplicationDto.settings.packageName);
			// The icon is loaded only when the package still resolves on the device; else a recycled
			// row's earlier icon is cleared.
			if(applicationInfo != null)
				MyApplication.imageLoader.DisplayImage(applicationInfo, iv_photo);
			else
				iv_photo.setImageDrawable(null);
			
			// A null name leaves a recycled row's earlier text in place.
			if(installedApplicationDto.settings.appName != null)
				tv_name.setText(installedApplicationDto.settings.appName);
			if(isShowColor){
				v_color.setVisibility(View.VISIBLE);
			}else{
				v_color.setVisibility(View.GONE);
			}
			// The color code is set even when the swatch is hidden, so toggling isShowColor shows
			// the right color.
			v_color.setColorCode(installedApplicationDto.settings.notification_color);
		}
		/**
		 * Any exception, such as a package that is no longer installed, is printed and turned into
		 * a null result.
		 */
		private ApplicationInfo getApplicationInfo(String packageName){
			ApplicationInfo applicationInfo = null;
			try {
				applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return applicationInfo;
		}
	}
}
