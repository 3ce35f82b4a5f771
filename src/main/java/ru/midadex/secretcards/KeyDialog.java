/*
 * Non-cancelable dialog that asks for the key: a non-empty key goes to CryptoUtils.md5Hash, then
 * the ScrollingActivity loads its cards and the static fileLoadRequested flag is raised. An empty
 * key reopens the password dialog through the activity, so the user cannot get past it without
 * typing something.
 */
package ru.midadex.secretcards;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import ru.midadex.secretcards.utilities.CryptoUtils;
import ru.midadex.secretcardsplus.free.R;

public class KeyDialog extends DialogFragment {

	ScrollingActivity activity;
	TextInputEditText keyInput;
	View dialogView;
	String key = "";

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
		dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_key, null);

		TextView title = dialogView.findViewById(R.id.dialogTitle);
		String titleText = getResources().getString(R.string.dialog_key_title);
		title.setText(titleText);
		builder.setView(dialogView);

		builder.setPositiveButton(R.string.okay, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				/** add chosen password */
				keyInput = dialogView.findViewById(R.id.key);
				// A null text leaves the dialog closed with nothing done.
				if (keyInput.getText() != null) {
					key = keyInput.getText().toString();
					if (key.length() > 0) {
						CryptoUtils.md5Hash(key);

						activity.loadCards();
						ScrollingActivity.fileLoadRequested = true;
					} else {
						activity.showPasswordDialog();
					}
				}
			}
		});
		// With cancel off, back presses and outside taps cannot dismiss it, so only the positive
		// button leaves it.
		setCancelable(false);

		AlertDialog dialog = builder.create();

		try {
			// The keyboard is shown as soon as the dialog appears; errors are logged and the
			// dialog is still returned.
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
			);
		} catch (Throwable throwable) {
			Log.d("Exception", throwable.toString());
		}
		return dialog;
	}

}
