package com.ixvario;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The app's start: runs IxvaRio on Robolectric from its launcher activity, as a user launches it,
 * with the stand-in server, and reads the user's actions from standard input, one a line,
 * printing what the screen shows after each. Run it with ./start; "help" lists the actions.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

	@Test
	public void run() throws Exception {
		AppHost host = new AppHost();
		System.out.println(AppHost.HELP);
		host.user("launch");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
			if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
				host.user(line.trim());
			}
		}
		host.quit();
	}
}
