/*
 * Serializable String holder; with no declared serialVersionUID, changing its fields changes the
 * computed ID and breaks reading older serialized copies.
 */
package pk.com.pridevo.farmerapp.model;

import java.io.Serializable;

public class Customer implements Serializable {

    public String dataCustomerID;
    public String dataDateOfBirth;
    public String dataEmail;
    public String dataFullName;
    public String dataMobileNumber;
    public String dataPicture;
    public String dataTitle;
}
