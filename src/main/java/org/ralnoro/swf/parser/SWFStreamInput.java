package org.ralnoro.swf.parser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * Reads a SWF file from a stream: the header, then the body, inflated when the header says "CWS".
 */
public class SWFStreamInput extends SWFInput {

    private final InputStream in;

    public SWFStreamInput(InputStream is) throws IOException {
        super(is);
        in = new BufferedInputStream(header.compressed ? new InflaterInputStream(is) : is);
        readFileInfo();
    }

    /**
     * A stream with no header of its own, such as inflated pixel data.
     */
    public SWFStreamInput(SWFHeader header, InputStream is) {
        super(header);
        in = is;
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    /**
     * Skips the whole way or up to the end of input, asking again while the buffered or inflating
     * stream skips less than asked. Returns -1 only when input ends before any byte is skipped.
     */
    @Override
    public long skip(long n) throws IOException {
        long s = 0;
        while (s < n) {
            long k = in.skip(n - s);
            if (k <= 0) {
                if (in.read() < 0) break;
                k = 1;
            }
            s += k;
        }
        read += s;
        return s == 0 && n > 0 ? -1 : s;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
