/*
 * Stand-in for Android's legacy android.net.http.AndroidHttpClient, which android-all does not
 * hold: only the members this project calls, handed on to Apache httpclient 4.5.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public final class AndroidHttpClient {

	private final CloseableHttpClient client;

	private AndroidHttpClient(String userAgent) {
		client = HttpClients.custom().setUserAgent(userAgent).build();
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	/** The response's entity is read into memory, so it stays readable after close(). */
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		HttpResponse response = client.execute(request);
		if (response.getEntity() != null) {
			response.setEntity(new org.apache.http.entity.BufferedHttpEntity(response.getEntity()));
		}
		return response;
	}

	public void close() {
		try {
			client.close();
		} catch (IOException e) {
			// nothing is left to release
		}
	}
}
