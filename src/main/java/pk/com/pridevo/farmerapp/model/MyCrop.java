/*
 * Mutable crop record that collects eight lists of dated entries together with sowing, harvest and
 * land-ID strings. The no-arg constructor makes every list empty and every String empty, so
 * readers can iterate over any list or compare any String without a null check.
 */
package pk.com.pridevo.farmerapp.model;

import java.util.ArrayList;

public class MyCrop {
    public String crop;
    public String seedSowingDate;
    public String harvestingDate;
    public ArrayList<Fertilizer> fertilizerArrayList;
    public ArrayList<Chemical> chemicalArrayList;
    public ArrayList<Fungicide> fungicideArrayList;
    public ArrayList<Watering> wateringArrayList;
    public ArrayList<Insecticides> insecticidesArrayList;
    public ArrayList<Pesticide> pesticideArrayList;
    public ArrayList<Rain> rainArrayList;
    public ArrayList<Water> waterArrayList;
    public String vultusLandID;

    public MyCrop() {
        this.fertilizerArrayList = new ArrayList<>();
        this.chemicalArrayList = new ArrayList<>();
        this.fungicideArrayList = new ArrayList<>();
        this.wateringArrayList = new ArrayList<>();
        this.insecticidesArrayList = new ArrayList<>();
        this.pesticideArrayList = new ArrayList<>();
        this.rainArrayList = new ArrayList<>();
        this.waterArrayList = new ArrayList<>();
        this.crop = "";
        this.seedSowingDate = "";
        this.harvestingDate = "";
        this.vultusLandID = "";
    }

    /**
     * Only setter in the class; every other field is written directly because all fields are
     * public.
     */
    public void setCrop(String crop) {
        this.crop = crop;
    }
}
