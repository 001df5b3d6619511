package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/**
 * Stand-in for the AMap location SDK's fix: an Android fix with the city, taken from the fix's
 * extras (key "city"), and an error that is never null (code 0 for a good fix).
 */
public class AMapLocation extends Location {

	private final String mCity;
	private final AMapLocException mException;

	public AMapLocation(Location location) {
		super(location);
		mCity = location.getExtras() == null ? null : location.getExtras().getString("city");
		// Always 0 here, so every fix counts as good.
		mException = new AMapLocException(0);
	}

	public String getCity() {
		return mCity;
	}

	public AMapLocException getAMapException() {
		return mException;
	}
}
