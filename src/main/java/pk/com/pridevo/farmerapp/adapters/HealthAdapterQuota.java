/*
 * Declares an empty class with no fields or methods.
 */
package pk.com.pridevo.farmerapp.adapters;

public class HealthAdapterQuota {
}
