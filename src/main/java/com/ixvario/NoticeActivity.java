package com.ixvario;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Gate shown before IxvaRio: on first run the terms dialog must be accepted before IxvaRio is
 * started; later launches forward to IxvaRio at once.
 */
public class NoticeActivity extends Activity
{
	public final static String PREF_BOOL_FIRST_RUN = "PrefBoolFirstRun";

	public final static String TERMS_OF_USE = "By clicking on \"Accept\" you confirm that: \n\n1.\tYou have read and agreed to Our terms of use further detailed at www.company.example (\"Terms of Use\"), privacy policy further detailed at www.company.example (\"Privacy Policy\"), and copyright policy further detailed at www. company.example (\"Copyright Policy\"). The use of this application - IxvaRio (\"Application\")- is subject to Your agreement to the terms of the aforementioned Terms of Use, Privacy Policy, and Copyright Policy (collectively, the \"Agreements\"), and indicates Your consent to such terms. This summary does not replace any of the Agreements, and is intended for Your convenience only.\n\n2.\tYour use of the Application is at Your sole risk. Location and other data may not be accurate. \n\n3.\tYou agree to use the Application solely in accordance with any applicable law, including all laws and regulations governing transportation. \n\n4.\tWe have neither control over nor responsibility for the online connection required to use the Application in any way nor control over or responsibility for any disruption, failure or breakdown of such online connection. \n\n5.\tThe Application is distributed without any warranty, and only in the hope it will be useful. For more details see the Terms of Use. \n\n6.\tYou hereby confirm that You own all exclusive rights to any data and/or information and/or content which you provide to Us through the Application (collectively, the \"Content\"), and may license such rights to Us. You keep all title and rights to the Content, but You grant Us a worldwide, free, non-exclusive, irrevocable, transferrable and perpetual license to use, copy, distribute, create derivate works of, publicly display, publicly perform, sub-license and exploit in any other manner the Content. Subject to the aforementioned, We and Our licensors keep all title and rights to the Application's database, which You may use for non-commercial and private purposes only. \n\n7.\tNeither We nor any of Our shareholders, directors, employees, advisors, service providers (including anyone on behalf of any of them) shall be liable to You and/or to any third party for any reason whatsoever, as a result of usage of the Application. You hereby irrevocably release all of the above from any liability of any kind, for any consequences arising out of any use of the Application, including without limitation for any loss of profit, damage to reputation, fee, expense, and any kind of damage (whether direct or indirect and/or financial or non-financial).\n";

	private SharedPreferences mPreferences;
	public Intent ixvaRioIntent;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// A missing key reads as true, so a fresh install, or one whose preferences were cleared,
		// always shows the terms again.
		boolean firstRun = mPreferences.getBoolean(PREF_BOOL_FIRST_RUN, true);

		if (firstRun)
		{
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Terms of use");

			alertDialog.setMessage(TERMS_OF_USE);

			alertDialog.setButton("Accept",
					new DialogInterface.OnClickListener()
					{

						public void onClick(DialogInterface dialog, int which)
						{
							// Writing false here is what stops the dialog on later launches;
							// commit() writes synchronously, so the flag is stored before this
							// activity finishes.
							mPreferences.edit()
									.putBoolean(PREF_BOOL_FIRST_RUN, false)
									.commit();

							ixvaRioIntent = new Intent(NoticeActivity.this,
									IxvaRio.class);
							// REORDER_TO_FRONT brings an existing IxvaRio instance to the front
							// instead of stacking a second copy.
							ixvaRioIntent
									.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

							startActivity(ixvaRioIntent);
							// Finishing removes this screen from the back stack, so Back from
							// IxvaRio does not return to the terms.
							NoticeActivity.this.finish();
						}
					});

			alertDialog.setButton2("Decline",
					new DialogInterface.OnClickListener()
					{

						public void onClick(DialogInterface dialog, int which)
						{
							// Declining keeps the flag true, so the next launch asks again;
							// IxvaRio is never started on this path.
							mPreferences.edit()
									.putBoolean(PREF_BOOL_FIRST_RUN, true)
									.commit();

							NoticeActivity.this.finish();
						}
					});

			// show() returns at once; onCreate ends with the dialog open and nothing else on
			// screen until a button is pressed.
			alertDialog.show();
		}
		else
		{
			// Same launch as the Accept path, so both routes reach IxvaRio with the same flags
			// and leave no copy of this activity behind.
			ixvaRioIntent = new Intent(this, IxvaRio.class);
			ixvaRioIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			startActivity(ixvaRioIntent);
			this.finish();
		}
	}
}
