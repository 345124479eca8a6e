/*
 * Mutable record of seven public String fields, built either empty or from a full set of values.
 */
package pk.com.pridevo.farmerapp.model;

public class Fertilizer {
    public String brandName;
    public String quantity;
    public String ratio;
    public String date;
    public String chemicalName;
    public String companyName;
    public String type;

    /**
     * Fills every field with an empty string instead of null, so readers can use any field without
     * a null check.
     */
    public Fertilizer() {
        this.brandName = "";
        this.quantity = "";
        this.ratio = "";
        this.date = "";
        this.chemicalName = "";
        this.companyName = "";
        this.type = "";
    }

    /**
     * Stores each argument unchanged, nulls included; ratio is assigned after date, but each value
     * still goes to its same-named field.
     */
    public Fertilizer(String brandName, String quantity, String ratio, String date, String chemicalName, String companyName, String type) {
        this.brandName = brandName;
        this.quantity = quantity;
        this.date = date;
        this.ratio = ratio;
        this.chemicalName = chemicalName;
        this.companyName = companyName;
        this.type = type;
    }

}
