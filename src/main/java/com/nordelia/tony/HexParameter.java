/*
 * Shows a BigInteger value as upper-case hex padded to bits/4 digits in groups of four, and checks
 * typed hex through isValid, which rejects everything unless overridden.
 */
package com.nordelia.tony;

import java.math.BigInteger;

abstract class HexParameter extends TextParameter
{
    private int bits = 0 ;

    public HexParameter(String name, int bits)
    {
        super(name);

        this.bits = bits ;
    }

    public abstract BigInteger notifyChange();

    public boolean isValid(BigInteger n)
    {
        return false ;
    }

    public final boolean matches(String text)
    {
        BigInteger n = com.nordelia.pitch.Complex.parseHex(text) ;
        return isValid(n) ;
    }

    public final String getLabel()
    {
        BigInteger n = notifyChange() ;
        int bits = this.bits ;

        if (n == null)
            return "" ;

        String text = n.toString(16).toUpperCase();
        while (text.length() < bits/4)
            text = "0" + text ;

        StringBuilder sb = new StringBuilder() ;

        // The first group takes the leftover digits: bits 32 and value 0x1A2B3 pad to "0001A2B3"
        // and print "0001 A2B3", while bits 16 and 0x12345 print "1 2345".
        int left = text.length() % 4 ;
        if (left == 0)
            left = 4 ;

        sb.append(text.substring(0, left)) ;

        while (left < text.length())
        {
            int to = left ;
            left += 4 ;

            sb.append(" ") ;
            sb.append(text.substring(to, left)) ;
        }

        return sb.toString() ;
    }
}
