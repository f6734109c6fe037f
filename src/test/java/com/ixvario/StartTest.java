package com.ixvario;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void acceptOpensTheMap() {
		ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(IxvaRio.class.getName(), next.getComponent().getClassName());
		IxvaRio map = Robolectric.buildActivity(IxvaRio.class, next).setup().get();
		assertNotNull(map.findViewById(R.id.mapview));
	}
}
