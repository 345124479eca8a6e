/*
 * Four String fields, all null until set; the constructor does nothing.
 */
package pk.com.pridevo.farmerapp.model.vultus_indexpostapi;

public class CloudRemove {

    public String GML_Path;
    public String Json_Path;
    public String polygonID;
    public String satellitetype;

    public CloudRemove() {
    }
}
