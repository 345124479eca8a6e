/*
 * Mutable land record that nests crops, boundary markers, polygon data from two sources, image
 * lists and notifications. The no-arg constructor creates every list and nested object, leaving
 * only name null and size at 0, so a new instance can be filled without null checks.
 */
package pk.com.pridevo.farmerapp.model;

import java.util.ArrayList;

import pk.com.pridevo.farmerapp.model.vultus_indexpostapi.VultusPolygonParameters;

public class MyLand {
    public String name;
    public int size;
    public String isSubscribed;
    public ArrayList<MyCrop> myCropArrayList;
    public ArrayList<LandMarker> landMarkers;
    public AgroPolygon agroPolygon;
    public ArrayList<VultusNDVI_History> vultusNDVI_histories;
    public VultusPolygonParameters vultusPolygonParameters;
    public ArrayList<String> cropHealthImage;
    public ArrayList<String> cropNitrogenImage;
    public ArrayList<String> notiification;

    public MyLand() {
        this.landMarkers = new ArrayList<>();
        this.myCropArrayList = new ArrayList<>();
        this.agroPolygon = new AgroPolygon();
        this.vultusNDVI_histories = new ArrayList<>();
        this.vultusPolygonParameters = new VultusPolygonParameters();
        this.cropHealthImage = new ArrayList<>();
        this.cropNitrogenImage = new ArrayList<>();
        this.notiification = new ArrayList<>();
        // isSubscribed is a String, so checks must compare its text, such as "false", rather than
        // a boolean.
        this.isSubscribed = "false";
    }

}
