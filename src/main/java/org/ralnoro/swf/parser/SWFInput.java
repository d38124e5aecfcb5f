/*
 * Decodes the SWF binary format from a byte source that subclasses supply through read, skip and
 * close. The eight-byte header is parsed first. Then readFileInfo adds the frame rectangle, rate
 * and count to the same SWFHeader. After that, callers pull values in stream order: primitives
 * such as little-endian integers, fixed-point and floating numbers, encoded integers, strings and
 * colors, and composite records such as matrices, color transforms, rectangles and filters.
 * Bit-packed records share one BitfieldReader, and each record resets it first, so every record
 * starts on a byte boundary.
 */
package org.ralnoro.swf.parser;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;

import org.ralnoro.swf.parser.data.BevelFilter;
import org.ralnoro.swf.parser.data.BlurFilter;
import org.ralnoro.swf.parser.data.ColorMatrixFilter;
import org.ralnoro.swf.parser.data.ConvolutionFilter;
import org.ralnoro.swf.parser.data.CxForm;
import org.ralnoro.swf.parser.data.CxFormAlpha;
import org.ralnoro.swf.parser.data.DropShadowFilter;
import org.ralnoro.swf.parser.data.Filter;
import org.ralnoro.swf.parser.data.FilterList;
import org.ralnoro.swf.parser.data.GlowFilter;
import org.ralnoro.swf.parser.data.GradientFilter;
import org.ralnoro.swf.parser.data.Language;
import org.ralnoro.swf.parser.data.Matrix;
import org.ralnoro.swf.parser.data.Rect;
import org.ralnoro.swf.parser.data.RegisterParam;

public abstract class SWFInput extends InputStream implements Closeable {

    /**
     * Filled by readHeader. It is only complete after readFileInfo has added frame size, rate and
     * count to the same object.
     */
    public final SWFHeader header;

    /**
     * Counts bytes consumed, including the eight header bytes when the stream constructor parsed
     * them. Only read8 and the array reads advance it; the abstract read() and skip do not.
     */
    protected int read = 0;

    protected SWFInput(InputStream in) throws IOException {
        // The header comes straight from the raw stream before this object counts anything, so its
        // eight bytes are added by hand.
        this.header = readHeader(in);
        read = 8;
    }

    /**
     * For a header parsed elsewhere; the counter starts at zero.
     */
    protected SWFInput(SWFHeader header) {
        this.header = header;
    }

    /**
     * Must follow the header: reads the frame rectangle, then the frame rate and frame count as
     * little-endian 16-bit values.
     */
    protected final void readFileInfo() throws IOException {
        header.frameSize = readRect();
        header.frameRate = read16Lbo();
        header.frameCount = read16Lbo();
    }

