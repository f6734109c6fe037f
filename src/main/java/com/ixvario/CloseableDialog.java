package com.ixvario;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A dialog that shows a layout under a title and closes with the layout's dialog_close_button.
 */
class CloseableDialog extends Dialog implements View.OnClickListener {

	private final int mLayoutId;
	private final int mTitleId;

	CloseableDialog(Context context, int layoutId, int titleId) {
		super(context);
		mLayoutId = layoutId;
		mTitleId = titleId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mLayoutId);
		setTitle(mTitleId);
		findViewById(R.id.dialog_close_button).setOnClickListener(this);
	}

	public void onClick(View v) {
		dismiss();
	}
}
