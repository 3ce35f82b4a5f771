package ru.midadex.secretcards;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.d;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import ru.midadex.secretcards.utilities.CryptoUtils;
import ru.midadex.secretcardsplus.free.R;

public class KeyDialog extends android.support.v4.app.h {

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
	public Dialog a(Bundle savedInstanceState) {
		d.a builder;
		builder = new d.a(getActivity());
		dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_key, null);

		TextView title = dialogView.findViewById(R.id.dialogTitle);
		String titleText = getResources().getString(R.string.dialog_key_title);
		title.setText(titleText);
		builder.b(dialogView);

		builder.a(R.string.okay, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				/** add chosen password */
				keyInput = dialogView.findViewById(R.id.key);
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
		b(false);

		d dialog = builder.b();

		try {
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
			);
		} catch (Throwable throwable) {
			Log.d("Exception", throwable.toString());
		}
		return dialog;
	}

}
