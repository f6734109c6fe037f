package com.ixvario;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Shows what the map's markers mean.
 */
public class LegendDialog extends Dialog implements View.OnClickListener {

	public LegendDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.legend_dialog);
		setTitle(R.string.legend_title);
		findViewById(R.id.dialog_close_button).setOnClickListener(this);
	}

	public void onClick(View v) {
		dismiss();
	}
}
