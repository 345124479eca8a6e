/*
 * Mutable record of seven public String fields, built either empty or from a full set of values.
 */
package pk.com.pridevo.farmerapp.model;

public class Insecticides {
    public String name;
    public String quantity;
    public String ratio;
    public String date;
    public String chemicalName;
    public String companyName;
    public String type;

    /**
     * Sets every field to an empty string, so a new instance has no null Strings.
     */
    public Insecticides() {
        this.name = "";
        this.quantity = "";
        this.ratio = "";
        this.date = "";
        this.chemicalName = "";
        this.companyName = "";
        this.type = "";
    }

    /**
     * Copies each argument into its same-named field as given, so null arguments stay null.
     */
    public Insecticides(String name, String quantity, String ratio, String date, String chemicalName, String companyName, String type) {
        this.name = name;
        this.quantity = quantity;
        this.date = date;
        this.ratio = ratio;
        this.chemicalName = chemicalName;
        this.companyName = companyName;
        this.type = type;
    }

}
