/*
 * Drives ImageViewer end to end and checks the pictures it decodes. view runs
 * SWFTagReader.processAll on a background thread with the viewer as the tag processor. stats polls
 * the viewer's label panel until a whole info line shows. The tests then end the run with the Next
 * button or a window-closing event and check that the thread stops. assertQuarters samples one
 * pixel at the centre of each quarter, whether the image comes from the viewer by reflection or
 * from ImageViewer.toImage.
 */
package org.ralnoro.swf;

import static org.ralnoro.swf.SwfBytes.*;
import static org.junit.Assert.*;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;
import org.ralnoro.swf.parser.SWFStreamInput;
import org.ralnoro.swf.parser.SWFTagReader;
import org.ralnoro.swf.parser.tags.TagFactory;
import org.ralnoro.swf.parser.tags.bitmap.DefineBitsLossless;
import org.ralnoro.swf.parser.tags.bitmap.DefineBitsLossless2;

public class ImageViewerTest {
    // red | green over blue | white, opaque and with alpha 0x80 (white stays opaque)
    private static final int[] RGB = { 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff };
    private static final int[] ARGB = { 0x80ff0000, 0x8000ff00, 0x800000ff, 0xffffffff };

    /** Compares the centre of each quarter of img with exp, channel by channel. */
    private static void assertQuarters(int[] exp, int tol, Image img) {
        // ImageIcon loads the image before it reports a size. The one width also sets the quarter
        // size on both axes, so the image is taken to be square.
        ImageIcon ic = new ImageIcon(img);
        int w = ic.getIconWidth(), s = w / 2;
        BufferedImage b = new BufferedImage(w, ic.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = b.createGraphics();
        // Src copies each pixel's alpha instead of blending it over the empty buffer, so a
        // half-transparent pixel keeps alpha 0x80 and its full colour.
        g.setComposite(AlphaComposite.Src);
        g.drawImage(ic.getImage(), 0, 0, null);
        for (int q = 0; q < 4; q++) {
            // q%2 picks the column and q/2 picks the row, in the order top-left, top-right,
            // bottom-left, bottom-right. For a 16-pixel image s is 8, and quarter 3 is sampled at
            // (12, 12).
            int p = b.getRGB(q % 2 * s + s / 2, q / 2 * s + s / 2);
            // The shifts 0, 8, 16 and 24 compare blue, green, red and alpha in turn, each within
            // tol.
            for (int sh = 0; sh < 32; sh += 8)
                assertEquals("quarter " + q + ": " + Integer.toHexString(p), exp[q] >>> sh & 0xff, p >>> sh & 0xff, tol);
        }
    }

    private static Thread view(ImageViewer iv, byte[] swf) {
        // The parse runs on its own thread so the test can keep working the viewer while
        // processAll waits on it. Closing iv in finally releases the viewer whether the run ends
        // normally or with an error.
        Thread t = new Thread(() -> {
            try {
                SWFTagReader.processAll("t.swf", new ByteArrayInputStream(swf), iv);
            }
            catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            finally {
                iv.close();
            }
        });
        t.start();
        return t;
    }

    private static String stats(ImageViewer iv) throws InterruptedException {
        String s = "";
        // Polls up to 100 times, 50 ms apart, until the joined label texts end with "bytes", the
        // last word of a complete info line. On timeout it returns the partial text so that the
        // caller's assertEquals shows it.
        for (int i = 0; i < 100 && !s.endsWith("bytes"); i++, Thread.sleep(50)) {
            s = "";
            for (Component c : iv.stats.getComponents())
                if (c instanceof JLabel) s += (s.isEmpty() ? "" : " ") + ((JLabel) c).getText();
        }
        return s;
    }

    @Test
    public void viewerShowsJpeg2WithInlineTablesAndEnds() throws Exception {
        BufferedImage src = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++)
            src.setRGB(i % 16, i / 16, RGB[i / 128 * 2 + i % 16 / 8]);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(src, "jpg", o);
        byte[] j = o.toByteArray();
        // drop the APP0 segment, so the tables follow the start marker (ff d8 ff db)
        byte[] jpeg = cat(bytes(0xff, 0xd8), Arrays.copyOfRange(j, 4 + ((j[4] & 0xff) << 8 | j[5] & 0xff), j.length));
        byte[] swf = swf(8, longTag(21, u16(7), jpeg));

        ImageViewer iv = new ImageViewer();
        Thread t = view(iv, swf);
        // The tag size counts the 2-byte character id plus the JPEG bytes, without the tag header.
        assertEquals("Format: JPEG 2 Size: 16 x 16 Id: 7 Tag size: " + (jpeg.length + 2) + " bytes", stats(iv));
        Field img = ImageViewer.Viewer.class.getDeclaredField("img");
        img.setAccessible(true);
        // Tolerance 40 absorbs JPEG loss in the decoded colours.
        assertQuarters(RGB, 40, (Image) img.get(iv.viewer));
        iv.next.doClick();
        t.join(5000);
        assertFalse("Next past the last image ends the run", t.isAlive());

        // closing the window ends the run too
        ImageViewer iv2 = new ImageViewer();
        t = view(iv2, swf);
        stats(iv2);
        // The closing event is dispatched on the event thread, and invokeAndWait returns only
        // after the frame's listeners have run.
        EventQueue.invokeAndWait(() -> iv2.frame.dispatchEvent(new WindowEvent(iv2.frame, WindowEvent.WINDOW_CLOSING)));
        t.join(5000);
        assertFalse("closing the window ends the run", t.isAlive());
    }

