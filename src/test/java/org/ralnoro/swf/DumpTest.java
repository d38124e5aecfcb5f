/*
 * Tests parsing of whole SWF files built byte by byte with SwfBytes and Bits: the one-line-per-tag
 * dump, the field order and flag handling of PlaceObject2 and PlaceObject3, the sign of 16.16 and
 * 8.8 fixed values in filters and focal gradients, and the reading of EncodedU32 values. Most
 * tests check parsed fields against the exact values written into the bytes.
 */
package org.ralnoro.swf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.ralnoro.swf.SwfBytes.*;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.ralnoro.swf.parser.SWFHeader;
import org.ralnoro.swf.parser.SWFStreamInput;
import org.ralnoro.swf.parser.data.BlurFilter;
import org.ralnoro.swf.parser.data.DropShadowFilter;
import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.display_list.PlaceObject2;
import org.ralnoro.swf.parser.tags.display_list.PlaceObject3;
import org.ralnoro.swf.parser.tags.shape.DefineShape4;
import org.ralnoro.swf.parser.tags.shape.data.FocalGradient;
import org.ralnoro.swf.parser.tags.shape.data.records.ShapeEdgeRecord;

public class DumpTest {

    /** MATRIX with a scale pair (16.16 values) and a translation. */
    private static byte[] matrix(int sx, int sy, int tx, int ty) {
        int n = Bits.nbits(sx, sy), t = Bits.nbits(tx, ty);
        // Bit layout: a set HasScale bit, a 5-bit width n, the two scales in n bits each, a clear
        // HasRotate bit, then a 5-bit width and the two translations. 0x18000 and 0x8000 are 1.5
        // and 0.5 in 16.16.
        return new Bits().u(1, 1).u(n, 5).s(sx, n).s(sy, n).u(0, 1).u(t, 5).s(tx, t).s(ty, t).done();
    }

    /** CXFORMWITHALPHA with mult (8.8) and add terms. */
    private static byte[] cxform(long... multAdd) {
        int n = Bits.nbits(multAdd);
        // Both term flags are set, then a 4-bit width; values follow in the order given, four mult
        // terms then four add terms, as the tests read them: mult 64 is 64 / 256 = 0.25.
        Bits b = new Bits().u(1, 1).u(1, 1).u(n, 4);
        for (long v : multAdd)
            b.s(v, n);
        return b.done();
    }

    @Test
    public void dumpPrintsOneLinePerTag() throws Exception {
        // Flags 0x26 are HAS_NAME, HAS_MATRIX and HAS_CHARACTER: depth 2, character 1, the matrix
        // and the name.
        byte[] place = tag(26, bytes(0x26), u16(2, 1), matrix(0x18000, 0x8000, 40, -40), str("box"));
        String[] r = SwfBytes.main(file(swf(10,
                tag(9, bytes(0xFF, 0, 0)),
                // 1 scene (0 'S'), 2 labels: 0 'a', 200 'b' (200 = c8 01)
                tag(86, bytes(1, 0), str("S"), bytes(2, 0), str("a"), bytes(0xC8, 1), str("b")),
                place,
                tag(26, bytes(0x01), u16(2)),
                tag(200, bytes(1, 2, 3)),
                tag(1))).getPath());
        String[] lines = r[0].split("\n");
        // Seven lines for six tags: the seventh, index 6, is the End tag that follows them.
        assertEquals(7, lines.length);
        assertTrue(lines[1].contains("0='S'") && lines[1].contains("0='a' 200='b'"));
        assertTrue(lines[2].contains("'box'") && lines[2].contains("scale: 1.5/0.5"));
        // The move-only tag at depth 2 must print no name or matrix, so fields must not carry over
        // from the tag before it.
        assertFalse(lines[3], lines[3].contains("box") || lines[3].contains("matrix"));
        assertTrue(lines[4].startsWith("  4 - UnknownTag (code: 200"));
        assertTrue(lines[6].startsWith("  6 - End (code: 0"));
        assertFalse(r[1], r[1].contains("hasn't finished") || r[1].contains("Exception"));
    }

