package app.compass.core;

/**
 * A latitude and longitude in decimal degrees, as read from airport.db.
 */
public class GeoPoint {

	public double latitude;
	public double longitude;

	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
