/*
 * Parses XML into a DOM and extracts route data from it. The public string constructor keeps the
 * parsed Document, which the route query methods then search by decoded tag names. On a parse
 * failure the Document stays null, and those methods return an empty list or zero. The protected
 * constructor instead downloads a URL and flattens each element named nodeName into a row of child
 * texts. The two paths fill separate fields, so the queries work only after the first and the Get*
 * accessors only after the second.
 */
package fenronor.pd.service.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlParser {
	/**
	 * Set only by the string constructor; null if xml was null or parsing failed.
	 */
	Document document = null;
	String nodeName;
	String [] elementNames;
	/**
	 * Filled by the URL constructor with one String[] per matching node, in document order. Each
	 * row is aligned by index with elementNames.
	 */
	ArrayList<String[]> elements = new ArrayList<String[]>();
	
	private static final byte[] encodedStrings = {106, 115, 110, 51, -37, 5, 3, 21, 74, -82, 19, -6, 17, 77, -75, 20, -12, 4, 15, 0, 12, 76, -83, 16, 6, 81, 8, -1, 6, 20, 7, 22, -16, 22, -2, -3, 16, 1, 13, -4, 15, 10, -8, 2, 17, 7, -14, 16, -1, 6, 4, 24, -12, 3, 26, -8, 2, 17, 7, -14, 16, -1, 6, 16, -14, 12, 3, -7, 5, 2, 19, 0, 0, 18, -14, 20, -9, 0, -5, 4, 24, -8, 16, 3, 4, 20, -6, 3, 12, -16, 6, 33, -12, -12, 4, 19, -8, 16, 6, 49, -43, -12, -13, 15, 0, 12, 76, -32, -46, 26, -8, 16, -10, 16, -1, 6, 83, -24, 34};

	private static int decodeKey = 147;

	// Decodes a string from the encoded byte table
	private static String decodeString(int nStart, int paramValue, int nBytes)
	{
		// Produces 0x17 - paramValue characters, then interns the result. The first is nBytes +
		// 0xA, and each next one subtracts the table byte at the running index, starting at 0x61 -
		// nStart, and adds 5.
		int counter = 0x60 - nStart;
		int localValue = 0x17 - paramValue;
		int value = nBytes + 0xA;
		int nBytesCount = 0;
		
		byte[] buf = encodedStrings;
		byte[] byteCopy = new byte[localValue];
		
		if (buf == null) {
			value = value - counter + 5;
		}
		while (true) {
			++counter;
			byteCopy[nBytesCount] = (byte)value;
			nBytesCount++;
			if (nBytesCount == localValue)
				break;
			value = value - buf[counter] + 5;
		}
		return new String(byteCopy, 0).intern();		
	}	

	public XmlParser() {
		
	}
	
	// Create and parse the document by passing in the file as a string
	public XmlParser(String xml) {
		// A null string, or any of the caught failures, leaves document null; failures are only
		// logged.
		if (xml != null) {
	        try {
	            ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
	            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
	            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
	            document = docBuilder.parse(is);
	            if (document != null) {
		            // normalize merges adjacent text nodes, so the getters below can take a tag's
		            // whole text from its first child.
		            document.getDocumentElement().normalize();
	            }
	        } catch (IOException e) {
	    		Log.i(decodeString(encodedStrings[26], -encodedStrings[46], -encodedStrings[46] | 0x40), decodeString(93, encodedStrings[19], encodedStrings[19] | 0x3f) + e);
	        } catch (SAXException e) {
	    		Log.i(decodeString(encodedStrings[26], -encodedStrings[46], -encodedStrings[46] | 0x40), decodeString(93, encodedStrings[19], encodedStrings[19] | 0x3f) + e);
	        } catch (ParserConfigurationException e) {
	    		Log.i(decodeString(encodedStrings[26], -encodedStrings[46], -encodedStrings[46] | 0x40), decodeString(93, encodedStrings[19], encodedStrings[19] | 0x3f) + e);
	        } catch (NullPointerException e) {
	    		Log.i(decodeString(encodedStrings[26], -encodedStrings[46], -encodedStrings[46] | 0x40), decodeString(93, encodedStrings[19], encodedStrings[19] | 0x3f) + e);
	        }
		}
	}
	
	// Create and parse the document by downloading the url of the file
	// Set node names and element names
	protected XmlParser(String url, String nodeName, String[] elementNames) {
		this.nodeName = nodeName;
		this.elementNames = elementNames;
		URL link;
		try {
			// A malformed URL is rethrown unchecked. Every later failure is only printed, and
			// elements keeps the rows added before it.
			link = new URL(url);
		} catch (MalformedURLException e1) {
			throw new RuntimeException(e1);
		}
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(link.openStream());
            Document doc = db.parse(is); 
            doc.getDocumentElement().normalize();
            NodeList nList = doc.getElementsByTagName(this.nodeName);
            for (int i = 0; i < nList.getLength(); i++) {
                Element element1 = (Element) nList.item(i);
                String[] elementVal = new String[elementNames.length];
                for(int j = 0; j < elementNames.length; j++) {
                    // Takes the first descendant with each name. If one is missing, item(0) is
                    // null, and the NullPointerException on the next line ends the whole loop
                    // through the catch.
                    Element element2 =  (Element)element1.getElementsByTagName(this.elementNames[j]).item(0);	                    
                    NodeList l = element2.getChildNodes();
                    // An element with no children yields an empty string rather than null; only
                    // the first child's value is read.
                    if (l.item(0) != null)
                    	elementVal[j] = l.item(0).getNodeValue();
                    else 
                    	elementVal[j] = "";
                }
                elements.add(elementVal);
            }		
        } catch (Exception ex) {
            System.out.println(decodeString(encodedStrings[19], encodedStrings[19], encodedStrings[19] | 0x4e) + ex);
        }
	}
	
	public Document getDocument() {
		return  document;
	}
	
	// Get time the route needs
	public int getRouteTravelTime() {
		// Starts at "0", so a null document returns 0. Non-numeric text in the tag makes
		// Integer.valueOf throw NumberFormatException.
		String time = "0";
		if (document != null) {
			NodeList nList = document.getElementsByTagName(decodeString(0x43, encodedStrings[38], encodedStrings[0]));
			// A reply without the tag, such as an error reply, leaves the time at 0.
			if (nList.item(0) != null)
				time = nList.item(0).getFirstChild().getNodeValue();
		}
		return Integer.valueOf(time);
	}
	
	public List<RoutePoint> getYOURSRouteElements() {
		List<RoutePoint> res = new ArrayList<RoutePoint>();
		if (document != null) {
		    // Only the first matching element is read. If the tag is absent, element is null and
		    // the next line throws NullPointerException.
		    NodeList nodes = document.getElementsByTagName(decodeString(0x1e, encodedStrings[20], 89));
		    Element element = (Element) nodes.item(0);
		    String coordinateString = element.getFirstChild().getNodeValue();
		    if (coordinateString != null) {
			    // Splits the text into points on a decoded delimiter set. Within each point, the
			    // text before the separator becomes lon and the text after becomes lat, matching
			    // RoutePoint's (lat, lon) argument order.
			    StringTokenizer tokens = new StringTokenizer(coordinateString, decodeString(0x5d, encodedStrings[31], encodedStrings[19]));
			    if (tokens != null) {
				    while(tokens.hasMoreTokens()) {
				    	String token = tokens.nextToken();
				    	int index = token.indexOf(decodeString(0x47, encodedStrings[31], encodedStrings[118]));
				    	// Tokens without the separator are skipped; the second part starts one
				    	// character past the match.
				    	if (index != -1) {
				    		String lon = token.substring(0, index);
				    		String lat = token.substring(index+1);
				    		res.add(new RoutePoint(new Double(lat).doubleValue(), new Double(lon).doubleValue()));
				    	}
				    }
			    }
		    }
		}
		return res;
	}

	public double getYOURSDistance(){
		double distance = 0;
		if (document != null) {
			NodeList nodes = document.getElementsByTagName(decodeString(encodedStrings[15], encodedStrings[18], 90));
			Element element = (Element) nodes.item(0);
			String distanceString = element.getFirstChild().getNodeValue();
			if (distanceString != null)
				distance = Double.valueOf(distanceString);
		}
		// Scales by 1000 and rounds half up, e.g. 12.3456 becomes 12345.6 and then 12346; the long
		// result is widened back to double.
		return Math.round(distance * 1000);
	}

	// Get the points that the route consists of (latitude and longitude for each)
	public List<RoutePoint> getGoogleRouteElements() {
		List<RoutePoint> res = new ArrayList<RoutePoint>();
		if (document != null) {
			// Walks down three levels, taking the first match at the top two: an outer element, a
			// container inside it, and then every entry in that container.
			Element rootElement = (Element) document.getElementsByTagName(decodeString(0x47, encodedStrings[73], 104)).item(0);
			Element parentElement = (Element) rootElement.getElementsByTagName(decodeString(-encodedStrings[107], encodedStrings[15], 98)).item(0);
			NodeList routes = parentElement.getElementsByTagName(decodeString(encodedStrings[38], encodedStrings[10], encodedStrings[0]-1));
			for (int i=0; i<routes.getLength(); i++) {		
				// The first entry also contributes its start location. So n entries yield n + 1
				// points: the origin, then each entry's end location in order.
				if (i == 0) {
					// include origin
					Element route = (Element) routes.item(i);
					Element start_location = (Element) route.getElementsByTagName(decodeString(0x2f, -encodedStrings[76], -encodedStrings[76] | 0x60)).item(0);
					// Start and end locations use the same two child tag names for latitude and
					// longitude.
					Element startLatitude = (Element) start_location.getElementsByTagName(decodeString(encodedStrings[118], encodedStrings[15], 98)).item(0);
					Element startLongitude = (Element) start_location.getElementsByTagName(decodeString(encodedStrings[41], encodedStrings[15], 98)).item(0);
					String lon = startLongitude.getFirstChild().getNodeValue();
					String lat = startLatitude.getFirstChild().getNodeValue();		
					res.add(new RoutePoint(new Double(lat).doubleValue(), new Double(lon).doubleValue()));
				}
				Element route = (Element) routes.item(i);
				Element end_location = (Element) route.getElementsByTagName(decodeString(0x3a, encodedStrings[20] - 0x1, (encodedStrings[20] - 0x1) | 0x50)).item(0);
				Element endLatitude = (Element) end_location.getElementsByTagName(decodeString(encodedStrings[118], encodedStrings[15], 98)).item(0);
				Element endLongitude = (Element) end_location.getElementsByTagName(decodeString(encodedStrings[41], encodedStrings[15], 98)).item(0);
				String lon = endLongitude.getFirstChild().getNodeValue();
				String lat = endLatitude.getFirstChild().getNodeValue();		
				res.add(new RoutePoint(new Double(lat).doubleValue(), new Double(lon).doubleValue()));
			}
		}
		return res;
	}
		
	// Return the name of the node in the XML document
	public String GetNodeName() {
		return this.nodeName;
	}
	
	// Return the name of each element in the XML document
	public String[] GetElementNames() {
		return this.elementNames;
	}
	
	// Return a dynamic array containing all elements of the document
	public ArrayList<String[]> GetElements() {
		// Returns the live list, not a copy, so changes made by a caller show up in the parser.
		return this.elements;
	}
	
	/**
	 * An inner, non-static class, so each instance holds a reference to the XmlParser that created
	 * it.
	 */
	public class RoutePoint {
		public double lat;
		public double lon;
		public RoutePoint(double lat, double lon) {
			this.lat = lat;
			this.lon = lon;
		}
	}
}
