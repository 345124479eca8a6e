/*
 * Holds three String fields; the empty constructor leaves all of them null.
 */
package pk.com.pridevo.farmerapp.model;

public class AgroPolygon {

    public String area;
    public String centralPoint;
    public String polygonID;

    public AgroPolygon() {
    }
}
