package fenronor.pd.service.util;

/**
 * A geographic point in degrees. The fields are public and mutable: the algorithm
 * updates and shares them in place.
 */
public class Point {

	public double Lat;
	public double Long;

	public Point(double lat, double lon) {
		Lat = lat;
		Long = lon;
	}

	public double getLat() {
		return Lat;
	}

	public double getLon() {
		return Long;
	}
}
