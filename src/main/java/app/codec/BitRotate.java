package app.codec;

public final class BitRotate {
	    
    public static byte rotateLeftByte(byte b, int shift) {
    	// Masks to 0..255 so a negative byte's sign bits do not rotate in.
    	int inputByte = b & 0xFF;
    	// Bits pushed above bit 7 are dropped by the byte cast.
    	return (byte) rotateLeft(inputByte, shift, 8);
    }
    
    public static byte rotateRightByte(byte b, int shift) {
    	int inputByte = b & 0xFF;
    	return (byte)rotateRight(inputByte, shift, 8);	
    }
    
    // Rotates the lowest len bits of i left by d positions
    private static int rotateLeft(int i, int d, int len) {
    	int result = i;
        // The shift is reduced modulo len. A shift of 0 or len returns the input unchanged.
        d %= len;
        int mask1 = (highBitMask(d, 1) >>> (32 - len)) & i;
    	result = (result << d) | (mask1 >>> (len - d));
        return result;
    }
    
    // Rotates the lowest len bits of i right by d positions
    private static int rotateRight(int i, int d, int len) {
    	int result = i;
    	d %= len;
    	int mask1 = highBitMask(d, 2) & i;
    	result = (result >>> d) | (mask1 << (len - d));
    	return result;
    }
    
    // Type 1: mask of the top d+1 bits; type 2: mask of the low d bits
    private static int highBitMask(int d, int rotateType) {
    	int result;
    	if (d == 0){
    		return 0;
    	}
		result = Integer.MIN_VALUE >> d;
    	if (rotateType == 2){
    		result = (~(Integer.MIN_VALUE >> (32 - d)));
    	}
    	return result;
    }
    
    // Walking from the end, XORs characters alternately with 88 and 15
    public static String decryptString(String inString) {
		int i;
		int s;
		int sz;
		char[] bufStr;
		sz = inString.length();
		bufStr = new char[sz];
		// Works in pairs from the end: the last character uses 88, the one before it 15, and so
		// on. With odd length, index 0 uses 88.
		for(i = sz - 1; i >= 0; i--){
			s = inString.charAt(i);
			bufStr[i] = (char)((char)( s ^ 88));
			i--;
			if (i < 0) {
				break;
			}
			bufStr[i] = (char)(inString.charAt(i) ^ 15);
		}
			
		return new String(bufStr);
	}
}
