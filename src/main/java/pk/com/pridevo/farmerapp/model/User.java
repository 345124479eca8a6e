package pk.com.pridevo.farmerapp.model;

/**
 * One record under live/users/<mobile>. A new User() has no health quota until one is set or read.
 */
public class User {
    public String mobile;
    public String fullName;
    public HealthQuota healthQuota;
}
