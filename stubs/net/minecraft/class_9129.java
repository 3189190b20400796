// Stand-in for the game: a packet buffer; what is written is read back in the same order.
package net.minecraft;

import java.io.ByteArrayOutputStream;

public final class class_9129 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private int read;

    public void writeInt(int v) {
        for (int shift = 24; shift >= 0; shift -= 8) bytes.write(v >>> shift);
    }

    public int readInt() {
        byte[] b = bytes.toByteArray();
        int v = 0;
        for (int i = 0; i < 4; i++) v = (v << 8) | (b[read++] & 0xff);
        return v;
    }
}
