/*
 * Token in a chain that writes a run of bytes into a BitBuffer, each byte as 8 bits after 5-bit
 * length headers.
 */
package com.ixvonix.lib;

public final class ShortRange extends EncodingToken {
    public final short count;
    public final short start;

    /**
     * The int arguments are narrowed to short, so values above 32767 wrap.
     */
    public ShortRange(EncodingToken previous, int i, int i2) {
        super(previous);
        this.start = (short) i;
        this.count = (short) i2;
    }

    @Override
    public final void appendTo(BitBuffer bits, byte[] bytes) {
        for (int i = 0; i < this.count; i++) {
            // With count 40, the headers are 31,31 before byte 0 and 31,9 before byte 31. With
            // count 100, one header of 31 and then 69 in 16 bits covers every byte.
            if (i == 0 || (i == 31 && this.count <= 62)) {
                bits.appendBits(31, 5);
                if (this.count > 62) {
                    bits.appendBits(this.count - 31, 16);
                } else if (i == 0) {
                    bits.appendBits(Math.min((int) this.count, 31), 5);
                } else {
                    bits.appendBits(this.count - 31, 5);
                }
            }
            bits.appendBits(bytes[this.start + i], 8);
        }
    }

    public String toString() {
        // The end is inclusive: start 5 with count 3 prints <5::7>.
        return "<" + ((int) this.start) + "::" + ((((short) this.start) + this.count) - 1) + ">";
    }
}
