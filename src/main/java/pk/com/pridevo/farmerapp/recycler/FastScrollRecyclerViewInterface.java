/*
 * Requires implementers to expose a String-to-Integer index map through getMapIndex.
 */
package pk.com.pridevo.farmerapp.recycler;

import java.util.HashMap;

public interface FastScrollRecyclerViewInterface {

    public HashMap<String,Integer> getMapIndex();

}
