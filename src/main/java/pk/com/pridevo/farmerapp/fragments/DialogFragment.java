/*
 * Declares a class with no fields, no methods and no supertype besides Object.
 */
package pk.com.pridevo.farmerapp.fragments;

public class DialogFragment {
}
