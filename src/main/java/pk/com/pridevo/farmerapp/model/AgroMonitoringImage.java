/*
 * Plain holder of twenty public String fields with no constructor, so every field is null until
 * set; coverage figures and sun angles are kept as text and must be parsed before any numeric use.
 */
package pk.com.pridevo.farmerapp.model;

public class AgroMonitoringImage  {
    public String acquisitionDate;
    public String cloudCoverage;
    public String dataEVI;
    public String dataFalseColor;
    public String dataNDVI;
    public String dataTrueColor;
    public String imageEVI;
    public String imageFalseColor;
    public String imageNDVI;
    public String imageTrueColor;
    public String statsEVI;
    public String statsNDVI;
    public String sunAzimuth;
    public String sunElevation;
    public String tileEVI;
    public String tileFalseColor;
    public String tileNDVI;
    public String tileTrueColor;
    public String type;
    public String validDataCoverage;

}
