package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the AMap location SDK's client: asks Android's LocationManager ("lbs" is its
 * network provider) and hands each fix to the listener as an {@link AMapLocation} on the main
 * thread. Each getInstance call gives its own client, so one caller's destroy leaves the others.
 */
public class LocationManagerProxy {

	private final LocationManager mLocationManager;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, LocationListener> mListeners =
			new ConcurrentHashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		mLocationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** The app always turns GPS off, so only the requested provider is asked. */
	public void setGpsEnable(boolean enable) {
	}

	/**
	 * Asks for fixes from the provider ("lbs" for the network), and hands over the last known
	 * fix once if there is one. A missing permission or provider only means no fixes come.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		final LocationListener wrapper = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}
		};
		mListeners.put(listener, wrapper);
		String name = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
		request(name, minTime, Math.max(0f, minDistance), wrapper);
		final Location last = lastKnown(name);
		if (last != null) {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Not after the request has been removed.
					if (mListeners.get(listener) == wrapper) {
						wrapper.onLocationChanged(last);
					}
				}
			});
		}
	}

	private void request(String provider, long minTime, float minDistance, LocationListener wrapper) {
		try {
			mLocationManager.requestLocationUpdates(provider, minTime, minDistance, wrapper,
					Looper.getMainLooper());
		} catch (SecurityException | IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	private Location lastKnown(String provider) {
		try {
			return mLocationManager.getLastKnownLocation(provider);
		} catch (SecurityException | IllegalArgumentException e) {
			return null;
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener wrapper = mListeners.remove(listener);
		if (wrapper != null) {
			mLocationManager.removeUpdates(wrapper);
		}
	}

	/** Removes every request; safe to call again. */
	public void destroy() {
		for (AMapLocationListener listener : mListeners.keySet()) {
			removeUpdates(listener);
		}
	}
}
