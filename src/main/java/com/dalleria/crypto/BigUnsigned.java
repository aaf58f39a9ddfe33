package com.dalleria.crypto;

public final class BigUnsigned {
    int[] result = new int[66];

    // 끝에서부터 0x42, 0x1d 키를 번갈아 XOR
    public static String decodeString( String str)
    {
        int i=str.length() - 1;
        char chars[] = new char[str.length()];
        do
        {
            if(i < 0)
                break;
            char c = str.charAt(i);
            chars[i--] = (char)(c ^ 0x42);
            if(i < 0)
                break;
            char c1 = str.charAt(i);
            chars[i--] = (char)(c1 ^ 0x1d);
        } while(true);
        return new String(chars);
    }

    public static int bitLength( int words[],  int i)
    {
        for(; i > 0 && words[i - 1] == 0; i--);
        if(i == 0)
            return 0;
        if((words[i - 1] & 0xff000000) != 0)
            return i << 2;
        if((words[i - 1] & 0xff0000) != 0)
            return (i << 2) - 1;
        if((words[i - 1] & 0xff00) != 0)
            return (i << 2) - 2;
        else
            return (i << 2) - 3;
    }

    // 두 배열을 32비트 워드 단위로 더해 result에 저장하고 유효 길이를 반환
    public int add( int x[],  int i,  int y[],  int j)
    {
         int shortLen;
         int longer[];
         int shorter[];
        if(i >= j)
        {
            shortLen = j;
            longer = x;
            shorter = y;
        } else
        {
            shortLen = i;
            i = j;
            shorter = x;
            longer = y;
        }
         int i1 = i;
         long l = 0L;
        int k1 = 0;
        while(k1 < shortLen)
        {
            l += ((long)shorter[k1] & 0xffffffffL) + ((long)longer[k1] & 0xffffffffL);
            this.result[k1] = (int)(l & 0xffffffffL);
            k1++;
            l >>>= 32;
        }
        
        int j1;
        for(j1 = k1; j1 < i1 + 1 - 1; j1++)
        {
            l += (long)longer[j1] & 0xffffffffL;
            this.result[j1] = (int)(l & 0xffffffffL);
            l >>>= 32;
        }

        if(l != 0L)
        {
        	this.result[j1] = (int)l;
            
        } else
        {
        	this.result[j1] = 0;
            
        }
        for(; this.result[i1 + 1 - 1] == 0 && i1 + 1 > 1; i1--);
        return i1 + 1;
    }
    
    public int[] increment(int[] a)
    {
        boolean carry = true;
        int i = 0;
        do
        {
            if(!carry || i >= a.length)
                break;
            a[i]++;
            if(a[i] != 0)
                carry = false;
            i++;
        } while(true);
        if(carry)
        {
            if(i >= a.length)
            {
                int[] temp = new int[a.length + 1];
                System.arraycopy(a, 0, temp, 0, a.length);
                a = temp;
            }
            a[i] = 1;
        }
        return a;
    }
}
