// Stand-in for the Neolane (Adobe Campaign) SDK, which no registry serves.
package com.neolane.android.v1;

public class NeolaneException extends Exception {
    public NeolaneException(String message) {
        super(message);
    }
}
