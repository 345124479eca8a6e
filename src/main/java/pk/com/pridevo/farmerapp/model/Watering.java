/*
 * Holds only a date; both constructors set it, the no-arg one to an empty string.
 */
package pk.com.pridevo.farmerapp.model;

public class Watering {
    public String date;

    public Watering() {
        this.date = "";
    }

    public Watering(String quantity, String date) {
        this.date = date;
    }

}
