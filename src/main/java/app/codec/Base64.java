/*
 * Decodes standard Base64 text, given as a byte array, into raw bytes, and reports bad input
 * through LicenseException codes. A static table maps each alphabet character to its 6-bit value.
 * decode sizes the output from the trailing '=' characters, decodes every group but the last in a
 * loop, then decodes the last group according to how much padding ends it.
 */
package app.codec;

import app.license.LicenseException;

public final class Base64 {

    /**
     * Indexed by character code, so only codes below 128 fit; 'A'-'Z', 'a'-'z', '0'-'9', '+' and
     * '/' get the values 0 to 63, and every other entry stays 0.
     */
    private static final byte[] decodeTable = new byte[128];
	
    static {
        for (int i = 'A'; i <= 'Z'; i++) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '0'; i <= '9'; i++) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    }
    
    public static byte[] decode(byte[] b64) throws LicenseException {
    	if (b64 == null ) {
    		throw new LicenseException(-203);
    	}
    	// A null or empty input gives code -203.
    	if (b64.length<=0) {
    		throw new LicenseException(-203);
    	}
    	// Base64 comes in 4-character groups, so any other length gives code -202; each group
    	// yields 3 bytes, or fewer when it ends in '='.
    	if (b64.length % 4 != 0) {
    		throw new LicenseException(-202);
    	}
        byte outData[] = null;
        int oidx = 0, iidx = 0;
        // Handle padding
        if (b64[b64.length - 2] == '=') { // last two characters are padding
                           // characters?
        	outData = new byte[(b64.length / 4 - 1) * 3 + 1];
        } else if (b64[b64.length - 1] == '=') { // last character is a '='?
        	// For example, 8 characters ending in one '=' give (8/4 - 1)*3 + 2 = 5 bytes, and two
        	// '=' would give 4.
        	outData = new byte[(b64.length / 4 - 1) * 3 + 2];
        } else {
        	outData = new byte[b64.length / 4 * 3];
        }
        // Stops before the final group, which the block below decodes so its padding can be
        // handled; for a 4-character input this loop does not run.
        while (iidx < b64.length - 4) { // Process the string
        	byte b1 = decodeTable[b64[iidx++]], b2 = decodeTable[b64[iidx++]]
                    , b3 = decodeTable[b64[iidx++]], b4 = decodeTable[b64[iidx++]];
        	// The four 6-bit values are repacked into three bytes: b1 plus the top 2 bits of b2,
        	// then the low 4 bits of b2 plus the top 4 of b3, then the low 2 bits of b3 plus b4.
        	outData[oidx++] = (byte) ((b1 << 2) | (b2 >> 4));
        	outData[oidx++] = (byte) ((b2 << 4) | (b3 >> 2));
        	outData[oidx++] = (byte) ((b3 << 6) | b4);
        }

        // Do last three bytes of B64, handle padding if necessary
        if (b64[b64.length - 2] == '=') { // ...only one byte?
            byte b1 = decodeTable[b64[iidx++]], b2 = decodeTable[b64[iidx++]];
            // Two '=' mean the last group carries a single byte, which goes into the last slot.
            outData[outData.length - 1] = (byte) ((b1 << 2) | (b2 >> 4));
        } else if (b64[b64.length - 1] == '=') { // ...only two bytes?
            byte b1 = decodeTable[b64[iidx++]], b2 = decodeTable[b64[iidx++]]
            	, b3 = decodeTable[b64[iidx++]];
            outData[outData.length - 2] = (byte) ((b1 << 2) | (b2 >> 4));
            outData[outData.length - 1] = (byte) ((b2 << 4) | (b3 >> 2));
        } else { // or all three bytes?
            byte b1 = decodeTable[b64[iidx++]], b2 = decodeTable[b64[iidx++]]
            	, b3 = decodeTable[b64[iidx++]], b4 = decodeTable[b64[iidx++]];
            outData[outData.length - 3] = (byte) ((b1 << 2) | (b2 >> 4));
            outData[outData.length - 2] = (byte) ((b2 << 4) | (b3 >> 2));
            outData[outData.length - 1] = (byte) ((b3 << 6) | b4);
        }
        return outData;
    }
}
