/*
 * Tests the command-line tools and the core input classes on a tiny SWF built in memory: version
 * 10, a SetBackgroundColor tag with three colour bytes, then ShowFrame. It checks the header dump
 * for plain and deflated files, compress and uncompress round trips, the usage text and the error
 * on non-SWF input, counting and skipping in SWFStreamInput, the bounds WrappedSWFInput puts on
 * one tag, and how TagFactory picks prototypes, copies, parent entries and UnknownTag.
 */
package org.ralnoro.swf;

import static org.ralnoro.swf.SwfBytes.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.SWFStreamInput;
import org.ralnoro.swf.parser.WrappedSWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.TagFactory;
import org.ralnoro.swf.parser.tags.UnknownTag;
import org.ralnoro.swf.parser.tags.control.End;
import org.ralnoro.swf.parser.tags.control.SetBackgroundColor;

public class CoreTest {
    private static final byte[] FWS = swf(10, tag(9, bytes(0x33, 0x66, 0x99)), tag(1));

    /**
     * Builds the compressed form of a plain file: 'C' replaces the first byte, bytes 1 to 7 (the
     * rest of the signature, the version and the file length) are copied as they are, and
     * everything from byte 8 on is deflated.
     */
    private static byte[] compressed(byte[] fws) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('C');
        out.write(fws, 1, 7);
        // Closing the deflater finishes the stream, so all compressed bytes are in out before
        // toByteArray.
        try (DeflaterOutputStream d = new DeflaterOutputStream(out)) {
            d.write(fws, 8, fws.length - 8);
        }
        return out.toByteArray();
    }

    /**
     * Lets SWFParser method references that take a file path be passed to out.
     */
    private interface Job {
        void run(String file) throws Exception;
    }

    /** Runs a job that writes binary data to System.out and returns what it wrote. */
    private static byte[] out(Job job, byte[] input) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // System.out is swapped for a buffer with autoflush and restored in finally, even when the
        // job throws.
        System.setOut(new PrintStream(o, true));
        try {
            job.run(file(input).getPath());
        }
        finally {
            System.setOut(old);
        }
        return o.toByteArray();
    }

    @Test
    public void headerOfPlainAndCompressedFile() throws Exception {
        // The file length is FWS.length for the compressed file too, since its header keeps the
        // length of the plain file.
        String line = "header: file-length: " + FWS.length + ", version: 10, %s, frameRate: 24, "
                + "frameCount: 1, rect: (0,0)-(11000,8000)\n";
        assertEquals(String.format(line, "uncompressed"), main("-header", file(FWS).getPath())[0]);
        assertEquals(String.format(line, "compressed"), main("-header", file(compressed(FWS)).getPath())[0]);
    }

    @Test
    public void compressThenUncompressGivesTheFileBack() throws Exception {
        byte[] cws = out(SWFParser::compress, FWS);
        assertArrayEquals("CWS".getBytes(), Arrays.copyOf(cws, 3));
        // Bytes 3 to 7, the version and the length, must survive compressing; uncompressing a file
        // that is already plain gives it back unchanged.
        assertArrayEquals(Arrays.copyOfRange(FWS, 3, 8), Arrays.copyOfRange(cws, 3, 8));
        assertArrayEquals(FWS, out(SWFParser::uncompress, cws));
        assertArrayEquals(FWS, out(SWFParser::uncompress, FWS));
    }

    @Test
    public void usageAndNonSwfInput() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        for (String[] args : new String[][] { {}, { "-h" } }) {
            // The parser runs in a separate JVM so its exit status, 1 both with no arguments and
            // with -h, can be checked; stderr is merged so the usage text is seen wherever it is
            // printed.
            ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                    SWFParser.class.getName());
            pb.command().addAll(Arrays.asList(args));
            Process p = pb.redirectErrorStream(true).start();
            String text = new String(p.getInputStream().readAllBytes());
            assertEquals(1, p.waitFor());
            assertTrue(text, text.startsWith("usage:"));
        }
        try {
            main("-header", file("not a swf file".getBytes()).getPath());
            fail();
        }
        catch (IOException e) {
            assertEquals("first byte isn't 'F' or 'C'", e.getMessage());
        }
    }

    @Test
    public void streamInputInflatesAndSkipsToTheEnd() throws Exception {
        for (byte[] data : new byte[][] { FWS, compressed(FWS) }) {
            SWFStreamInput in = new SWFStreamInput(new ByteArrayInputStream(data));
            assertEquals(10, in.header.version);
            assertEquals(1, in.header.frameCount);
            int start = in.getBytesRead();
            // The tag header packs the code above six length bits: 9 << 6 | 3 is 579, code 9 with
            // length 3.
            assertEquals(9 << 6 | 3, in.read16Lbo());
            assertEquals(0x33, in.read8());
            assertEquals(2, in.skip(2));
            assertEquals(start + 5, in.getBytesRead());
            // Of the 100 bytes asked for, only the 4 left are skipped, and at the end skip gives
            // -1; the compressed input must count the same inflated bytes.
            assertEquals(4, in.skip(100));
            assertEquals(-1, in.skip(1));
        }
    }

    @Test
    public void wrappedInputIsBoundedByTheTag() throws Exception {
        SWFInput outer = new SWFStreamInput(new ByteArrayInputStream(FWS));
        outer.read16Lbo();
        int before = outer.getBytesRead();
        WrappedSWFInput tag = new WrappedSWFInput(outer, 3);
        assertEquals(1, tag.skip(1));
        assertEquals(0x66, tag.read8());
        byte[] b = new byte[5];
        // Five bytes are asked for but only one is left in the tag, so read returns 1.
        assertEquals(1, tag.read(b, 0, 5));
        assertEquals((byte) 0x99, b[0]);
        assertEquals(3, tag.getBytesRead());
        assertEquals(0, tag.getLeft());
        assertEquals(before + 3, outer.getBytesRead());
        // At the end of the tag skip returns 0, read returns -1 and read8 throws IOException.
        assertEquals(0, tag.skip(10));
        assertEquals(-1, tag.read());
        try {
            tag.read8();
            fail();
        }
        catch (IOException expected) {
        }
        tag.close();
        // After closing, outer is at the next tag header: ShowFrame, code 1 with length 0.
        assertEquals(1 << 6, outer.read16Lbo());
    }

    @Test
    public void factoryGivesPrototypeCloneParentOrUnknown() {
        End end = new End();
        // With the second flag false, getTag returns the registered instance itself and null for
        // an unregistered code; with it true, it returns a new instance of the same class.
        TagFactory same = new TagFactory(false, false).registerTag(end);
        assertSame(end, same.getTag(0));
        assertNull(same.getTag(9));

        TagFactory cloning = new TagFactory(false, true).registerTag(end);
        AbstractTag copy = cloning.getTag(0);
        assertNotSame(end, copy);
        assertTrue(copy instanceof End);

        TagFactory child = new TagFactory(same, true, false);
        child.registerTags(new AbstractTag[] { new SetBackgroundColor() });
        assertTrue(child.getTag(9) instanceof SetBackgroundColor);
        assertSame(end, child.getTag(0));
        // A code neither factory registers gives an UnknownTag that keeps the requested code.
        AbstractTag unknown = child.getTag(200);
        assertTrue(unknown instanceof UnknownTag);
        assertEquals(200, unknown.getCode());
    }
}
