/*
 * Process-wide holder of one AMapLocationClient. init builds it once, startLocation and
 * destroyLocation drive the client, and every fix the client delivers is passed to each observer
 * added with addObserver. getLocationOb returns null until init has run.
 */
package com.mirovio.app.nearyou.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts and stops AMap location and hands each fix to the registered LocationObservers.
 */
public class LocationObservable implements AMapLocationListener {

    /**
     * Set by the first init call; later init calls keep this instance.
     */
    private static LocationObservable locationOb;

    private final AMapLocationClient client;
    private final List<LocationObserver> observers = new ArrayList<>();

    private LocationObservable(Context context) {
        // Uses the application context, so the client never holds an activity.
        client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationListener(this);
    }

    public static void init(Context context) {
        if (locationOb == null) {
            locationOb = new LocationObservable(context);
        }
    }

    public static LocationObservable getLocationOb() {
        return locationOb;
    }

    public void startLocation() {
        client.startLocation();
    }

    public void destroyLocation() {
        client.stopLocation();
        client.onDestroy();
    }

    public void addObserver(LocationObserver observer) {
        // No duplicate check; an observer added twice gets each fix twice.
        observers.add(observer);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A copy, so an observer may add another observer during update.
        for (LocationObserver observer : new ArrayList<>(observers)) {
            observer.update(location);
        }
    }
}
