/*
 * Four-String record; the no-arg constructor fills every field with an empty string, and the other
 * stores its arguments unchanged, nulls included.
 */
package pk.com.pridevo.farmerapp.model;

public class Water {

    public String method;
    public String quantity;
    public String date;
    public String timeInterval;

    public Water() {
        this.method = "";
        this.quantity = "";
        this.date = "";
        this.timeInterval = "";
    }

    public Water(String method, String quantity, String date, String timeInterval) {
        this.method = method;
        this.quantity = quantity;
        this.date = date;
        this.timeInterval = timeInterval;

    }
}
