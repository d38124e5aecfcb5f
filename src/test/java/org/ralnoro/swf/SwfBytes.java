/*
 * Builds test SWF data and runs the code under test on it. bytes, u16 and u32 write integers
 * little-endian, and Bits packs MSB-first bit fields. tag, rect and swf assemble headers,
 * rectangles and whole uncompressed files from those pieces, and cat joins any of them. main and
 * parse each swap the System streams around the call and restore them in a finally block.
 */
package org.ralnoro.swf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.ralnoro.swf.parser.SWFHeader;
import org.ralnoro.swf.parser.SWFTagReader;
import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.PrototypicalTagFactory;
import org.ralnoro.swf.parser.tags.TagProcessor;

/**
 * Test helper: builds SWF bytes (little-endian fields, bit fields MSB first) and runs
 * SWFParser.main with its output captured, or parses through SWFTagReader.processAll.
 */
public final class SwfBytes {
    private SwfBytes() {
    }

    public static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts)
            out.writeBytes(p);
        return out.toByteArray();
    }

    public static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++)
            b[i] = (byte) v[i];
        return b;
    }

    public static byte[] u16(int... v) {
        byte[] b = new byte[v.length * 2];
        for (int i = 0; i < v.length; i++) {
            // The low byte comes first. The casts drop higher bits, so -7 becomes f9 ff.
            b[2 * i] = (byte) v[i];
            b[2 * i + 1] = (byte) (v[i] >> 8);
        }
        return b;
    }

    public static byte[] u32(int... v) {
        byte[] b = new byte[v.length * 4];
        for (int i = 0; i < v.length; i++)
            for (int j = 0; j < 4; j++)
                b[4 * i + j] = (byte) (v[i] >> (8 * j));
        return b;
    }

    /** NUL-terminated UTF-8 string. */
    public static byte[] str(String s) {
        return cat(s.getBytes(StandardCharsets.UTF_8), new byte[1]);
    }

    /** Tag header (short form below 63 bytes, else long) and body. */
    public static byte[] tag(int code, byte[]... parts) {
        byte[] body = cat(parts);
        // The short form packs the code into the upper 10 bits and the length into the lower 6.
        // Length 0x3F marks the long form, so bodies of 63 bytes or more need longTag. For
        // example, code 2 with a 5-byte body gives 0x85, written 85 00.
        return body.length < 0x3F ? cat(u16(code << 6 | body.length), body) : longTag(code, body);
    }

    public static byte[] longTag(int code, byte[]... parts) {
        byte[] body = cat(parts);
        // Always uses the long form, with a separate 32-bit length, even for short bodies.
        return cat(u16(code << 6 | 0x3F), u32(body.length), body);
    }

    public static byte[] rect(int minX, int maxX, int minY, int maxY) {
        // One field width serves all four values. rect(0, 11000, 0, 8000) needs 15 bits each, so
        // it takes 5 + 60 = 65 bits, or 9 bytes after padding.
        int n = Bits.nbits(minX, maxX, minY, maxY);
        return new Bits().u(n, 5).s(minX, n).s(maxX, n).s(minY, n).s(maxY, n).done();
    }

    /** An uncompressed file: header, frame rect, rate 24, one frame, the tags, End. */
    public static byte[] swf(int version, byte[]... tags) {
        // u16(24 << 8, 1) writes the frame rate as 8.8 fixed point, 24.0, and a frame count of 1.
        // tag(0) appends the empty End tag.
        byte[] body = cat(rect(0, 11000, 0, 8000), u16(24 << 8, 1), cat(tags), tag(0));
        // The length counts the whole file, including the 8 bytes of signature, version and the
        // length field itself.
        return cat("FWS".getBytes(StandardCharsets.US_ASCII), bytes(version), u32(8 + body.length), body);
    }

    public static File file(byte[] data) throws IOException {
        File f = File.createTempFile("test", ".swf");
        f.deleteOnExit();
        Files.write(f.toPath(), data);
        return f;
    }

    /** Runs SWFParser.main and returns { stdout, stderr }. */
    public static String[] main(String... args) throws Exception {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        System.setOut(new PrintStream(o, true, "UTF-8"));
        System.setErr(new PrintStream(e, true, "UTF-8"));
        try {
            SWFParser.main(args);
        }
        finally {
            // Restoring in finally keeps a failing main from leaving later output in the capture
            // buffers.
            System.setOut(out);
            System.setErr(err);
        }
        return new String[] { o.toString("UTF-8"), e.toString("UTF-8") };
    }

    /**
     * Parses with every tag of the file's version registered (cloned) and returns the known tags
     * before End. Anything on stderr, such as a tag that leaves bytes unread, is an error.
     */
    public static List<AbstractTag> parse(byte[] swf) throws Exception {
        PrototypicalTagFactory f = new PrototypicalTagFactory(false, true);
        // Byte 3 is the version byte written by swf.
        f.initAllTags(swf[3]);
        List<AbstractTag> tags = new ArrayList<AbstractTag>();
        PrintStream err = System.err;
        ByteArrayOutputStream e = new ByteArrayOutputStream();
        System.setErr(new PrintStream(e, true, "UTF-8"));
        try {
            SWFTagReader.processAll("test", new ByteArrayInputStream(swf), f, new TagProcessor() {
                public boolean process(AbstractTag t) {
                    // Skips null results and the End tag (code 0). Returning true keeps reading to
                    // the end of the file.
                    if (t != null && t.getCode() != 0)
                        tags.add(t);
                    return true;
                }

                public void init(SWFHeader header, String file) {
                }

                public void close() {
                }
            });
        }
        finally {
            System.setErr(err);
        }
        // Checked only after stderr is restored, so the AssertionError carries the captured text.
        if (e.size() > 0)
            throw new AssertionError(e.toString("UTF-8"));
        return tags;
    }

    /** Bit writer: fields MSB first, zero-padded to a byte by done(). */
    public static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int cur, n;

        public Bits u(long v, int bits) {
            for (int i = bits - 1; i >= 0; i--) {
                // Shifts bit i of v into cur, starting from the highest requested bit. Every
                // eighth bit flushes cur as one byte.
                cur = cur << 1 | (int) (v >> i & 1);
                if (++n == 8) {
                    out.write(cur);
                    cur = n = 0;
                }
            }
            return this;
        }

        public Bits s(long v, int bits) {
            // In two's complement the low bits of a negative value are its signed field, so -3 in
            // 4 bits is 1101.
            return u(v, bits);
        }

        public byte[] done() {
            // Zero-fills the partial byte. Because the flush resets n, a second done adds nothing.
            if (n > 0)
                u(0, 8 - n);
            return out.toByteArray();
        }

        /** Bits for signed values; 0 when all are zero. */
        public static int nbits(long... v) {
            int n = 0;
            for (long x : v)
                if (x != 0)
                    n = Math.max(n, 65 - Long.numberOfLeadingZeros(x < 0 ? ~x : x));
            return n;
        }
    }
}
