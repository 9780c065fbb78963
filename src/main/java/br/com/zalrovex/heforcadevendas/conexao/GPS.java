/*
 * Receives location updates and publishes the latest fix through static fields that any code can
 * read. Disabled and enabled providers are only logged, and status changes are ignored.
 */
package br.com.zalrovex.heforcadevendas.conexao;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

public class GPS implements LocationListener {

	/**
	 * Shared by every instance. Both stay 0.0 until the first fix arrives.
	 */
	public static double latitude = 0.0;
	public static double longitude = 0.0;

	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		
		Log.i("GPS", 
				"Latitud = "+location.getLatitude() +
                "Longitud = "+location.getLongitude());

	}

	@Override
	public void onProviderDisabled(String provider) {		
		Log.i("heforcadevendas", "Gps Disabled");
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.i("heforcadevendas", "Gps Enabled");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

}
