package app.license;

/** Stand-in for RaonSecure's licence exception (vendor code that can't be had): an error code. */
public class LicenseException extends Exception {
    public final int code;

    public LicenseException(int code) {
        super(String.valueOf(code));
        this.code = code;
    }
}
