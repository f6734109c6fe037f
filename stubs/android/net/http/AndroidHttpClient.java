/*
 * Stand-in for Android's legacy android.net.http.AndroidHttpClient, which android-all does not
 * hold: only the members this project calls, handed on to Apache httpclient's DefaultHttpClient.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public final class AndroidHttpClient {

	private final DefaultHttpClient client = new DefaultHttpClient();

	private AndroidHttpClient(String userAgent) {
		client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	/** As on the platform, the response's entity streams from the connection until close(). */
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	public void close() {
		client.getConnectionManager().shutdown();
	}
}
