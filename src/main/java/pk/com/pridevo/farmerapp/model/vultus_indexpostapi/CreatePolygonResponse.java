/*
 * Response holder using org.json types for nested data; both int fields default to 0 and the rest
 * to null, since nothing sets them.
 */
package pk.com.pridevo.farmerapp.model.vultus_indexpostapi;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatePolygonResponse {
    public int status;
    public String type;
    public String id;
    public String sid;
    public JSONObject data;
    public JSONArray collections;
    public JSONArray included;
    public int statusCode;

}