    /**
     * Inverse of readHeader, giving eight bytes in all: 'C' for compressed or else 'F', then 'W',
     * 'S', the version byte and the file length as four little-endian bytes. A length of
     * 0x12345678 is written 78 56 34 12.
     */
    public static byte[] writeHeader(SWFHeader h) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(h.compressed ? 'C' : 'F');
        baos.write('W');
        baos.write('S');
        baos.write(h.version & 0xFF);
        baos.write((int) (h.fileLength & 0xFF));
        baos.write((int) (h.fileLength >>> 8 & 0xFF));
        baos.write((int) (h.fileLength >>> 16 & 0xFF));
        baos.write((int) (h.fileLength >>> 24 & 0xFF));
        return baos.toByteArray();
    }

    /**
     * Reads the eight header bytes from the given stream, not through the counting methods. A bad
     * first byte or signature throws IOException, while end of stream in the version or length
     * bytes arrives as -1 and is masked to 0xFF.
     */
    public static SWFHeader readHeader(InputStream in) throws IOException {
        byte compressedFlag = (byte) (in.read() & 0xFF);
        if (compressedFlag != 'F' && compressedFlag != 'C') throw new IOException("first byte isn't 'F' or 'C'");
        SWFHeader h = new SWFHeader();
        h.compressed = compressedFlag == 'C';
        if (in.read() != 'W' || in.read() != 'S') throw new IOException("invalid signature in heading");
        h.version = (byte) (in.read() & 0xFF);
        // Little-endian: bytes 10 00 00 00 give a length of 16.
        h.fileLength = in.read() & 0xFF;
        h.fileLength |= (in.read() & 0xFF) << 8;
        h.fileLength |= (in.read() & 0xFF) << 16;
        h.fileLength |= (in.read() & 0xFF) << 24;
        return h;
    }

    public int getBytesRead() {
        return read;
    }

    @Override
    public abstract void close() throws IOException;

    @Override
    public abstract int read() throws IOException;

    @Override
    public abstract long skip(long n) throws IOException;

    /**
     * Base of almost all reads here: end of stream becomes an IOException naming the hex offset,
     * so callers never see -1.
     */
    public byte read8() throws IOException {
        int r = read();
        if (r == -1) throw new IOException("end of stream @ " + Integer.toHexString(read));
        read++;
        return (byte) (r & 0xFF);
    }

    @Override
    public final int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        // InputStream's default fills the array by calling the abstract read() per byte, which
        // does not count, so the counter is advanced here by the returned count.
        int r = super.read(b, off, len);
        if (r < 0) throw new IOException("end of stream @ " + Integer.toHexString(read));
        read += r;
        return r;
    }

    /**
     * Big-endian: bytes 12 34 give 0x1234.
     */
    public short read16() throws IOException {
        byte b = read8();
        return (short) (((b & 0xFF) << 8) | (read8() & 0xFF));
    }

    public int read32() throws IOException {
        int d = 0;
        d |= (read8() & 0xFF) << 24;
        d |= (read8() & 0xFF) << 16;
        d |= (read8() & 0xFF) << 8;
        d |= (read8() & 0xFF);
        return d;
    }

    /**
     * Little-endian: bytes 34 12 give 0x1234. The result is signed, so callers mask with 0xFFFF
     * for unsigned use.
     */
    public short read16Lbo() throws IOException {
        byte b = read8();
        return (short) (((read8() & 0xFF) << 8) | (b & 0xFF));
    }

    /**
     * Instance-wide scratch space for readLbo, holding at most 1024 bytes per pass.
     */
    private final byte[] buffer = new byte[1024];

    /**
     * Reads len bytes into buf at off in passes of at most 1024 bytes, reversing the byte order
     * inside each group of chunkBytesSize bytes. With chunk size 2, input a b c d is stored as b a
     * d c, turning little-endian 16-bit values into big-endian ones.
     */
    public int readLbo(int chunkBytesSize, byte[] buf, int off, int len) throws IOException {
        // Bad bounds throw an unchecked exception rather than IOException.
        if (off < 0 || len < 0 || off >= buf.length || buf.length - off < len)
            throw new RuntimeException("illegal parameters: buf.length: " + buf.length + ", off: " + off + ", len: " + len);
        int read;
        int done = 0;
        while (done < len) {
            read = read(buffer, 0, Math.min(len - done, buffer.length));
            if (read == -1) return done == 0 ? -1 : done;
            for (int i = 0; i < read; i += chunkBytesSize) {
                // Byte i + chunkBytesSize - j of the group goes to position i + j - 1, so j =
                // chunkBytesSize sends the group's first byte to its last slot.
                for (int j = chunkBytesSize; j > 0; j--)
                    buf[off + done + i + j - 1] = buffer[(i + chunkBytesSize) - j];
            }
            done += read;
        }
        return done;
    }

    /**
     * The first 16-bit half is the low half: bytes 78 56 34 12 give 0x12345678.
     */
    public int read32Lbo() throws IOException {
        short s = read16Lbo();
        return (read16Lbo() & 0xFFFF) << 16 | (s & 0xFFFF);
    }

    /**
     * Same scheme at 64 bits: the first word is the low word, and both are masked so the low
     * word's sign cannot spill into the high word.
     */
    public long read64Lbo() throws IOException {
        int i = read32Lbo();
        return ((read32Lbo() & 0xFFFFFFFFL) << 32) | (i & 0xFFFFFFFFL);
    }

    public Language readLanguageCode() throws IOException {
        // The byte indexes Language's constants in declaration order; a value past the last
        // constant throws ArrayIndexOutOfBoundsException.
        return Language.values()[read8() & 0xFF];
    }

    /**
     * 16.16 fixed point with the fractional half first. The integer half is signed and the fraction
     * unsigned, so lo 0x8000 and hi 0x0001 give 1.5, and lo 0x8000 and hi 0xFFFF give -0.5.
     */
    public double readFixedP16() throws IOException {
        short lo = read16Lbo();
        short hi = read16Lbo();
        return toFixedFP16(hi, lo);
    }

    private static double toFixedFP16(short hi, short lo) {
        return hi + ((lo & 0xFFFF) / ((double) 0x10000));
    }

    private static float toFixedFP8(byte hi, byte lo) {
        return hi + ((lo & 0xFF) / ((float) 0x100));
    }

    /**
     * 8.8 fixed point with the fractional byte first and a signed integer byte. lo 0x40 and hi 0x02
     * give 2.25, lo 0x80 and hi 0xFF give -0.5.
     */
    public float readFixedP8() throws IOException {
        byte lo = read8();
        byte hi = read8();
        return toFixedFP8(hi, lo);
    }

    /**
     * IEEE 754 half precision: sign, 5-bit exponent with bias 15, 10-bit mantissa. Exponent 0 has
     * no implicit leading 1 (zero and subnormals), exponent 31 is infinity or NaN.
     */
    public float readFloat16() throws IOException {
        // Worked: 0x3C00 gives e = 15 and m = 0, so 1.0; 0xC000 gives e = 16 with the sign bit
        // set, so -2.0.
        short d = read16Lbo();
        int e = (d >> 10) & 0x1F;
        float m = (d & 0x3FF) / 1024f;
        float f = e == 0 ? Math.scalb(m, -14)
                : e == 31 ? (m == 0 ? Float.POSITIVE_INFINITY : Float.NaN) : Math.scalb(1 + m, e - 15);
        // The sign comes from bit 15, read here as the short being negative.
        return d < 0 ? -f : f;
    }

    /**
     * The four bytes are IEEE 754 single-precision bits, least significant byte first.
     */
    public float readFloat() throws IOException {
        return Float.intBitsToFloat(read32Lbo());
    }

    public double readDouble() throws IOException {
        return Double.longBitsToDouble(read64Lbo());
    }

    /**
     * Variable-length unsigned integer, at most five bytes. Each byte gives 7 bits, lowest group
     * first, and its top bit says another byte follows. Bytes AC 02 give 0x2C | 0x02 << 7 = 300.
     */
    public int readEncodedU32() throws IOException {
        int result = read8() & 0xFF;
        if ((result & 0x80) == 0) return result;
        result = (result & 0x7F) | (read8() & 0xFF) << 7;
        // After merging, the previous byte's continuation bit sits at bit 14, then at 21 and 28.
        // Testing it there decides whether to read on, and the next mask drops it.
        if ((result & 0x4000) == 0) return result;
        result = (result & 0x3FFF) | (read8() & 0xFF) << 14;
        if ((result & 0x200000) == 0) return result;
        result = (result & 0x1FFFFF) | (read8() & 0xFF) << 21;
        if ((result & 0x10000000) == 0) return result;
        // The fifth byte is shifted by 28, so only its low four bits fit in the int.
        result = (result & 0xFFFFFFF) | (read8() & 0xFF) << 28;
        return result;
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Decoders for SWF before version 6, tried in this order.
     */
    private static final Charset[] PRE_SWF6_CHARSETS;

    static {
        ArrayList<Charset> csl = new ArrayList<Charset>(3);
        try {
            // ISO-8859-1 must exist on every Java platform, so its absence is treated as fatal.
            csl.add(Charset.forName("ISO-8859-1"));
        } catch (UnsupportedCharsetException e) {
            throw new Error();
        }
        try {
            // This charset is optional and is silently left out when unsupported.
            csl.add(Charset.forName("SHIFT-JIS"));
        } catch (UnsupportedCharsetException e) {
        }
        // The platform default always comes last.
        csl.add(Charset.defaultCharset());
        PRE_SWF6_CHARSETS = csl.toArray(new Charset[csl.size()]);
    }

    /**
     * Decodes with the charsets in order and returns the first result. If none yields one, the
     * exception lists the bytes in hex.
     */
    public static String convert2StringDefault(byte[] buf, int off, int len)
            throws IOException {
        for (Charset cs : PRE_SWF6_CHARSETS) {
            try {
                return cs.decode(ByteBuffer.wrap(buf, off, len)).toString();
            } catch (RuntimeException e) {
                // Unchecked exceptions are passed on; only checked ones move on to the next
                // charset.
                throw e;
            } catch (Exception e) {
            }
        }
        StringBuilder sb = new StringBuilder(
                "cannot find any Charset to handle this string: {");
        for (int i = off; i < len; i++) {
            sb.append(' ').append(Integer.toHexString(buf[i] & 0xff).toUpperCase());
        }
        throw new IOException(sb.append(" }").toString());
    }

    public String convert2String(byte[] buf) throws IOException {
        return convert2String(buf, 0, buf.length);
    }

    public String convert2String(byte[] buf, int off, int len)
            throws IOException {
        // SWF 6 and later store text as UTF-8; older versions go through the fallback charsets.
        if (header.version >= 6) {
            return UTF8.decode(ByteBuffer.wrap(buf, off, len)).toString();
        }
        return convert2StringDefault(buf, off, len);
    }

    /**
     * Exposes the internal array so readString can decode without the copy that toByteArray makes;
     * only the first size() bytes are valid.
     */
    private static final class BAOS extends ByteArrayOutputStream {
        public byte[] getBuffer() {
            return buf;
        }
    }

    /**
     * Reads a zero-terminated string: the terminator is consumed but not included, and a missing
     * terminator ends in read8's end-of-stream IOException.
     */
    public String readString() throws IOException {
        BAOS baos = new BAOS();
        byte buf;
        while ((buf = read8()) != 0) baos.write(buf & 0xff);
        return convert2String(baos.getBuffer(), 0, baos.size());
    }

    /**
     * Three bytes in red, green, blue order; the three-argument Color is fully opaque.
     */
    public Color readRGB() throws IOException {
        byte r = read8();
        byte g = read8();
        byte b = read8();
        return new Color(r & 0xFF, g & 0xFF, b & 0xFF);
    }

    /**
     * Alpha comes last here and first in readARGB.
     */
    public Color readRGBA() throws IOException {
        byte r = read8();
        byte g = read8();
        byte b = read8();
        byte a = read8();
        return new Color(r & 0xFF, g & 0xFF, b & 0xFF, a & 0xFF);
    }

    public Color readARGB() throws IOException {
        byte a = read8();
        byte r = read8();
        byte g = read8();
        byte b = read8();
        return new Color(r & 0xFF, g & 0xFF, b & 0xFF, a & 0xFF);
    }

    /**
     * Shared by every bit-packed record reader. Each resets it before use, which drops leftover
     * bits of the previous record.
     */
    public final BitfieldReader br = new BitfieldReader();

    /**
     * A HasScale bit, then a 5-bit width and two signed 16.16 scale values; a HasRotate bit with
     * the same form for the two skew values; then a 5-bit width and two signed integer
     * translations, which are always present. A width of 0 yields zeros without touching the
     * stream.
     */
    public Matrix readMatrix() throws IOException {
        br.init();
        Matrix m = new Matrix();
        if (br.readBoolean()) { // HasScale
            double[] s = br.readFixedP16(2, br.readI32(5, false));
            m.scaleX = s[0];
            m.scaleY = s[1];
        }
        if (br.readBoolean()) { // HasRotate
            double[] s = br.readFixedP16(2, br.readI32(5, false));
            m.rotateSkew0 = s[0];
            m.rotateSkew1 = s[1];
        }
        int[] s = br.readI32(2, br.readI32(5, false), true);
        m.translateX = s[0];
        m.translateY = s[1];
        return m;
    }

    /**
     * The add flag precedes the mult flag, but values are stored mult first: three signed 8.8
     * factors, then three signed integer offsets, all with the same 4-bit width. Fields of an
     * absent group are left as constructed.
     */
    public CxForm readCxForm() throws IOException {
        br.init();
        boolean hasAdd = br.readBoolean();
        boolean hasMult = br.readBoolean();
        int nBits = br.readI32(4, false);
        CxForm r = new CxForm();
        if (hasMult) {
            float[] s = br.readFixedP8(3, nBits);
            r.multR = s[0];
            r.multG = s[1];
            r.multB = s[2];
        }
        if (hasAdd) {
            int[] s = br.readI32(3, nBits, true);
            r.addR = s[0];
            r.addG = s[1];
            r.addB = s[2];
        }
        return r;
    }

    /**
     * Same as readCxForm with a fourth, alpha, value in each group.
     */
    public CxFormAlpha readCxFormAlpha() throws IOException {
        br.init();
        boolean hasAdd = br.readBoolean();
        boolean hasMult = br.readBoolean();
        int nBits = br.readI32(4, false);
        CxFormAlpha r = new CxFormAlpha();
        if (hasMult) {
            float[] s = br.readFixedP8(4, nBits);
            r.multR = s[0];
            r.multG = s[1];
            r.multB = s[2];
            r.multA = s[3];
        }
        if (hasAdd) {
            int[] s = br.readI32(4, nBits, true);
            r.addR = s[0];
            r.addG = s[1];
            r.addB = s[2];
            r.addA = s[3];
        }
        return r;
    }

    /**
     * The first byte holds the 5-bit width in its top bits, and its low 3 bits are preloaded into
     * the bit reader as the start of minX. Byte 0x78 gives width 15 with three zero bits already
     * buffered. Four signed values then follow in minX, maxX, minY, maxY order.
     */
    public Rect readRect() throws IOException {
        int cb = read8() & 0xFF;
        int nBits = (cb & 0xF8) >>> 3;
        // A width of 0 is rejected with an unchecked exception.
        if (nBits == 0) throw new RuntimeException("RECT field illegal in stream, nBits = 0");
        Rect r = new Rect();
        br.init(3, cb & 0x07);
        int[] b = br.readI32(4, nBits, true);
        r.minX = b[0];
        r.maxX = b[1];
        r.minY = b[2];
        r.maxY = b[3];
        return r;
    }

    public RegisterParam readRegisterParam() throws IOException {
        RegisterParam r = new RegisterParam();
        // Register number byte, then the zero-terminated parameter name.
        r.register = read8();
        r.paramName = readString();
        return r;
    }

    public Filter readFilter() throws IOException {
        // The first byte selects the filter layout; an unknown id throws an unchecked exception.
        byte id = read8();

        switch (id) {

            case 0: {
                DropShadowFilter f = new DropShadowFilter();
                f.shadowColor = readRGBA();
                f.blurX = readFixedP16();
                f.blurY = readFixedP16();
                f.angle = readFixedP16();
                f.distance = readFixedP16();
                f.strength = readFixedP8();
                // Flag byte: bits 7, 6 and 5 are inner shadow, knockout and composite source, and
                // the low 5 bits are the pass count.
                byte flags = read8();
                f.innerShadow = (flags & 0x80) != 0;
                f.knockout = (flags & 0x40) != 0;
                f.compositeSource = (flags & 0x20) != 0;
                f.passes = (byte) (flags & 0x1F);
                return f;
            }

            case 1: {
                BlurFilter f = new BlurFilter();
                f.blurX = readFixedP16();
                f.blurY = readFixedP16();
                br.init();
                // Only the top 5 bits of the trailing byte, the pass count, are kept; the byte is
                // read directly, not through the bit reader.
                f.passes = (byte) ((read8() >> 3) & 0x1F);
                return f;
            }

            case 2: {
                GlowFilter f = new GlowFilter();
                f.shadowColor = readRGBA();
                f.blurX = readFixedP16();
                f.blurY = readFixedP16();
                f.strength = readFixedP8();
                byte flags = read8();
                f.innerShadow = (flags & 0x80) != 0;
                f.knockout = (flags & 0x40) != 0;
                f.compositeSource = (flags & 0x20) != 0;
                f.passes = (byte) (flags & 0x1F);
                return f;
            }

            case 3: {
                BevelFilter f = new BevelFilter();
                f.shadowColor = readRGBA();
                f.highlightColor = readRGBA();
                f.blurX = readFixedP16();
                f.blurY = readFixedP16();
                f.angle = readFixedP16();
                f.distance = readFixedP16();
                f.strength = readFixedP8();
                byte flags = read8();
                f.innerShadow = (flags & 0x80) != 0;
                f.knockout = (flags & 0x40) != 0;
                f.compositeSource = (flags & 0x20) != 0;
                f.onTopMode = (flags & 0x10) != 0;
                // Bit 4 is on-top mode here, so only 4 bits remain for passes.
                f.passes = (byte) (flags & 0x0F);
                return f;
            }

            case 4:
            case 7: {
                // Ids 4 and 7 share this layout, and the id is passed on to the filter.
                GradientFilter f = new GradientFilter(id);
                // A count byte, then that many RGBA colors and as many ratio bytes; a count of 0
                // gives empty arrays.
                int num = read8() & 0xFF;
                f.gradientColors = new Color[num];
                for (int i = 0; i < num; i++) {
                    f.gradientColors[i] = readRGBA();
                }
                f.gradientRatio = new byte[num];
                for (int i = 0; i < num; i++) {
                    f.gradientRatio[i] = read8();
                }
                f.blurX = readFixedP16();
                f.blurY = readFixedP16();
                f.angle = readFixedP16();
                f.distance = readFixedP16();
                f.strength = readFixedP8();
                byte flags = read8();
                f.innerShadow = (flags & 0x80) != 0;
                f.knockout = (flags & 0x40) != 0;
                f.compositeSource = (flags & 0x20) != 0;
                f.onTopMode = (flags & 0x10) != 0;
                f.passes = (byte) (flags & 0x0F);
                return f;
            }

            case 5: {
                ConvolutionFilter f = new ConvolutionFilter();
                int matrixX = read8() & 0xFF;
                int matrixY = read8() & 0xFF;
                f.divisor = readFloat();
                f.bias = readFloat();
                // matrixX rows of matrixY floats, read row by row with the outer index running
                // over matrixX.
                f.matrix = new float[matrixX][matrixY];
                for (int i = 0; i < f.matrix.length; i++) {
                    for (int j = 0; j < f.matrix[i].length; j++) {
                        f.matrix[i][j] = readFloat();
                    }
                }
                f.defaultColor = readRGBA();
                f.flags = read8();
                return f;
            }

            case 6: {
                ColorMatrixFilter f = new ColorMatrixFilter();
                // Only 20 floats are stored, as four rows of five. The fifth row is set to 0 0 0 0
                // 1 to complete a 5x5 matrix.
                f.matrix = new float[5][5];
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < f.matrix[i].length; j++) {
                        f.matrix[i][j] = readFloat();
                    }
                }
                f.matrix[4] = new float[] {0, 0, 0, 0, 1};
                return f;
            }

            default:
                throw new RuntimeException("unknown filter id: " + id);
        }
    }

    public FilterList readFilterList() throws IOException {
        // A count byte, then each filter in turn; 0 gives an empty list.
        int num = read8() & 0xFF;
        FilterList f = new FilterList();
        f.filters = new Filter[num];
        for (int i = 0; i < num; i++) {
            f.filters[i] = readFilter();
        }
        return f;
    }

    /**
     * Reads MSB-first bit fields across byte boundaries. cb holds the unread bits in its low avail
     * bits, and next appends a byte below them. Each read takes the highest buffered bits, then
     * clears them from cb.
     */
    public class BitfieldReader {
        public int avail;
        private long cb;

        public BitfieldReader() {
        }

        public void init() {
            init(0, 0);
        }

        /**
         * Starts with avail bits already in cb, as readRect does with the first byte's low 3 bits.
         */
        public void init(int avail, long cb) {
            this.avail = avail;
            this.cb = cb;
        }

        /**
         * Discards any buffered bits and preloads the given number of bytes.
         */
        public void initNext(int bytes) throws IOException {
            init();
            for (int i = 0; i < bytes; i++) next();
        }

        private void next() throws IOException {
            cb = (cb << 8) | (SWFInput.this.read8() & 0xFF);
            avail += 8;
        }

        public boolean readBoolean() throws IOException {
            if (avail < 1) next();
            avail--;
            // Takes bit avail-1, the oldest unread bit.
            boolean r = ((cb >> avail) & 1) != 0;
            cb &= ~(1 << avail);
            return r;
        }

        public byte read8() throws IOException {
            return (byte) readI32(8, false);
        }

        public short read16() throws IOException {
            return (short) readI32(16, false);
        }

        public int readI32(int nBits, boolean signed)
                throws IOException {
            // The mask keeps nBits bits; 5 bits give 0x1F.
            return readI32Internal((1 << nBits) - 1, nBits,
                    signed);
        }

        /**
         * Like the array form of readI32, but each value is narrowed to a byte, so widths over 8
         * lose high bits.
         */
        public byte[] readI8(int numBlocks, int nBits, boolean signed)
                throws IOException {
            int mask = (1 << nBits) - 1;
            byte[] r = new byte[numBlocks];
            for (int i = 0; i < numBlocks; i++) {
                r[i] = (byte) readI32Internal(mask, nBits, signed);
            }
            return r;
        }

        public int[] readI32(int numBlocks, int nBits, boolean signed)
                throws IOException {
            int mask = (1 << nBits) - 1;
            int[] r = new int[numBlocks];
            for (int i = 0; i < numBlocks; i++) {
                r[i] = readI32Internal(mask, nBits, signed);
            }
            return r;
        }

        private int readI32Internal(int mask, int nBits, boolean signed)
                throws IOException {
            // Pulls whole bytes until enough bits are buffered; unused bits of the last byte stay
            // for the next read.
            while (avail < nBits)
                next();
            avail -= nBits;
            int n = (int) ((cb >> avail) & mask);
            cb &= (1 << avail) - 1;
            if (signed) {
                // Sign extension: with 5 bits, raw 0b11110 has bit 4 set, so every bit above the
                // mask is filled, giving -2.
                if ((n & (1 << (nBits - 1))) != 0) n |= 0xFFFFFFFF ^ mask;
            }
            return n;
        }

        /**
         * Signed 16.16 values of nBits each, with the raw integer divided by 65536, so an 18-bit
         * field holding 0x10000 gives 1.0. num must be at least 1, since a value is stored before
         * the count is checked.
         */
        public double[] readFixedP16(int num, int nBits)
                throws IOException {
            double[] r = new double[num];
            int i = 0;
            long mask = (1 << nBits) - 1;
            for (; ; ) {
                while (avail < nBits) {
                    next();
                }
                avail -= nBits;
                long n = (cb >> avail) & mask;
                cb &= (1 << avail) - 1;
                // signed 16.16: sign-extend from bit nBits-1
                if ((n & (1L << (nBits - 1))) != 0) n |= ~mask;
                r[i++] = n / (double) 0x10000;
                if (i == num) return r;
            }
        }

        /**
         * Same scheme for signed 8.8 values divided by 256: a 9-bit field holding 0x100 has its
         * sign bit set and gives -1.0.
         */
        public float[] readFixedP8(int num, int nBits)
                throws IOException {
            float[] r = new float[num];
            int i = 0;
            int mask = (1 << nBits) - 1;
            for (; ; ) {
                while (avail < nBits) {
                    next();
                }
                avail -= nBits;
                int n = (int) ((cb >> avail) & mask);
                cb &= (1 << avail) - 1;
                // signed 8.8: sign-extend from bit nBits-1
                if ((n & (1 << (nBits - 1))) != 0) n |= ~mask;
                r[i++] = n / (float) 0x100;
                if (i == num) return r;
            }
        }
    }

}
