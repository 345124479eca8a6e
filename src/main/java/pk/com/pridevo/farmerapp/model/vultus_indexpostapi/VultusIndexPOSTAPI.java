/*
 * Result holder with two lists and a set of String fields; number_of_images is a separate int
 * starting at 0, and this class never ties it to the list sizes.
 */
package pk.com.pridevo.farmerapp.model.vultus_indexpostapi;

import java.util.ArrayList;

public class VultusIndexPOSTAPI {
    public String polygonID;
    public String status;
    public int number_of_images;
    public ArrayList<Available_Images_List> available_images_lists;
    public ArrayList<String> available_dates;
    public String start_date;
    public String end_date;
    public String task_created_time;
    public String task_finished_time;
    public String message;
    public String satellitetype;
    public String submit_api_endpoint;
    public String valid;

    /**
     * Starts both lists empty so callers can append at once; every String field stays null until
     * set.
     */
    public VultusIndexPOSTAPI() {
        this.available_images_lists = new ArrayList<>();
        this.available_dates = new ArrayList<>();
    }

}
