/*
 * Holds one typed table entry: a type code, the int, long or string values that code uses, a
 * precomputed hash and a link to the next entry. Each setter fills the fields for its kind and
 * recomputes the hash from them, so entries can be chained and compared by hash.
 */
package org.jalrator;

final class Symbol {
    int index;
    int type;
    int intValue;
    long longValue;
    String owner;
    String name;
    String descriptor;
    int hash;
    /**
     * Next entry in the same chain. The copy constructor leaves it null.
     */
    Symbol next;

    Symbol() {
    }

    Symbol(int index) {
        this.index = index;
    }

    /**
     * Copies every value field and the hash from symbol under a new index, but not its next link.
     */
    Symbol(int index, Symbol symbol) {
        this.index = index;
        type = symbol.type;
        intValue = symbol.intValue;
        longValue = symbol.longValue;
        owner = symbol.owner;
        name = symbol.name;
        descriptor = symbol.descriptor;
        hash = symbol.hash;
    }

    // the hash only covers the strings that are meaningful for the given type
    final void setMember(int itemType, String member1, String member2, String member3) {
        type = itemType;
        owner = member1;
        name = member2;
        descriptor = member3;
        switch (itemType) {
            case 1:
            case 8:
            case 16:
            case 30:
                hash = (0x7FFFFFFF & (itemType + member1.hashCode()));
                break;
            case 7:
                // Type 7 also clears intValue, so no earlier number stays in it.
                intValue = 0;
                hash = (0x7FFFFFFF & (itemType + member1.hashCode()));
                break;
            case 12:
                hash = (0x7FFFFFFF & (itemType
                        + member1.hashCode() * member2.hashCode()));
                break;
            // Any other type code hashes all three strings, so all three must be non-null.
            default:
                hash = (0x7FFFFFFF &
                        (itemType + member1.hashCode() * member2.hashCode() * member3.hashCode()));
        }
    }

    final void setInt(int intValue) {
        type = 3;
        this.intValue = intValue;
        hash = 0x7FFFFFFF & (type + intValue);
    }

    final void setLong(long longValue) {
        type = 5;
        this.longValue = longValue;
        // Only the low 32 bits enter the hash: 5 and 0x100000005L both give 5 + 5 = 10.
        hash = 0x7FFFFFFF & (type + ((int) longValue));
    }

    final void setFloat(float floatValue) {
        type = 4;
        this.intValue = Float.floatToRawIntBits(floatValue);
        // The hash uses the truncated value while intValue keeps the raw bits, so 1.2f and 1.9f
        // both hash to 4 + 1 = 5.
        hash = 0x7FFFFFFF & (type + ((int) floatValue));
    }

    final void setDouble(double doubleValue) {
        type = 6;
        this.longValue = Double.doubleToRawLongBits(doubleValue);
        hash = 0x7FFFFFFF & (type + ((int) doubleValue));
    }

    final void setReference(String content, String value, int ref) {
        type = 18;
        this.longValue = ref;
        owner = content;
        name = value;
        hash = 0x7FFFFFFF & (((ref * owner.hashCode()) * name.hashCode()) + 18);
    }

    final void setIntPair(int intValue, int secondIntValue) {
        type = 33;
        this.intValue = intValue;
        // Unlike the other setters, this one stores the second value as the hash as given, without
        // the 0x7FFFFFFF mask.
        hash = secondIntValue;
    }
}
