/*
 * Shows alert dialogs with a single OK button; the callback variant reports OK and cancellation to
 * an AlertDialogCallBack.
 */
package com.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtility {

	public static void showMessageWithOk(String message, Context context) {
		showMessageWithOk(null, message, context);
	}

	public static void showMessageWithOk(String title, String message, Context context) {
		// A null title, which the two-argument overload passes, shows no title. The OK button has
		// no listener, so clicking it only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}

	/**
	 * OK calls the callback's onSubmit; cancelling the dialog (Back, a tap outside) calls onCancel.
	 */
	public static void showMessageOkWithCallback(String message, Context context, final AlertDialogCallBack callBack) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						callBack.onSubmit();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					// Closing the dialog with OK dismisses it rather than cancelling it, so this
					// fires only for Back or an outside tap, never after onSubmit.
					public void onCancel(DialogInterface dialog) {
						callBack.onCancel();
					}
				}).show();
	}
}
