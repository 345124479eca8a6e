/*
 * Mutable listing with descriptive String fields and a list of LandMarker points, built empty or
 * from most of its values.
 */
package pk.com.pridevo.farmerapp.model;

import java.util.ArrayList;

public class Item {
    public String itemName;
    public String itemType;
    public String contactNumber;
    public String itemLocation;
    public String aproxPrice;
    public String detail;
    public String placeOrderType;
    public ArrayList<LandMarker> landMarkers;

    /**
     * Only creates the landmarker list; every String field, placeOrderType included, stays null.
     */
    public Item() {
        this.landMarkers = new ArrayList<>();
    }

    /**
     * Keeps the passed list reference itself, so later changes through either reference show
     * through both; placeOrderType is not set here and stays null.
     */
    public Item(String itemName, String itemType, String contactNumber, String itemLocation, String aproxPrice, String detail, ArrayList<LandMarker>landMarkers) {
        this.itemName = itemName;
        this.itemType = itemType;
        this.contactNumber = contactNumber;
        this.itemLocation = itemLocation;
        this.aproxPrice = aproxPrice;
        this.detail = detail;
        this.landMarkers = landMarkers;
    }
}
