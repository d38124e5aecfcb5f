package org.ralnoro.swf.parser;

import java.io.IOException;

/**
 * The next length bytes of another input, such as one tag's body. Offsets count from 0, and each
 * byte is taken through the outer input so its count advances too. Closing leaves the outer input
 * open.
 */
public class WrappedSWFInput extends SWFInput {

    private final SWFInput in;
    private final int length;
    private int pos = 0;

    public WrappedSWFInput(SWFInput in, int length) {
        super(in.header);
        this.in = in;
        this.length = length;
    }

    public int getLeft() {
        return length - pos;
    }

    @Override
    public int read() throws IOException {
        if (pos >= length) return -1;
        byte b = in.read8();
        pos++;
        return b & 0xFF;
    }

    @Override
    public long skip(long n) throws IOException {
        long s = in.skip(Math.min(n, getLeft()));
        if (s < 0) return -1;
        pos += s;
        read += s;
        return s;
    }

    @Override
    public void close() {
    }
}
