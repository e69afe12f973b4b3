// Stand-in for Google Play services: a panorama client that is never connected here.
package com.google.android.gms.panorama;

public class PanoramaClient {
    public void disconnect() {
    }
}
