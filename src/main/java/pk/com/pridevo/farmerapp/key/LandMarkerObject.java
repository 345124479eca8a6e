/*
 * Process-wide static holders for a list of land markers and one land, created empty when the
 * class loads.
 */
package pk.com.pridevo.farmerapp.key;

import java.util.ArrayList;

import pk.com.pridevo.farmerapp.model.LandMarker;
import pk.com.pridevo.farmerapp.model.MyLand;

public class LandMarkerObject {
    public static ArrayList<LandMarker> landMarkers = new ArrayList<>();
    public static MyLand myLand = new MyLand();

}
