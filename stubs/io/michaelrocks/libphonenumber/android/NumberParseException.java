// Stand-in for io.michaelrocks libphonenumber-android's NumberParseException (not served by any registry): wraps Google's libphonenumber one.
package io.michaelrocks.libphonenumber.android;

public class NumberParseException extends Exception {

    NumberParseException(com.google.i18n.phonenumbers.NumberParseException cause) {
        super(cause.getMessage(), cause);
    }
}