    @Test
    public void undecodableJpegsShowWithUnknownSize() throws Exception {
        byte[] junk = bytes(0xff, 0xd8, 0xff, 0xdb, 1, 2, 3, 4);
        ImageViewer iv = new ImageViewer();
        Thread t = view(iv, swf(8, longTag(6, u16(1), junk), longTag(21, u16(2), junk)));
        // Each tag holds 8 junk bytes behind a 2-byte id, hence tag size 10. An image that can't
        // be decoded is reported as -1 x -1.
        assertEquals("Format: JPEG 1 Size: -1 x -1 Id: 1 Tag size: 10 bytes", stats(iv));
        iv.next.doClick();
        String s = stats(iv);
        // stats returns at once while the old JPEG 1 line is still complete, so the loop keeps
        // polling until the second image replaces it.
        for (int i = 0; i < 100 && s.contains("JPEG 1"); i++, Thread.sleep(50))
            s = stats(iv);
        assertEquals("Format: JPEG 2 Size: -1 x -1 Id: 2 Tag size: 10 bytes", s);
        iv.next.doClick();
        t.join(5000);
        assertFalse(t.isAlive());
    }

    private static byte[] z(byte[]... parts) {
        Deflater d = new Deflater();
        d.setInput(cat(parts));
        d.finish();
        byte[] b = new byte[256];
        // The copy trims the 256-byte buffer to the compressed length that deflate reports.
        return Arrays.copyOf(b, d.deflate(b));
    }

    @Test
    public void losslessFormatsToImage() throws Exception {
        // Width and height are 2. Each row of two 8-bit colour indices is padded to 4 bytes, so
        // row 0 reads indices 0, 1 and row 1 reads 2, 3.
        byte[] head = u16(2, 2), rows = bytes(0, 1, 0, 0, 2, 3, 0, 0); // indices, rows padded to 4 bytes
        byte[] argb = bytes(0x80, 0xff, 0, 0, 0x80, 0, 0xff, 0, 0x80, 0, 0, 0xff, 0xff, 0xff, 0xff, 0xff);
        // The byte after the id is the format. Format 3 is colour-mapped, and its table-size byte
        // 3 means four entries. Format 4 holds big-endian 15-bit pixels, such as 0x7c00 for red.
        // Format 5 holds 32-bit pixels. Tag 36 reads RGBA table entries and real alpha, hence ARGB
        // for the last two.
        byte[] swf = swf(10,
                tag(20, u16(1), bytes(3), head, bytes(3), z(bytes(0xff, 0, 0, 0, 0xff, 0, 0, 0, 0xff, 0xff, 0xff, 0xff), rows)),
                tag(20, u16(2), bytes(4), head, z(bytes(0x7c, 0, 0x03, 0xe0, 0, 0x1f, 0x7f, 0xff))),
                tag(20, u16(3), bytes(5), head, z(argb)), // the top byte is no alpha here
                tag(36, u16(4), bytes(3), head, bytes(3), z(bytes(0xff, 0, 0, 0x80, 0, 0xff, 0, 0x80, 0, 0, 0xff, 0x80,
                        0xff, 0xff, 0xff, 0xff), rows)),
                tag(36, u16(5), bytes(5), head, z(argb)));
        SWFTagReader r = new SWFTagReader(new SWFStreamInput(new ByteArrayInputStream(swf)),
                new TagFactory(false, false).registerTag(new DefineBitsLossless()).registerTag(new DefineBitsLossless2()));
        // Each readTag call yields the next tag in file order, matching the list of expected
        // colours. Tolerance 1 allows a one-step difference per channel.
        for (int[] exp : new int[][] { RGB, RGB, RGB, ARGB, ARGB })
            assertQuarters(exp, 1, ImageViewer.toImage((DefineBitsLossless) r.readTag(), new JPanel()));
    }
}
