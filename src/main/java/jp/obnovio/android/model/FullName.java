/*
 * Plain first and last name pair whose toString quotes both parts and prints null as the text
 * null.
 */
package jp.obnovio.android.model;

public final class FullName {

    public String firstName;

    public String lastName;

    @Override
    public String toString() {
        return "FullName{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                '}';
    }
}
