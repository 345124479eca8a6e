/*
 * Pairs a date String with an Attachment, which the constructor creates eagerly.
 */
package pk.com.pridevo.farmerapp.model.vultus_indexpostapi;

public class Available_Images_List{
    public String date;
    public Attachment attachment;

    public Available_Images_List() {
        this.attachment = new Attachment();
    }
}
