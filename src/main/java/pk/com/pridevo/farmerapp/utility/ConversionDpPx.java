package pk.com.pridevo.farmerapp.utility;

import android.content.Context;

public class ConversionDpPx {

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
