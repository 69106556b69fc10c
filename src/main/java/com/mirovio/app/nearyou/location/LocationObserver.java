/*
 * Declares an observer that receives each AMapLocation update through a single update method.
 */
package com.mirovio.app.nearyou.location;

import com.amap.api.location.AMapLocation;

public interface LocationObserver {
    public void update(AMapLocation location);
}
