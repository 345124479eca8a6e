// Stand-in for io.michaelrocks libphonenumber-android's Phonenumber (not served by any registry): its PhoneNumber is Google's libphonenumber one.
package io.michaelrocks.libphonenumber.android;

public final class Phonenumber {

    private Phonenumber() {
    }

    public static class PhoneNumber extends com.google.i18n.phonenumbers.Phonenumber.PhoneNumber {
    }
}
