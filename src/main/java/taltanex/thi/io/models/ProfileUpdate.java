/*
 * Collects profile fields as string entries under the keys firstName, lastName and locale.
 * differsFrom checks the entries against a User.
 */
package taltanex.thi.io.models;

import java.util.HashMap;

public class ProfileUpdate extends HashMap<String, String> {

    public void setFirstName(final String firstName) {
        this.param("firstName", firstName);
    }

    public void setLastName(final String lastName) {
        this.param("lastName", lastName);
    }

    public void setLocale(final String locale) {
        this.param("locale", locale);
    }

    public String getLocale() {
        return this.get("locale");
    }

    private void param(final String key, final String val) {
        this.put(key, val);
    }

    /**
     * Returns true as soon as one of the three User values differs from the stored entry. A key
     * that was never set reads as null and so counts as different. A null value on the User side
     * throws NullPointerException.
     */
    public boolean differsFrom(final User user) {
        return !user.getFirstName().equals(this.get("firstName")) || !user.getLastName()
            .equals(this.get("lastName")) || !user.getLocale()
            .equals(this.get("locale"));
    }

}
