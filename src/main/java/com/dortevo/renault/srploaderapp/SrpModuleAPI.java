/*
 * Java wrapper over three native SRP functions: each public method passes its arguments unchanged
 * to the matching JNI method.
 */
package com.dortevo.renault.srploaderapp;

public class SrpModuleAPI {

    static {
        // Loads the native library once, when the class loads, before any native method can be
        // called.
        System.loadLibrary("native-lib");
    }

    private native String[] SRPenrollJNI(String userName, String pin);
    private native String SRPgenAJNI();
    private native String SRPgenProofJNI(String salt, String B, String host, String userName, String pin);

    public String[] enroll(String userName, String pin){
        return SRPenrollJNI(userName, pin);
    }

    public String generateA(){
        return SRPgenAJNI();
    }

    /**
     * Argument order matters here, because MainActivity passes its username as host and the ID
     * field as userName.
     */
    public String generateProof(String salt, String B, String host, String userName, String pin){
        return SRPgenProofJNI(salt,B,host,userName,pin);
    }

}
