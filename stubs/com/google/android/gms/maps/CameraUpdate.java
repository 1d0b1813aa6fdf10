// Stand-in for Google Maps' camera move, part of an outside map renderer.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /** Where the camera moves; null for a zoom, which the stand-in doesn't keep. */
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
