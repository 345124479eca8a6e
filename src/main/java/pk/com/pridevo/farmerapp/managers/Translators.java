/*
 * Maps crop names between English and Urdu spellings through two fixed if-else chains, one per
 * direction. Each chain returns the input unchanged when nothing matches.
 */
package pk.com.pridevo.farmerapp.managers;

/*
 * Translates crop names between English and Urdu
 * */
public class Translators {
    /**
     * Compares the exact Urdu text, so extra whitespace or another spelling misses every branch
     * and the input comes back as is. A null name throws NullPointerException. The maize and corn
     * branches test identical Urdu text, and the first match wins, so that text always yields
     * "maize".
     */
    public static String cropNameToEnglish(String cropName) {
        if (cropName.equals("\u06af\u0646\u062f\u0645")) return "wheat";
        else if (cropName.equals("\u0686\u0627\u0648\u0644")) return "rice";
        else if (cropName.equals("\u0645\u06a9\u0626\u06cc")) return "maize";
        else if (cropName.equals("\u0622\u0644\u0648")) return "potato";
        else if (cropName.equals("\u06af\u0646\u0627")) return "sugarcane";
        else if (cropName.equals("\u06a9\u067e\u0627\u0633")) return "cotton";
        else if (cropName.equals("\u0633\u0648\u0631\u062c \u0645\u06a9\u06be\u06cc")) return "sunflower";
        else if (cropName.equals("\u0645\u06a9\u0626\u06cc")) return "corn";
        else if (cropName.equals("\u0645\u06a9\u0626 \u06a9\u0627 \u0686\u0627\u0631\u0627")) return "corn fodder";
        else if (cropName.equals("\u0631\u0648\u0627\u06ba \u0686\u0627\u0631\u0627")) return "live fodder";
        else if (cropName.equals("\u0645\u0627\u0679 \u06af\u06be\u0627\u0633 \u0686\u0627\u0631\u0627")) return "mat grass fodder";
        else if (cropName.equals("\u0631\u0648\u0691\u0630 \u06af\u06be\u0627\u0633 \u0686\u0627\u0631\u0627")) return "rhodes grass fodder";
        else if (cropName.equals("\u06a9\u0644\u0631 \u06af\u06be\u0627\u0633 \u0686\u0627\u0631\u0627")) return "color fodder";
        else if (cropName.equals("\u062c\u0646\u062a\u0631 \u06a9\u0627 \u0686\u0627\u0631\u0627")) return "jantar fodder";
        else return cropName;
    }

    /**
     * Lower-cases the input before every comparison, so "Wheat" and "WHEAT" both match, and the
     * Urdu returned is the text cropNameToEnglish expects. For example, "Wheat" comes back as
     * "wheat", while "corn" comes back as "maize". An unmatched name such as "Barley" is returned
     * with its casing kept. A null name throws NullPointerException.
     */
    public static String cropNameToUrdu(String cropName) {
        if (cropName.toLowerCase().equals("wheat")) return "\u06af\u0646\u062f\u0645";
        else if (cropName.toLowerCase().equals("rice")) return "\u0686\u0627\u0648\u0644";
        else if (cropName.toLowerCase().equals("maize")) return "\u0645\u06a9\u0626\u06cc";
        else if (cropName.toLowerCase().equals("potato")) return "\u0622\u0644\u0648";
        else if (cropName.toLowerCase().equals("sugarcane")) return "\u06af\u0646\u0627";
        else if (cropName.toLowerCase().equals("cotton")) return "\u06a9\u067e\u0627\u0633";
        else if (cropName.toLowerCase().equals("sunflower")) return "\u0633\u0648\u0631\u062c \u0645\u06a9\u06be\u06cc";
        else if (cropName.toLowerCase().equals("corn")) return "\u0645\u06a9\u0626\u06cc";
        else if (cropName.toLowerCase().equals("corn fodder")) return "\u0645\u06a9\u0626 \u06a9\u0627 \u0686\u0627\u0631\u0627";
        else if (cropName.toLowerCase().equals("live fodder")) return "\u0631\u0648\u0627\u06ba \u0686\u0627\u0631\u0627";
        else if (cropName.toLowerCase().equals("mat grass fodder")) return "\u0645\u0627\u0679 \u06af\u06be\u0627\u0633 \u0686\u0627\u0631\u0627";
        else if (cropName.toLowerCase().equals("rhodes grass fodder")) return "\u0631\u0648\u0691\u0630 \u06af\u06be\u0627\u0633 \u0686\u0627\u0631\u0627";
        else if (cropName.toLowerCase().equals("color fodder")) return "\u06a9\u0644\u0631 \u06af\u06be\u0627\u0633 \u0686\u0627\u0631\u0627";
        else if (cropName.toLowerCase().equals("jantar fodder")) return "\u062c\u0646\u062a\u0631 \u06a9\u0627 \u0686\u0627\u0631\u0627";
        else return cropName;
    }
}
