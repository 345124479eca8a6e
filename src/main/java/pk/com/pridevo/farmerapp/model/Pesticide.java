/*
 * Mutable record of seven public String fields, built either empty or from a full set of values.
 */
package pk.com.pridevo.farmerapp.model;

public class Pesticide {
    public String brandName;
    public String quantity;
    public String ratio;
    public String date;
    public String chemicalName;
    public String companyName;
    public String type;

    /**
     * Sets every field to an empty string, so a new instance has no null Strings.
     */
    public Pesticide() {
        this.brandName = "";
        this.quantity = "";
        this.ratio = "";
        this.date = "";
        this.chemicalName = "";
        this.companyName = "";
        this.type = "";
    }

    /**
     * Assigns the arguments in parameter order, each to its same-named field, keeping any nulls.
     */
    public Pesticide(String brandName, String quantity, String ratio, String date, String chemicalName, String companyName, String type) {
        this.brandName = brandName;
        this.quantity = quantity;
        this.ratio = ratio;
        this.date = date;
        this.chemicalName = chemicalName;
        this.companyName = companyName;
        this.type = type;
    }

}
