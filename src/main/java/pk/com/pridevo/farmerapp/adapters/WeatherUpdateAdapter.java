/*
 * Lists weather forecast entries, one row per Weather object. The app language picks both the row
 * layout and the label text: exactly "en" gets English, and any other code gets the alternate
 * layout and localized labels. Field values arrive as strings and are parsed when a row is bound.
 * Temperatures are converted from Kelvin to Celsius, wind speed from m/s to km/h, and both are
 * shown with at most one decimal place. Wind degree and pressure are shown exactly as received.
 */
package pk.com.pridevo.farmerapp.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.model.Weather;

public class WeatherUpdateAdapter extends RecyclerView.Adapter<WeatherUpdateAdapter.CustomViewHolder> {

    private static final String TAG = "EME.WeatherUpdateAdaptr";

    private ArrayList<Weather> weatherArrayList;
    private Context context;
    private AppLanguageManager appLanguageManager;

    /**
     * The view fields are public so onBindViewHolder can set them directly. The wind degree view
     * is looked up under the id tvWindDeg.
     */
    protected static class CustomViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDate;
        public TextView tvTempMin;
        public TextView tvTempMax;
        public TextView tvWindSpeed;
        public TextView tvWindDegree;
        public TextView tvHumadity;
        public TextView tvPressure;


        public CustomViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            tvTempMin = view.findViewById(R.id.tvTempMin);
            tvTempMax = view.findViewById(R.id.tvTempMax);
            tvWindSpeed = view.findViewById(R.id.tvWindSpeed);
            tvWindDegree = view.findViewById(R.id.tvWindDeg);
            tvHumadity = view.findViewById(R.id.tvHumidity);
            tvPressure = view.findViewById(R.id.tvPressure);
        }
    }

    public WeatherUpdateAdapter(Context context, ArrayList<Weather> list) {
        this.context = context;
        this.weatherArrayList = list;
        appLanguageManager = new AppLanguageManager(context);
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        // This check must match the one in onBindViewHolder, so that English text goes into the
        // English layout and localized text into the other one.
        if (appLanguageManager.getAppLanguage().equals("en"))
            view = LayoutInflater.from(context).inflate(R.layout.list_item_weather, parent, false);
        else
            view = LayoutInflater.from(context).inflate(R.layout.list_item_weather_ar, parent, false);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, final int position) {

        // "#.#" keeps at most one decimal and drops a trailing zero. CEILING rounds toward
        // positive infinity, so 300 K becomes 26.85 and shows as "26.9". A value of -3.25 shows as
        // "-3.2".
        DecimalFormat format = new DecimalFormat("#.#");
        format.setRoundingMode(RoundingMode.CEILING);

        if (appLanguageManager.getAppLanguage().equals("en")) {
            holder.tvDate.setText("Date: " + weatherArrayList.get(position).date_txt);
            // Double.parseDouble is not guarded here. Temperature or wind text that is not numeric
            // throws NumberFormatException, and a null value throws NullPointerException. Only
            // humidity has a fallback.
            holder.tvTempMin.setText("Temp. Min.: " + format.format(convertKelvinToCelsius(Double.parseDouble(weatherArrayList.get(position).tempMin))) + " C");
            holder.tvTempMax.setText("Temp. Max: " + format.format(convertKelvinToCelsius(Double.parseDouble(weatherArrayList.get(position).tempMax))) + " C");
            holder.tvWindSpeed.setText("Wind Speed: " + format.format(convertMeterPerSecondToKMPerHour(Double.parseDouble(weatherArrayList.get(position).wind_speed))) + " KM/H");
            // The wind degree string is shown unformatted, followed directly by "Degree" with no
            // space.
            holder.tvWindDegree.setText("Wind Deg.: " + weatherArrayList.get(position).wind_deg + "Degree");

            Log.v(TAG, "Conversion Error " + weatherArrayList.get(position).humadity);
            try {
                // Humidity text that is not a number is shown as it came.
                holder.tvHumadity.setText("Humidity: " + format.format(Double.parseDouble(weatherArrayList.get(position).humadity)) + " %");
            } catch (Exception e) {
                Log.v(TAG, "Conversion Error: " + e.getMessage());
                holder.tvHumadity.setText("Humidity: " + weatherArrayList.get(position).humadity + " %");
            }

            // Pressure is shown as received, with no parsing or rounding.
            holder.tvPressure.setText("Pressure: " + weatherArrayList.get(position).pressure + " hPa");
        } else {
            holder.tvDate.setText("تاریخ: " + weatherArrayList.get(position).date_txt);
            holder.tvTempMin.setText("کم درجہ حرا رت: " + format.format(convertKelvinToCelsius(Double.parseDouble(weatherArrayList.get(position).tempMin))) + " C");
            holder.tvTempMax.setText("C " + format.format(convertKelvinToCelsius(Double.parseDouble(weatherArrayList.get(position).tempMax))) + "اوپری درجہ حرارت: ");
            holder.tvWindDegree.setText("ہوا کی ڈگری: " + weatherArrayList.get(position).wind_deg + " Degree");
            holder.tvWindSpeed.setText("ہوا کی رفتار: " + format.format(convertMeterPerSecondToKMPerHour(Double.parseDouble(weatherArrayList.get(position).wind_speed))) + " KM/H");
            // This is the same fallback as the English branch: if humidity text does not parse,
            // the raw text is shown.
            try {
                holder.tvHumadity.setText("نمی: " + format.format(Double.parseDouble(weatherArrayList.get(position).humadity)) + " %");
            } catch (Exception e) {
                holder.tvHumadity.setText("نمی: " + weatherArrayList.get(position).humadity + " %");
            }
            holder.tvPressure.setText("دباؤ: " + weatherArrayList.get(position).pressure + " hPa");
        }
    }

    @Override
    public int getItemCount() {
        // The RecyclerView calls this often, so the log line repeats on every layout pass.
        Log.v(TAG, "Size of weather list: " + weatherArrayList.size());
        return this.weatherArrayList.size();
    }

    /**
     * Subtracts the offset between the scales, so 273.15 K gives 0 °C and 300 K gives 26.85 °C.
     */
    private double convertKelvinToCelsius(double temp) {
        return temp - 273.15;
    }

    /**
     * 1 m/s equals 3.6 km/h, so 10 m/s gives 36 km/h.
     */
    private double convertMeterPerSecondToKMPerHour(double speed) {
        return speed * 3.6;
    }
}
