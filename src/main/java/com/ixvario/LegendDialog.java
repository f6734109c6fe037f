package com.ixvario;

import android.content.Context;

/**
 * Shows what the map's markers mean.
 */
public class LegendDialog extends CloseableDialog {

	public LegendDialog(Context context) {
		super(context, R.layout.legend_dialog, R.string.legend_title);
	}
}
