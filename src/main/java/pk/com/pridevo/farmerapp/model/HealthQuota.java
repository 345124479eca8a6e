/*
 * Mutable quota record whose counters start at zero and whose two dates both start at construction
 * time; it nests lists of further HealthQuota objects, so it can form a tree.
 */
package pk.com.pridevo.farmerapp.model;

import java.util.ArrayList;
import java.util.Date;

public class HealthQuota {

    public int cashReceived = 0;
    public int sizeAllocated = 0;
    public int sizeConsumed = 0;
    public Date dateAllocated = new Date();
    public Date dateExpired = new Date();
    public ArrayList<HealthQuota> transactionHistory = new ArrayList<HealthQuota>();
    public ArrayList<HealthQuota> activeQuota = new ArrayList<HealthQuota>();

}
