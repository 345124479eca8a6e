package pk.com.pridevo.farmerapp.model;

/**
 * One record under live/users/<mobile>. A new User(), or a record read without one, has an empty
 * health quota.
 */
public class User {
    public String mobile;
    public String fullName;
    public HealthQuota healthQuota = new HealthQuota();
}
