/*
 * Dialog that asks for a new key and, when one is entered, passes it to CryptoUtils.md5Hash, then
 * has the attached ScrollingActivity save its cards and confirms with a toast. The activity
 * reference is set only in onAttach, and only when the host is a ScrollingActivity.
 */
package ru.midadex.secretcards;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import ru.midadex.secretcards.utilities.CryptoUtils;
import ru.midadex.secretcardsplus.free.R;

public class KeyChangeDialog extends DialogFragment {

	ScrollingActivity activity;
	AlertDialog dialog;
	View dialogView;
	String newKey = "";

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof ScrollingActivity) {
			activity = (ScrollingActivity) context;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(getActivity());
		dialogView = getActivity().getLayoutInflater().inflate(R.layout.change_key_dialog, null);
		builder.setView(dialogView);

		builder.setPositiveButton(R.string.okay, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				/**
				 * add chosen password
				 */
				TextView keyText = dialogView.findViewById(R.id.key);
				newKey = keyText.getText().toString();

				// An empty entry saves nothing and just cancels the dialog.
				if (newKey.length() > 0) {
					CryptoUtils.md5Hash(newKey);
					activity.saveCards(activity.cards);
					Toast.makeText(activity, R.string.key_changed, Toast.LENGTH_SHORT).show();
				} else {
					KeyChangeDialog.this.dialog.cancel();
				}
			}
		});

		dialog = builder.create();

		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		try {
			// Asks for the keyboard once the dialog exists; any failure, such as a missing window,
			// is only logged.
			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} catch (Throwable e) {
			Log.d("Exception", e.toString());
		}
	}

}
