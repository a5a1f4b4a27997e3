/*
 * Builds an indeterminate, message-only progress dialog showing the txt_loading string;
 * newInstance takes no arguments, so every instance looks the same.
 */
package com.garmin.android.lib.legal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class LoadingDialogFragment extends DialogFragment {
	
	public static LoadingDialogFragment newInstance() {	
		return new LoadingDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setTitle("");
		loadingDialog.setMessage(getString(R.string.txt_loading));
		// A back press or a tap outside dismisses it, so callers cannot rely on it staying up.
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setIndeterminate(true);
		return loadingDialog;
	}

}
