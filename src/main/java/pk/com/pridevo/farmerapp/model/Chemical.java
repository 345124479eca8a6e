/*
 * Mutable record of eight public String fields, built either empty or from a full set of values.
 */
package pk.com.pridevo.farmerapp.model;

public class Chemical {
    public String brandName;
    public String quantity;
    public String ratio;
    public String date;
    public String chemicalName;
    public String chemicalType;
    public String companyName;
    public String type;

    /**
     * Sets every field to an empty string rather than null, so callers can concatenate or compare
     * any field without a null check.
     */
    public Chemical() {
        this.brandName = "";
        this.quantity = "";
        this.ratio = "";
        this.date = "";
        this.chemicalName = "";
        this.chemicalType = "";
        this.companyName = "";
        this.type = "";
    }

    /**
     * Stores each argument as given, nulls included; the assignments run in a different order from
     * the parameters, but each argument still lands in its same-named field.
     */
    public Chemical(String brandName, String quantity, String ratio, String date, String chemicalName, String chemicalType, String companyName, String type) {
        this.brandName = brandName;
        this.quantity = quantity;
        this.date = date;
        this.ratio = ratio;
        this.chemicalName = chemicalName;
        this.chemicalType = chemicalType;
        this.companyName = companyName;
        this.type = type;
    }

}
