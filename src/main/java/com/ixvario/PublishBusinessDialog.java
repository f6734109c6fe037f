package com.ixvario;

import android.content.Context;

/**
 * Tells business owners how to have their parking shown on the map.
 */
public class PublishBusinessDialog extends CloseableDialog {

	public PublishBusinessDialog(Context context) {
		super(context, R.layout.publish_business_dialog, R.string.publish_business_title);
	}
}
