/*
 * Fifteen String fields with no constructor, so each starts null; readings such as temperature,
 * pressure and wind are kept as text and need parsing before use as numbers.
 */
package pk.com.pridevo.farmerapp.model;

public class Weather {

    public String date_txt;
    public String temp;
    public String humadity;
    public String pressure;
    public String tempMin;
    public String tempMax;
    public String sea_level;
    public String ground_level;
    public String temp_kf;
    public String weather_description;
    public String weather_main;
    public String weather_icon;
    public String wind_speed;
    public String wind_deg;
    public String clouds;

}
