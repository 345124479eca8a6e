/*
 * Three-String record; the no-arg constructor uses empty strings, while the other stores its
 * arguments as given, nulls included.
 */
package pk.com.pridevo.farmerapp.model;

public class Rain {

    public String quantity;
    public String date;
    public String timeInterval;

    public Rain() {
        this.quantity = "";
        this.date = "";
        this.timeInterval = "";
    }

    public Rain(String quantity, String date, String timeInterval) {
        this.quantity = quantity;
        this.date = date;
        this.timeInterval = timeInterval;

    }
}
