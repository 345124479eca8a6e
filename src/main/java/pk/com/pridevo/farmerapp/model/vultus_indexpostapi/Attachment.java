/*
 * Groups an ID and a type with two nested objects that the constructor always creates, so
 * require_list and cloudRemove are non-null right after construction.
 */
package pk.com.pridevo.farmerapp.model.vultus_indexpostapi;

public class Attachment {
    public String polygonID;
    public String satellitetype;
    public Require_List require_list;
    public CloudRemove cloudRemove;

    public Attachment() {
        this.require_list = new Require_List();
        this.cloudRemove = new CloudRemove();
    }

}
