/*
 * Package-private string keys and the plus sign, shared by classes in the activities package.
 */
package pk.com.pridevo.farmerapp.activities;

public class AppConstant
{
    final static String COUNTRY = "COUNTRY";
    final static String PhoneNumber = "PhoneNumber";
    final static String PhoneCode = "PhoneCode";
    final static String PLUS = "+";
}
