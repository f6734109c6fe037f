/*
 * Sends blocking HTTP GET and POST requests to server base addresses kept in public static strings
 * and returns reply bodies as text, or null or an empty string when a call fails. The base
 * addresses are rebuilt from a byte table by decodeString when the class loads, and each setter
 * places a caller-given host between two decoded pieces. The single-attempt GET helpers record
 * their outcome in the shared static mExceptionCode, which callers read afterwards. The retrying
 * GET also updates counters and a message held in MobilityService statics and uses its context to
 * look up the network type.
 */
package fenronor.pd.service.util;

import fenronor.pd.service.MobilityService;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ServerClient {

	/**
	 * Outcome code shared by every caller. The single-call GET helpers reset it to 0 and then set
	 * it to 1, 2 or 8 for errors from execute, 3 or 4 for errors getting content, 5 for read
	 * errors, 6 when there is no status line, or else the HTTP status when no body was read.
	 */
	public static int mExceptionCode = 0;

	/**
	 * Signed deltas read by decodeString. A string's bytes depend on which window of this table is
	 * walked and on its length, so editing any entry changes every string whose window covers it.
	 */
	private final static byte []ENCODED_TABLE = {
		116,57,5,39,14,2,-2,-52,-9,2,14,2,-2,-64,55,14,1,2,-7,0,
		19,-9,8,1,-62,72,-9,6,-6,12,8,1,66,-3,20,3,
		-53,-10,-9,72,-9,26,-18,15,-51,50,-10,17,0,-3,4,14,2,-2,-64,
		71,-2,-10,10,-4,17,-68,72,-9,6,-6,12,8,1,14,2,-2,-52,
		-9,2,8,1,-4,6,3,4,-5,5,1,5,-3,6,3,7,
		-7,39,53,-19,4,13,6,-9,8,1,-76,75,7,-76,73,0,17,2,-9,7,
		-5,-69,70,-1,21,-17,-63,72,14,-1,0,-75,86,-10,-1,-67,85,-12,15,6,
		-15,15,-66,-12,51,38,-14,15,9,-87,31,-27,53,20,15,6,-15,15,
		-80,51,38,-14,15,9,-87,31,-27,82,-55,14,2,-2,-52,-9,2,8,
		1,-4,6,2,5,-5,11,-5,0,5,8,4,-8,14,2,-2,
		-52,-9,2,5,3,-3,6,3,-3,6,0,11,-9,6,0,10,
		-7,14,2,-2,-52,-9,2,8,1,-4,6,2,5,-5,5,3,
		8,-8,6,0,9,-6,67,1,-4,-56,67,-13,19,-5,0,7,
		-5,-6,15,5,7,1,-67,68,-6,10,-47,69,14,1,2,-7,
		0,19,-9,8,1,-76,86,7,-7,-9,-41,-24,47,-8,16,-1,
		-4,-3,14,2,-2,-52,-9,2,8,1,-4,6,2,1,-1,6,
		0,8,-6,6,1,9,-7,14,2,-2,-52,-9,2,74,2,2,
		-71,53,15,-11,8,10,-6,-55,55,14,0,-60,14,2,-2,-52,
		-9,2,74,2,2,-71,77,-8,8,-1,-2,-11,23,-11,0,-4,
		21,-9,8,1,-62,67,5,-9,-54,52,17,-5,-56,4,-1,4,
		1,58,10,6,-4,4,5,-11,-53,68,-6,10,-47,41,11,5,
		-3,-10,21,-53,48,4,1,-68,52,-41,46,24,8,-1,3,-68,
		56,11,-1,-2,11,8,-56,63,2,2,-71,53,15,-11,8,10,
		-6,-55,55,14,0,66,8,5,1,-47,17,-15,20,-9,14,2,
		-2,-52,-9,2,4,1,9,-7,6,1,-1,5,1,7,-5,8,
		3,-4,35,-17,21,3,0,-81,37,46,-9,3,-67,20,15,6,
		-15,15,-45,43,-1,-2,11,8,39,53,-19,4,13,6,-9,8,
		1,-76,75,7,-76,85,-12,11,-8,7,7,-5,-69,69,17,-15,
		20,-9,-70,84,-11,13,1,5,4,-82,86,-3,-77,86,-10,-1,
		-67,85,-12,15,6,-15,15,-66,-12,51,38,-14,15,9,-87,31,
		-27,2,39,53,-19,4,13,6,-9,8,1,-76,31,-27,80,
		-6,5,1,-47,14,1,2,-7,0,19,-9,15,-11,13,7,39,
		53,-19,4,13,6,-9,8,1,-76,31,-27,14,2,-2,-52,
		-9,2,74,2,2,-71,77,-8,8,-1,-2,-11,23,-11,0,-4,
		21,-9,8,1,-62,67,5,-9,-54,52,17,-5,-56,4,-1,4,
		1,58,10,6,-4,4,5,-11,-53,68,-6,10,-47,41,11,5,
		-3,-10,21,-53,48,4,1,-68,52,-41,46,24,8,-1,3,-68,
		56,11,-1,-2,11,8,-56,63,2,2,-71,53,15,-11,8,10,
		-6,-55,55,14,0,-69,66,8,-9,21,-53,20,11,-8,-66,52,
		21,13,1,5,4,-82,69,17,-15,20,-9,-70,67,1,-4,-56,
		67,-13,19,-5,0,7,-5,-6,15,5,7,1,-67,68,-6,10,
		-47,1,-12,-12,14,2,-2,-52,-9,2,8,1,-4,12,-3,-3,
		8,2,-4,11,-1,-3,80,-6,-9,21,-53
	};


	/**
	 * Equals 6 and is only ORed into decodeString arguments, for example DECODE_OFFSET | (9*8) = 6
	 * | 72 = 78, and DECODE_OFFSET | 520 = 526.
	 */
	private static int DECODE_OFFSET = (5 + 1); 

	/**
	 * Static fields are initialized top to bottom, so these fields must stay below ENCODED_TABLE.
	 * Before the table is set it is null, and indexing it would throw.
	 */
	public static String PARKING_SERVER_ADDR = decodeString(ENCODED_TABLE[19],(45 + 128),ENCODED_TABLE[100]);
	public static String TEST_SERVER_ADDR = decodeString(ENCODED_TABLE[19],(25 + 128),ENCODED_TABLE[100]);

	/**
	 * The result is a decoded prefix, then the argument unchanged, then a decoded suffix. The same
	 * pair of pieces is used by the parking, test, keep-alive, hyperlocal and traffic setters.
	 */
	public static void setPARKING_SERVER_ADDR(String parkingServerAddr) {
		PARKING_SERVER_ADDR = decodeString(ENCODED_TABLE[19],ENCODED_TABLE[112],(ENCODED_TABLE[112]&89))+parkingServerAddr+decodeString(ENCODED_TABLE[1],(-ENCODED_TABLE[140]),(-ENCODED_TABLE[140] | (4*16+4)));
	}

	public static void setTEST_SERVER_ADDR(String testServerAddr) {
		TEST_SERVER_ADDR  = decodeString(ENCODED_TABLE[19],ENCODED_TABLE[112],(ENCODED_TABLE[112]&89))+testServerAddr+decodeString(ENCODED_TABLE[1],(-ENCODED_TABLE[140]),(-ENCODED_TABLE[140] | (4*16+4)));
	}

	public static void setKEEP_ALIVE_ADDR(String keepAliveAddr) {
		KEEP_ALIVE_ADDR = decodeString(ENCODED_TABLE[19],ENCODED_TABLE[112],(ENCODED_TABLE[112]&89))+keepAliveAddr+decodeString(ENCODED_TABLE[1],(-ENCODED_TABLE[140]),(-ENCODED_TABLE[140] | (4*16+4)));
	}

	/**
	 * Unlike the other setters, the suffix here is decoded from a different window (start 650,
	 * length from table entry 290).
	 */
	public static void setPARKING_LOTS_SERVER(String parkingLotsServerAddr) {
		PARKING_LOTS_SERVER = decodeString(ENCODED_TABLE[19],ENCODED_TABLE[112],(ENCODED_TABLE[112]&89))+parkingLotsServerAddr+decodeString(ENCODED_TABLE[1],650,ENCODED_TABLE[290]);
	}

	public static void setHYPERLOCAL_SERVER_ADDR(String hyperlocalServerAddr) {
		HYPERLOCAL_SERVER_ADDR = decodeString(ENCODED_TABLE[19],ENCODED_TABLE[112],(ENCODED_TABLE[112]&89))+hyperlocalServerAddr+decodeString(ENCODED_TABLE[1],(-ENCODED_TABLE[140]),(-ENCODED_TABLE[140] | (4*16+4)));
	}

	public static void setTRAFFIC_SERVER_ADDR(String trafficServerAddr) {
		TRAFFIC_SERVER_ADDR = decodeString(ENCODED_TABLE[19],ENCODED_TABLE[112],(ENCODED_TABLE[112]&89))+trafficServerAddr+decodeString(ENCODED_TABLE[1],(-ENCODED_TABLE[140]),(-ENCODED_TABLE[140] | (4*16+4)));
	}

	public static String KEEP_ALIVE_ADDR =  decodeString(ENCODED_TABLE[19],(130 + 128),ENCODED_TABLE[290]);
	public static String PARKING_LOTS_SERVER = decodeString(ENCODED_TABLE[19],(65 + 128),ENCODED_TABLE[91]);
	public static String HYPERLOCAL_SERVER_ADDR = decodeString(ENCODED_TABLE[19],(270 + 128),ENCODED_TABLE[100]);
	// The setting ixvario.server.host (host:port) points the log at another server, such as the stand-in.
	static {
		// This block sits below the HYPERLOCAL_SERVER_ADDR initializer, so the property value
		// replaces the decoded default. Placed above it, the later initializer would overwrite the
		// property. The value still gets the setter's prefix and suffix.
		if (System.getProperty("ixvario.server.host") != null)
			setHYPERLOCAL_SERVER_ADDR(System.getProperty("ixvario.server.host"));
	}
	/**
	 * Base address used by getDataFromServerSingle when isParking is false. It is read at call
	 * time, so setTRAFFIC_SERVER_ADDR affects later calls.
	 */
	public static String TRAFFIC_SERVER_ADDR = decodeString(ENCODED_TABLE[19],-ENCODED_TABLE[13],ENCODED_TABLE[290]);
	private final static String DEFAULT_SERVER_URL = "http://www.mobility-host.example/";
	public static String YOURS_SERVER_ADDR = decodeString(ENCODED_TABLE[19],(546 + 128),ENCODED_TABLE[315]); 
	private final static String YOURS_ROUTE_URL = "http://www.yournavigation.org/api/1.0/gosmore.php?format=kml&X-Yours-client:www.mobility-host.example";



	/**
	 * The first call fetches from the parking address and its result is discarded. Only the
	 * second, non-parking result is returned.
	 */
	public static String getDataFromServerBoth(String apiCallCollector,String logTag,int timeOutMillisec){
		// Each call can make up to ten attempts, so this method can block for as many as twenty
		// requests before it returns.
		getDataFromServer(apiCallCollector,logTag,timeOutMillisec,true);
		return getDataFromServer(apiCallCollector,logTag,timeOutMillisec,false);
	}

	/**
	 * Picks the base address by flag and reads the static field at call time, so a value set
	 * through a setter applies here.
	 */
	public static String getDataFromServerSingle(String collector,String controlerURL,int Encripted,boolean isParking){
		if (isParking)
			return getDataFromServerSingle(PARKING_SERVER_ADDR,collector,controlerURL,Encripted);
		else
			return getDataFromServerSingle(TRAFFIC_SERVER_ADDR,collector,controlerURL,Encripted);
	}
	/**
	 * The URL is serverAddr followed directly by collector, with no separator added. It returns
	 * the UTF-8 body of a 200 reply, or null with the reason left in mExceptionCode.
	 */
	public static String getDataFromServerSingle(String serverAddr, String collector,String controlerURL,int Encripted){
		String url = serverAddr + collector;
		HttpClient httpClient = new DefaultHttpClient();
		String resultString = null;
		HttpGet getRequest = new HttpGet(url);
		HttpResponse response;
		// Encripted is boxed to an Integer and stored as a client parameter under a decoded name
		// before the request runs.
		httpClient.getParams().setParameter(decodeString(ENCODED_TABLE[19], ENCODED_TABLE[2],ENCODED_TABLE[103]),(Encripted));
		// Reset before the request, so a code from an earlier call cannot be read as this call's
		// outcome.
		mExceptionCode = 0;
		try{
			// Each kind of failure from execute maps to its own code (protocol 1, I/O 2, null
			// pointer 8) and returns null immediately.
			response = httpClient.execute(getRequest);
		} catch (ClientProtocolException e) {
			mExceptionCode = 1;
			return resultString;
		} catch (IOException e) {
			mExceptionCode = 2;
			return resultString;
		} catch (NullPointerException e){
			mExceptionCode = 8;
			return resultString;
		}
		HttpEntity httpEntity = response.getEntity();

		try{
			InputStream inputStream;
			// A body is read only for status 200 with an entity present. Any other reply skips to
			// the status check below with resultString still null.
			if((response.getStatusLine() != null) &&
					(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) && 
					httpEntity != null){
				try{
				inputStream = httpEntity.getContent();
				}catch (IllegalStateException e)
				{
					mExceptionCode = 3;
					return resultString;
				} catch (IOException e) {
					mExceptionCode = 4;
					return resultString;
				}
				StringBuffer sb = new StringBuffer();
				try{
				// The reply is read as UTF-8 text, so multi-byte characters stay whole.
				Reader reader = new InputStreamReader(inputStream, "UTF-8");
				for (int ch = reader.read(); ch != -1; ch = reader.read()) {
					sb.append((char) ch);
				}

				if(sb != null){
					resultString = sb.toString();
				}
				} catch (IOException e) {
					mExceptionCode = 5;
					return resultString;
				}
			}
		}finally
		{

		}
		// When nothing was read and no step failed, the HTTP status becomes the code. A 404 reply
		// leaves mExceptionCode at 404, and a 200 without an entity leaves 200.
		if (resultString == null && mExceptionCode==0){
			if ((response.getStatusLine() != null))
				mExceptionCode = response.getStatusLine().getStatusCode();
			else
				mExceptionCode = 6;
		}
		return resultString;
	}


	/**
	 * Follows the same steps as getDataFromServerSingle, but uses an AndroidHttpClient created
	 * with a decoded user-agent string, and it does not set a client parameter.
	 */
	public static String getDataFromServerSingleAndroid(String serverAddr, String collector,String controlerURL,int Encripted){
		String url = serverAddr + collector;
		HttpGet getRequest = new HttpGet(url);
		// The client is closed when execute throws, or else once the reply has been read.
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance(decodeString(ENCODED_TABLE[3], (15 * 16 + 12), 89));
		HttpResponse response;
		mExceptionCode = 0;
		String resultString = null;
		try{
		response = httpClient.execute(getRequest);
		} catch (IOException e) {
			// ClientProtocolException is an IOException, so protocol and I/O failures both give
			// code 1 here, unlike the code 1 and code 2 split in getDataFromServerSingle.
			mExceptionCode = 1;
			httpClient.close();
			return resultString;
		}
		HttpEntity httpEntity = response.getEntity();

		try{
			InputStream inputStream;
			if((response.getStatusLine() != null) &&
					(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) && 
					httpEntity != null){
				try{
				inputStream = httpEntity.getContent();
				}catch (IllegalStateException e)
				{
					mExceptionCode = 3;
					return resultString;
				} catch (IOException e) {
					mExceptionCode = 4;
					return resultString;
				}
				StringBuffer sb = new StringBuffer();
				try{
				Reader reader = new InputStreamReader(inputStream, "UTF-8");
				for (int ch = reader.read(); ch != -1; ch = reader.read()) {
					sb.append((char) ch);
				}
				if(sb != null){
					resultString = sb.toString();
				}
				} catch (IOException e) {
					mExceptionCode = 5;
					return resultString;
				}
			}
		}finally
		{
			// Runs on every path after execute has returned, including the early returns inside
			// this try.
			httpClient.close();
		}
		if (resultString == null && mExceptionCode==0){
			if ((response.getStatusLine() != null))
				mExceptionCode = response.getStatusLine().getStatusCode();
			else
				mExceptionCode = 6;
		}
		return resultString;
	}

	/**
	 * Call the server with the provided server collector
	 * Blocking IO

	 * @param apiCallCollector - address to post to
	 * @param httpPostParams - map that contains the parameters
	 */

	public static void sendDataToServer(String apiCallCollector, Map<String,String>  httpPostParams, String logTag, int timeOutMillis){
		// A null map logs null here and sends a POST without parameters.
		Log.i(logTag, decodeString(ENCODED_TABLE[113],633,(DECODE_OFFSET | (9*8))) + (httpPostParams == null ? null : httpPostParams.get(decodeString(ENCODED_TABLE[2],394,'[')))); 
		// Fire-and-forget POST: nothing is returned and the reply status is never examined.
		HttpClient httpClient = new DefaultHttpClient();
		// timeOutMillis is boxed and stored under a decoded parameter name.
		httpClient.getParams().setParameter(decodeString(ENCODED_TABLE[19], ENCODED_TABLE[367], ENCODED_TABLE[315]), timeOutMillis);
		HttpPost httpPost = new HttpPost(apiCallCollector);

		try{    
			if (httpPostParams != null){
				// The list is sized to the map. Entry order follows the map's iteration order.
				List<NameValuePair> postParameters = new ArrayList<NameValuePair>(httpPostParams.size());
				for (Entry<String, String> postParamEntry : httpPostParams.entrySet()){
					postParameters.add(new BasicNameValuePair(postParamEntry.getKey(), postParamEntry.getValue())); 
				}
				// The one-argument constructor form-encodes the pairs with the library's default
				// charset.
				httpPost.setEntity(new UrlEncodedFormEntity(postParameters));
			} 
			httpClient.execute(httpPost);
		} catch(Exception e){
			Log.e(decodeString(ENCODED_TABLE[113],429,ENCODED_TABLE[472]), decodeString(ENCODED_TABLE[25],440,ENCODED_TABLE[41]-1) + e);           
		}
	}

	/**
	 * Call the server with the provided server collector
	 * Blocking IO
	 * 
	 * @param apiCallCollector - collector to call in the server
	 * @return the response body, or null on failure
	 */
	public static String getDataFromServer(String serverAddr, String apiCallCollector, String logTag, int timeOutMillisec){

		String request = serverAddr + apiCallCollector;
		HttpClient client = new DefaultHttpClient();
		InputStream inContent = null;
		HttpGet httpGet = null;
		String result = null;
		HttpResponse response = null; 
		try{

			httpGet = new HttpGet(request);
			client.getParams().setParameter(decodeString(ENCODED_TABLE[19],ENCODED_TABLE[367],ENCODED_TABLE[315]),(timeOutMillisec));
			response = client.execute(httpGet);
			HttpEntity resEntityGet = response.getEntity();

			// The status line is not null-checked here. A null one throws inside the try and
			// yields null through the catch below.
			if((response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) && resEntityGet != null){
				inContent = resEntityGet.getContent();
				int len;
				StringBuffer sb  = new StringBuffer(); 
				// A fresh buffer is allocated per read. The bytes are gathered and decoded once with
				// the decoded charset name, so a multi-byte character split across two reads stays
				// whole.
				byte[] readBytes = new byte[256];
				ByteArrayOutputStream readAll = new ByteArrayOutputStream();
				while (true) {
					len = inContent.read(readBytes);
					if (-1==len)
						break;
					readAll.write(readBytes, 0, len);
					readBytes = new byte[256];
				}
				sb.append(new String(readAll.toByteArray(), decodeString(ENCODED_TABLE[20], (ENCODED_TABLE[20] | 652), '\\')));
				if(sb != null){
					result = sb.toString();
				}
			}
		}catch(Exception e){
			// The log line joins decoded text, the request URL and the exception.
			Log.e(logTag, decodeString(ENCODED_TABLE[25],ENCODED_TABLE[125],ENCODED_TABLE[440]+1) + request + decodeString(ENCODED_TABLE[25],(DECODE_OFFSET | 520),ENCODED_TABLE[472]-1)+ e);

		} catch(Throwable t){
		}
		return result;
	}


	/**
	 * Retrying GET that returns "" rather than null on failure. The non-parking base is decoded
	 * afresh on each call and does not read TRAFFIC_SERVER_ADDR, so setTRAFFIC_SERVER_ADDR has no
	 * effect here.
	 */
	public static String getDataFromServer(String apiCallCollector, String logTag, int timeOutMillisec,boolean isParking){
		String request;
		if (isParking)
			request = PARKING_SERVER_ADDR + apiCallCollector;
		else 
			request = decodeString(ENCODED_TABLE[19],(151+128),ENCODED_TABLE[290]) + apiCallCollector;
		// Up to ten attempts with no pause between them. The loop stops at the first execute that
		// returns, whatever its status.
		int triesCount = 10;
		// Logging is on only when the DEBUG_LOGCAT_OUTPUT bit is set in
		// MobilityService.mDebugMode.
		if ((MobilityService.mDebugMode&MobilityService.DEBUG_LOGCAT_OUTPUT)>0){
			Log.i(decodeString(ENCODED_TABLE[113],429,ENCODED_TABLE[472]), decodeString(ENCODED_TABLE[25],(8 + 128),ENCODED_TABLE[515]) + request); 
		}
		String result = "";
		HttpResponse response = null; 
		for (int i = 0; i < triesCount; ++i) {
			try
			{			
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(request);
				httpclient.getParams().setParameter(decodeString(ENCODED_TABLE[19],ENCODED_TABLE[367],ENCODED_TABLE[315]),(timeOutMillisec));
				response = httpclient.execute(httpGet);

				break;

			} catch(Exception e){
				if ((MobilityService.mDebugMode&MobilityService.DEBUG_LOGCAT_OUTPUT)>0){
					Log.e(logTag, decodeString(ENCODED_TABLE[25],ENCODED_TABLE[125],ENCODED_TABLE[440]+1) + request + decodeString(ENCODED_TABLE[25],(DECODE_OFFSET | 520),ENCODED_TABLE[472]-1)+ e);
				}
				// Counted once per failed attempt, so a call whose every attempt fails adds ten.
				MobilityService.mExceptions++;
				try {
					// The connectivity service is looked up by a decoded name. The network type
					// stays "" when there is no active network.
					ConnectivityManager connMgr = (ConnectivityManager) MobilityService.myContext
							.getSystemService(decodeString(ENCODED_TABLE[2],(8 * 64 + 3),ENCODED_TABLE[472]));
					NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
					String networkType = "";
					if (networkInfo!=null)
						networkType = networkInfo.getTypeName();


					// mExceptionStr is overwritten on each failed attempt, so it keeps the last
					// one. Errors here, such as a missing context, are swallowed by the empty
					// catch.
					if (response!=null)
						MobilityService.mExceptionStr = decodeString(ENCODED_TABLE[113],418,ENCODED_TABLE[472]) + response.getStatusLine().getStatusCode() + decodeString(ENCODED_TABLE[25],(ENCODED_TABLE[25] | 163),(DECODE_OFFSET | (9*8))) + networkType ;
					else
						MobilityService.mExceptionStr = decodeString(ENCODED_TABLE[113],418,ENCODED_TABLE[472]) + String.valueOf(e) + decodeString(ENCODED_TABLE[25],(ENCODED_TABLE[25] | 163),(DECODE_OFFSET | (9*8))) + networkType;

				} catch (Exception e1){
				}

			}
		}
		try{
			// With no response or a non-200 status, the initial "" is returned. After ten failed
			// attempts, response is null and the caller gets "".
			if (response!=null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				HttpEntity resEntityGet = response.getEntity();
				if(resEntityGet == null)
					return result;
				// The body is decoded as UTF-8 and read one character at a time.
				Reader inContent = new InputStreamReader(resEntityGet.getContent(), "UTF-8");
				StringBuffer sb  = new StringBuffer(); 
				for (int ch = inContent.read(); ch != -1; ch = inContent.read()) {
					sb.append((char) ch);
				}
				if(sb != null){
					result = sb.toString();
				}
				return result;
			}
		} catch(Exception e){

		} 
		return result;
	}


	/**
	 * Returns the same decoded base that getDataFromServer uses when isParking is false, rebuilt
	 * and interned on each call.
	 */
	public static String getServerAddress(){
		return decodeString(ENCODED_TABLE[19],(151+128),ENCODED_TABLE[290]);
	}

	/**
	 * The request URL interleaves decoded pieces with the coordinates and collector exactly as
	 * given, with no URL encoding. The values must therefore already be in the form the URL
	 * expects.
	 */
	public static String getRouteFromYOURS(String srcLatitude, String srcLongitude,String destLatitude,String destLongitude ,String vehicle,int timeOutMillisec, String collector){
		String request = decodeString(ENCODED_TABLE[19],538,ENCODED_TABLE[19]) + srcLatitude + decodeString(ENCODED_TABLE[32],389,90) + srcLongitude + decodeString(ENCODED_TABLE[32],692,90) + destLatitude +
		decodeString(ENCODED_TABLE[32],(ENCODED_TABLE[32] | 444),((ENCODED_TABLE[32] | 444) & 91)) + destLongitude + decodeString(ENCODED_TABLE[32],(DECODE_OFFSET | (9*16+1)),93) + collector + decodeString(ENCODED_TABLE[32],-ENCODED_TABLE[140],-ENCODED_TABLE[99]);
		HttpClient client = new DefaultHttpClient();
		InputStream inContent = null;
		HttpGet httpGet = new HttpGet(request);
		String result = null;
		HttpResponse response = null; 
		try{

			client.getParams().setParameter(decodeString(ENCODED_TABLE[19],ENCODED_TABLE[367],ENCODED_TABLE[315]),(timeOutMillisec));
			response = client.execute(httpGet);
			HttpEntity resEntityGet = response.getEntity();

			// Returns null for a non-200 reply, a missing entity or any exception or error, and
			// the UTF-8 body otherwise.
			if((response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) && resEntityGet != null){
				inContent = resEntityGet.getContent();
				Reader reader = new InputStreamReader(inContent, "UTF-8");
				StringBuffer sb  = new StringBuffer(); 
				for (int ch = reader.read(); ch != -1; ch = reader.read()) {
					sb.append((char) ch);
				}
				if(sb != null){
					result = sb.toString();
				}
			}
		}catch(Exception e){

		} catch(Throwable t){
		}
		return result;
	}
	
	// Rebuilds a string from ENCODED_TABLE: each byte is the previous one plus a table delta minus 2
	private static String decodeString(final int startIn,final int numIn,final int lengthIn){
		int numOut = (104 - startIn);
		int start = (numIn+4);
		final byte[] returnVal = new byte[96 - lengthIn];
		final int BREAK_VALUE = returnVal.length - 1;
		int positionBytes = start;
		int counters;
		if (ENCODED_TABLE==null)
			numOut += positionBytes - 2;
		for (counters = 0; counters != BREAK_VALUE;counters++){
			returnVal[counters] = (byte)numOut;
			// numOut is an int. The byte cast keeps only its low eight bits, so sums outside
			// -128..127 wrap around.
			numOut += ENCODED_TABLE[++positionBytes] - 2;
		}
		returnVal[counters] = (byte)numOut;
		// With a high byte of 0, this String constructor maps each byte 0..255 to the char of the
		// same value. intern returns one shared instance for equal strings.
		return new String(returnVal, 0).intern();
	}
}
