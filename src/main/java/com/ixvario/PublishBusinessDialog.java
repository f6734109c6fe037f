package com.ixvario;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Tells business owners how to have their parking shown on the map.
 */
public class PublishBusinessDialog extends Dialog implements View.OnClickListener {

	public PublishBusinessDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_business_dialog);
		setTitle(R.string.publish_business_title);
		findViewById(R.id.dialog_close_button).setOnClickListener(this);
	}

	public void onClick(View v) {
		dismiss();
	}
}