    @Test
    public void placeObject2Flags() throws Exception {
        // Flags 0xFE set every bit but MOVE, so the bytes follow readFields' order and the four
        // trailing bytes become the clip actions; 0x11 is MOVE with HAS_RATIO only.
        List<AbstractTag> tags = parse(swf(8,
                // all optional fields, clip actions kept raw
                tag(26, bytes(0xFE), u16(2, 7), matrix(0x18000, 0x8000, 40, -40),
                        cxform(256, 128, 64, 256, -10, 20, 30, 0), u16(300), str("box"), u16(9), bytes(1, 2, 3, 4)),
                tag(26, bytes(0x11), u16(3), u16(5))));
        PlaceObject2 p = (PlaceObject2) tags.get(0);
        assertEquals(2, p.depth);
        assertEquals(7, p.characterId);
        assertEquals(1.5, p.matrix.scaleX, 0);
        assertEquals(0.5, p.matrix.scaleY, 0);
        assertEquals(-40, p.matrix.translateY);
        assertEquals(0.25f, p.cxForm.multB, 0);
        assertEquals(1f, p.cxForm.multA, 0);
        assertEquals(-10, p.cxForm.addR);
        assertEquals(30, p.cxForm.addB);
        assertEquals(300, p.ratio);
        assertEquals("box", p.name);
        assertEquals(9, p.clipDepth);
        assertEquals(4, p.clipActions.length);
        p = (PlaceObject2) tags.get(1);
        assertEquals(3, p.depth);
        assertEquals(5, p.ratio);
        assertEquals(0, p.characterId);
        assertNull(p.matrix);
        assertNull(p.cxForm);
        assertNull(p.name);
    }

    @Test
    public void placeObject3Flags() throws Exception {
        byte[] blur = cat(bytes(1), u32(4 << 16, 2 << 16), bytes(1 << 3));
        // Flags 0x2E with flags2 0x0F give depth 4, class name, character 8, matrix, colour
        // transform, name, a filter count of 1 with the blur filter, blend mode 3 and cache 1, in
        // init's read order.
        List<AbstractTag> tags = parse(swf(11,
                // name, cxform, matrix, character; class name, cache, blend mode, filters
                tag(70, bytes(0x2E, 0x0F), u16(4), str("Cls"), u16(8), matrix(0x10000, 0x10000, 5, 6),
                        cxform(256, 256, 256, 128, 1, 2, 3, 4), str("n"), bytes(1), blur, bytes(3), bytes(1)),
                // HasImage with a character: class name without HasClassName
                tag(70, bytes(0x02, 0x10), u16(5), str("Img"), u16(9)),
                tag(70, bytes(0x01, 0x04), u16(6), bytes(1)),
                // visible, opaque background, then clip actions
                tag(70, bytes(0x81, 0x60), u16(7), bytes(0), bytes(0x11, 0x22, 0x33, 0x44), bytes(1, 2, 3))));
        PlaceObject3 p = (PlaceObject3) tags.get(0);
        assertEquals(4, p.depth);
        assertEquals("Cls", p.className);
        assertEquals(8, p.characterId);
        assertEquals(6, p.matrix.translateY);
        assertEquals(0.5f, p.cxForm.multA, 0);
        assertEquals(4, p.cxForm.addA);
        assertEquals("n", p.name);
        assertEquals(1, p.filters.filters.length);
        assertEquals(2.0, ((BlurFilter) p.filters.filters[0]).blurY, 0);
        assertEquals(3, p.blendMode);
        assertEquals(1, p.bitmapCache);
        p = (PlaceObject3) tags.get(1);
        assertEquals("Img", p.className);
        assertEquals(9, p.characterId);
        assertNull(p.filters);
        p = (PlaceObject3) tags.get(2);
        assertEquals(6, p.depth);
        assertNull(p.className);
        assertNull(p.matrix);
        assertNull(p.filters);
        // Blend mode is 0 here although the tag before set 3, since an absent field is reset.
        assertEquals(0, p.blendMode);
        assertEquals(1, p.bitmapCache);
        assertNull(p.backgroundColor);
        // Flags 0x81 with flags2 0x60 read a visible byte of 0 and an RGBA colour, red first and
        // alpha last, before the three clip action bytes.
        p = (PlaceObject3) tags.get(3);
        assertEquals(7, p.depth);
        assertEquals(0, p.visible);
        assertEquals(0x44, p.backgroundColor.getAlpha());
        assertEquals(0x33, p.backgroundColor.getBlue());
        assertArrayEquals(bytes(1, 2, 3), p.clipActions);
    }

