/*
 * Six String fields, each null until assigned, since the empty constructor sets none.
 */
package pk.com.pridevo.farmerapp.model.vultus_indexpostapi;

public class Require_List{
    public String filename_Band_02;
    public String filename_Band_03;
    public String filename_Band_04;
    public String filename_Band_05;
    public String filename_Band_08;
    public String date;

    public Require_List() {
    }

}
