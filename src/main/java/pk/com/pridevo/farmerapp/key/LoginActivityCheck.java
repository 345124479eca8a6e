/*
 * One static flag, false until set, shared across the whole process.
 */
package pk.com.pridevo.farmerapp.key;

public class LoginActivityCheck {
    public static Boolean isAlreadyCalled = false;

}
