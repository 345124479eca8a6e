/*
 * Holds one String, which stays null until the caller sets it.
 */
package pk.com.pridevo.farmerapp.model.vultus_indexpostapi;

public class GeoJSON {
    public String type;

    public GeoJSON() {
    }

}
