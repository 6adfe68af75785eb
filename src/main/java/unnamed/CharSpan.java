/*
 * Interprets a char array as a run of three-char entries. It sets flags bit 1 when a '#' entry is
 * met and bit 2 when a '|' header carries tag '^', and copies the header payload into data for tag
 * 'A'. A static helper separately turns a property store into an ASN.1 sequence.
 */
package unnamed;

import java.util.Enumeration;

public class CharSpan
{
    char[] chars;
    char[] data;
    int         flags;
    int         kind;

    public CharSpan()
    {
    }

    /**
     * Each property becomes a two-element sequence of the encoded name and then the wrapped value
     * bytes, appended in the order the store enumerates names.
     */
    public static ASN1Collection toSequence(final PropertyStore store)
    {
        final ASN1Sequence seq = new ASN1Sequence();
        final Enumeration names = store.propertyNames();

        while (names.hasMoreElements()) {
            final String name = (String)names.nextElement();
            final byte[] value = store.getValue(name);
            final ASN1Sequence entry = new ASN1Sequence();

            entry.add(ByteUtils.encodeString(name));
            entry.add(ByteUtils.wrapBytes(value));

            seq.add(entry);
        }
        return seq;
    }

    /**
     * Parses the whole array, then replaces the -1 kind set by the private constructor.
     */
    public CharSpan(final int listID, final char[] miniCode)
    {
        this(miniCode, miniCode.length);
        this.kind =listID;
    }

    private CharSpan(final char[] miniCode, final int spanLength)
    {
        kind = -1;
        parse(miniCode, spanLength);
    }

    private void parse(final char[] miniCode, final int spanLength)
    {
        int index = 0;
        chars = miniCode;
        flags = 0;
        data  = null;
        if (miniCode == null || spanLength == 0) {
            return;
        } else if (spanLength >= 3) {
            if (miniCode[0] == '|' && miniCode[(short)miniCode[2]] == 'E') {
                if (spanLength >= 6) {
                    final char tag = miniCode[3];
                    if (tag == 'A') {
                        // Position 4 gives the payload length and the payload starts at position
                        // 6, so a length of 3 copies positions 6 to 8.
                        final int length = miniCode[4];
                        data = new char[length];
                        System.arraycopy(miniCode, 6, data, 0, length);
                    } else if (tag == '^') {
                        flags |= 2;
                    }
                }
            }
        }

        for (; index < spanLength; index += 3) {
            final char val = miniCode[index];
            switch (val) {

                case 'A': {
                        // Each step moves three chars plus the count in the following char, so an
                        // 'A' entry with 2 there moves index from 0 to 5.
                        index += miniCode[index + 1];       // skip over the entry's data
                        continue;
                    }

                case '[': {
                        index += miniCode[index + 1] << 1;  // skip over the entry's data
                        continue;
                    }

                case '#': {
                        flags |= 1;
                        return;
                    }

            }
        }
    }
}
