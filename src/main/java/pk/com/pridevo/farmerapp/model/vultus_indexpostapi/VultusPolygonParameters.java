/*
 * Five String fields left null by the empty constructor; the MyLand no-arg constructor creates one
 * of these for each land.
 */
package pk.com.pridevo.farmerapp.model.vultus_indexpostapi;

public class VultusPolygonParameters {
    public String area;
    public String bounding;
    public String centralPoint;
    public String id;
    public String sid;

    public VultusPolygonParameters() {
    }
}
