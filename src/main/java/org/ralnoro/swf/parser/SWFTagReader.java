/*
 * Splits an SWF body into tag records and hands each to a tag object. readTag decodes the record
 * header. toTag asks the TagFactory for a tag for that code, gives it a WrappedSWFInput limited to
 * the record length, then skips whatever it left unread, so the shared SWFInput ends at the next
 * record. Codes with no tag are skipped whole and come back as null. processAll repeats this until
 * the processor declines a tag or an End tag has been processed.
 */
package org.ralnoro.swf.parser;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.TagFactory;
import org.ralnoro.swf.parser.tags.TagProcessor;
import org.ralnoro.swf.parser.tags.control.End;

public class SWFTagReader implements Closeable {

    private static final boolean DEBUG = true;

    private final SWFInput in;
    private final TagFactory tf;

    public SWFTagReader(SWFInput in) throws IOException {
        this(in, new TagFactory(false, false).registerTag(new End()));
    }

    public SWFTagReader(SWFInput in, TagFactory tf) throws IOException {
        this.in = in;
        this.tf = tf;
    }

    public AbstractTag readTag() throws IOException {
        int start = in.getBytesRead();
        // Upper 10 bits are the code and lower 6 the length; 0x3F means a 32-bit length follows.
        // 0x0043 gives code 1, length 3.
        short tagCodeAndLength = in.read16Lbo();
        int tagType = (0x03FF & (tagCodeAndLength >> 6)); // 10 bits
        int length = tagCodeAndLength & 0x3F; // 6 bits
        if (length == 0x3F) length = in.read32Lbo();
        return toTag(tagType, start, length);
    }

    protected AbstractTag toTag(int code, int start, int length)
            throws IOException {
        if (code < 0) {
            throw new RuntimeException("tried to get tag with code '" + code + "' at " + start + ", length: " + length);
        }
        AbstractTag t = tf.getTag(code);
        if (t == null) {
            if (length > 0) {
                int left = length;
                while (left > 0) {
                    long skipped = in.skip(left);
                    if (skipped < 0) {
                        if (DEBUG) System.err.println("unexpected end of input, left: 0x" + Integer.toHexString(left));
                        break;
                    }
                    left -= skipped;
                }
            }
            return t;
        }
        WrappedSWFInput tagInput = new WrappedSWFInput(in, length);
        try {
            // IOExceptions from init are swallowed, so parsing carries on at the next record.
            t.init(start, length, tagInput);
        } catch (IOException e) {
            if (DEBUG) e.printStackTrace();
        }
        int left = tagInput.getLeft();
        if (left > 0) {
            if (DEBUG) System.err.println("tag \"" + t + "\" hasn't finished parsing it's data yet, left: 0x" + Integer.toHexString(left));
            while (left > 0) {
                long skipped = tagInput.skip(left);
                if (skipped < 0) {
                    if (DEBUG) System.err.println("unexpected end of input, left: 0x" + Integer.toHexString(left));
                    break;
                }
                left -= skipped;
            }
        }
        return t;
    }

    public boolean processAll(TagProcessor proc) throws IOException {
        for (; ; ) {
            AbstractTag t = readTag();
            // Returns true when the processor stops early and false after End; a null tag from an
            // unknown code also reaches the processor.
            if (!proc.process(t)) return true;
            if (t != null && t.getCode() == End.CODE) break;
        }
        return false;
    }

    public void close() throws IOException {
        in.close();
    }

    public static void processAll(String description, InputStream is,
                                  TagFactory tf, TagProcessor proc) throws IOException {
        // End is registered on the caller's factory, and the processor gets the header before the
        // first tag; the finally block closes the reader even on failure.
        SWFTagReader r = new SWFTagReader(new SWFStreamInput(is),
                tf.registerTag(new End()));
        proc.init(r.in.header, description);
        try {
            r.processAll(proc);
        } finally {
            r.close();
        }
    }

    public static <E extends TagFactory & TagProcessor> void processAll(
            String description, InputStream is, E proc) throws IOException {
        processAll(description, is, proc, proc);
    }

}