    @Test
    public void fixedAndFixed8AreSigned() throws Exception {
        // one DropShadow filter: angle -0.785 and distance -4.0 (16.16), strength -1.5 (8.8)
        byte[] shadow = cat(bytes(1, 0, 0, 0, 0, 0xFF), u32(4 << 16, 4 << 16, -51472, -4 << 16), u16(-384), bytes(0x23));
        // DefineShape4 with one focal gradient fill, focal point -0.5 (8.8), and one edge
        byte[] fill = cat(bytes(1, 0x13, 0, 2, 0, 0xFF, 0, 0, 0xFF, 0xFF, 0, 0, 0xFF, 0xFF), u16(-128), bytes(0));
        byte[] edge = new Bits().u(0x3a, 6).u(0, 2).s(20, 12).u(0, 6).done();
        // Flags 0x02 with flags2 0x01 read only a character id and the filter list before the
        // shadow bytes; code 83 is DefineShape4, as the cast below shows.
        List<AbstractTag> tags = parse(swf(10, tag(70, bytes(0x02, 0x01), u16(5), u16(1), shadow),
                tag(83, u16(5), rect(0, 20, 0, 20), rect(0, 20, 0, 20), bytes(0), fill, bytes(0x10), edge)));
        DropShadowFilter f = (DropShadowFilter) ((PlaceObject3) tags.get(0)).filters.filters[0];
        // Each expected value is the raw number over its scale: -51472 / 65536 for the angle and
        // -384 / 256 = -1.5 for the strength.
        assertEquals(-51472 / 65536.0, f.angle, 0);
        assertEquals(-4.0, f.distance, 0);
        assertEquals(-1.5f, f.strength, 0);
        ShapeEdgeRecord e = (ShapeEdgeRecord) ((DefineShape4) tags.get(1)).shapes.shapeRecords[0];
        assertEquals(-0.5f, ((FocalGradient) e.fillStyles.fillStyles[0].gradient).focalPoint, 0);
    }

    @Test
    public void encodedU32() throws Exception {
        // Each byte adds seven bits, lowest first, while its top bit is set: C8 01 is 0x48 + (1 <<
        // 7) = 200, 80 80 01 is 1 << 14, and FF FF FF FF 0F give all 32 bits set.
        SWFStreamInput in = new SWFStreamInput(new SWFHeader(), new ByteArrayInputStream(bytes(
                0x05, 0x7F, 0xC8, 0x01, 0x80, 0x80, 0x01, 0xFF, 0xFF, 0xFF, 0xFF, 0x0F, 0x2A)));
        assertEquals(5, in.readEncodedU32());
        assertEquals(127, in.readEncodedU32());
        assertEquals(200, in.readEncodedU32());
        assertEquals(1 << 14, in.readEncodedU32());
        assertEquals(0xFFFFFFFF, in.readEncodedU32());
        // Reading 0x2A next shows the last value took exactly five bytes.
        assertEquals(0x2A, in.read8());
    }
}
