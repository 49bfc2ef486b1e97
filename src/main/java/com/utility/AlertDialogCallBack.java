package com.utility;

/**
 * Answers of the dialogs DialogUtility shows: OK calls onSubmit, cancelling the dialog onCancel.
 */
public interface AlertDialogCallBack {
	public void onSubmit();

	public void onCancel();
}
