/*
 * Two-field record; the no-arg constructor fills both with empty strings, and the other stores its
 * arguments unchanged.
 */
package pk.com.pridevo.farmerapp.model;

public class Fungicide {
    public String brandName;
    public String date;

    public Fungicide() {
        this.brandName = "";
        this.date = "";
    }

    public Fungicide(String brandName, String date) {
        this.brandName = brandName;
        this.date = date;
    }

}
