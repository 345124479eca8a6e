/*
 * Two String fields that stay null until assigned, as the constructor sets nothing.
 */
package pk.com.pridevo.farmerapp.model;

public class VultusNDVI_History {

    public String polygonId;
    public String yearMonthDate;

    public VultusNDVI_History() {
    }

}
