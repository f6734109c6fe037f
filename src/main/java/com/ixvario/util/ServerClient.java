/*
 * Fetches text over HTTP GET by appending a task path to one of two fixed base addresses, retrying
 * failed requests, and returns the response body, or an empty string on any failure.
 */
package com.ixvario.util;

import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class ServerClient {

	  private static final String SERVER_ADDR = "http://www.server.example/";
      private static final String EXT_SERVER_ADDR = "http://203.0.113.10/";
	
	  // sends to the secondary server first, then returns the primary server's reply
      public static String getDataFromServerBoth (String task, String tag, int timeout) {
		 // The secondary server's reply is discarded; the two requests run one after the other,
		 // each with its own retries.
		 getDataFromServer (task, tag, timeout, true);
      	 return getDataFromServer (task, tag, timeout, false);
      }
      
       public static String getDataFromServer (String task, String tag, int timeout, boolean sendToSecondary) {
    	  String URL = null;
          if (sendToSecondary)
	  	  	URL = EXT_SERVER_ADDR + task;
          else
      		URL =  SERVER_ADDR + task;
	
		  String addr = "";
		  HttpResponse resp = null;
		  int GIVEUP_LIMIT = 10;
		  int giveupCount = 0;
		  // Only exceptions trigger a retry, at most ten attempts; any response, whatever its
		  // status, ends the loop, and after ten failures resp stays null.
		  while (giveupCount < GIVEUP_LIMIT) {
			  try {
				  HttpClient client = new DefaultHttpClient();
				  HttpGet get = new HttpGet(URL);
			  
				  HttpParams params= client.getParams();
				  // SO_TIMEOUT bounds each socket read in milliseconds; the connection timeout is
				  // not set here.
				  params.setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(timeout));

				  resp = client.execute(get);
			  
			  	  break;
		      } catch (Exception e) {
			  	 giveupCount++;
			  	 continue;
		      }
		  }
	
		  try {
			  if (resp != null) {
		  		   StatusLine status = resp.getStatusLine();
		  		   int code = status.getStatusCode();
		  		   // Any status other than 200, or a missing entity, leaves addr empty.
		  		   if (code == 200) {
		  			   HttpEntity e = resp.getEntity();
		  			   if (e != null) {
		  			
		  				  Reader is = new InputStreamReader(e.getContent(), "UTF-8");
						  StringBuffer res = new StringBuffer();
					  
						  while (true) {
							  int ch = is.read();
							  if (ch == -1) {
								  break;
							  }
		    	  			res.append((char) ch);
					      }
					      addr = res.toString();
					  }
				  }
		      }
		  } catch (Exception e) {
			  // A failure while reading drops any partial text and returns empty.
			  addr = "";
		  }

		  return addr;
		  
      }
	  
		// This method returns the servers address
		public static String getServerAddress() {
			return SERVER_ADDR;
		}	
	  
}
