/*
 * Base for screens shown as dialogs: it strips the title bar and makes the window background
 * transparent, and offers keyboard helpers and a placeholder message for subclasses. Both keyboard
 * helpers catch every exception, so a failure leaves the keyboard unchanged.
 */
package com.evnolin.base;

import android.os.Bundle;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evnolin.screen.BaseScreen;
import com.utility.DialogUtility;

public class DialogBaseActivity extends BaseScreen {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, which subclasses do after
		// calling super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);		
	}
	
	public void showKeyboard(EditText et) {
	    try {
	        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(et, 0);
	    } catch(Exception e) { }
	}

	public void hideKeyboard() {
	    try {
	        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	        // With no focused view getCurrentFocus returns null, and the resulting exception is
	        // swallowed.
	        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	    } catch(Exception e) { }
	}
	
	public void underDevelopment() {
		DialogUtility.showMessageWithOk("Under Development", this);
	}
}
