/*
 * Latitude and longitude stored as boxed Doubles, so either may be null.
 */
package pk.com.pridevo.farmerapp.model;

public class LandMarker {
    public Double latitude;
    public Double longitude;

    public LandMarker() {
        // Chained assignment boxes 0.0 once, and both fields refer to that zero value.
        this.latitude = this.longitude=0.00;
    }

    public LandMarker(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
