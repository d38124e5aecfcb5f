/*
 * Checks font and text tags. font2 and text write DefineFont2/3 and DefineText bodies to order.
 * The tests either run the command-line text job and compare its printed strings, or parse files
 * and inspect decoded font, kerning, align-zone and edit-text fields. Text records choose glyphs
 * by index. The printed characters come from the code table of the font the record names, as
 * defined earlier in the file.
 */
package org.ralnoro.swf;

import static org.junit.Assert.*;
import static org.ralnoro.swf.SwfBytes.*;

import java.util.List;

import org.junit.Test;
import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.fonts_text.DefineEditText;
import org.ralnoro.swf.parser.tags.fonts_text.DefineFont;
import org.ralnoro.swf.parser.tags.fonts_text.DefineFont2;
import org.ralnoro.swf.parser.tags.fonts_text.DefineFontAlignZones;
import org.ralnoro.swf.parser.tags.fonts_text.DefineFontInfo;
import org.ralnoro.swf.parser.tags.fonts_text.data.ZoneData;

public class TextTest {

    /** DefineFont2 body named "F"; each glyph is an empty shape (1 fill bit, end record). */
    private static byte[] font2(int id, int flags, int[] codes, byte[] layout) {
        // Flag 0x08 selects 4-byte offsets and 0x04 selects 16-bit character codes, matching how
        // the tables are written below.
        int n = codes.length, w = (flags & 0x08) != 0 ? 4 : 2;
        int[] offs = new int[n + 1];
        byte[] glyphs = new byte[0], table = new byte[0];
        for (int i = 0; i <= n; i++) {
            // The table has n + 1 entries: glyph offsets, then the code-table offset, all counted
            // from the table start. Each glyph is 2 bytes, so with n = 2 and 4-byte offsets the
            // entries are 12, 14 and 16.
            offs[i] = (n + 1) * w + 2 * i;
            if (i < n) {
                glyphs = cat(glyphs, bytes(0x10, 0x00));
                table = cat(table, (flags & 0x04) != 0 ? u16(codes[i]) : bytes(codes[i]));
            }
        }
        // After the flags come language code 1 and a name length of 1.
        return cat(u16(id), bytes(flags, 1, 1, 'F'), u16(n), w == 4 ? u32(offs) : u16(offs), glyphs, table, layout);
    }

    /** DefineText body: one record in font `font` with 1-bit glyph indexes and no advances. */
    private static byte[] text(int id, int font, int... glyphs) {
        Bits b = new Bits();
        for (int g : glyphs)
            b.u(g, 1);
        // The zero matrix byte means no scale, no rotate and a zero-bit translate. Then come 1
        // glyph bit, 0 advance bits and record flags 0x88, a record that sets a font. The font id,
        // height 240, glyph count and packed indexes follow, and the final zero byte ends the
        // records.
        return cat(u16(id), rect(0, 100, 0, 100), bytes(0, 1, 0, 0x88), u16(font, 240), bytes(glyphs.length),
                b.done(), bytes(0));
    }

    @Test
    public void textJobPrintsTextsAndGoesOnAfterUnknownTable() throws Exception {
        // Font 1 maps index 0 to 0xe9 and index 1 to 0x3a9, so text 2's indexes 0, 1, 0 print as é
        // Ω é. Edit text 3 sets HasText (0x80) and HTML (0x02), hence the HTML prefix.
        byte[] swf = swf(8,
                tag(11, text(5, 9, 0)), // font 9 has no table
                tag(48, font2(1, 0x04, new int[] { 0xe9, 0x3a9 }, new byte[0])),
                tag(11, text(2, 1, 0, 1, 0)),
                tag(37, u16(3), rect(0, 100, 0, 100), bytes(0x80, 0x02), str("v"), str("<b>x</b>")),
                tag(37, u16(4), rect(0, 100, 0, 100), bytes(0, 0), str("w"))); // no text: prints nothing
        String f = file(swf).getPath();
        // the second file starts with no table, the first file's last one included
        String[] out = main("-text", f, f);
        // The expected text is doubled because the file is given twice. Removing carriage returns
        // makes platform line ends irrelevant.
        assertEquals("'\u00e9\u03a9\u00e9'\nHTML: '<b>x</b>'\n".repeat(2), out[0].replace("\r", ""));
        // Text 5 names font 9, which never appears. The error goes to stderr and the job carries
        // on.
        assertTrue(out[1], out[1].contains("unknown table-format"));
    }

    @Test
    public void defineFont2OffsetsCodesAndLayout() throws Exception {
        byte[] kernNarrow = cat(bytes('a', 'b'), u16(-7));
        byte[] kernWide = cat(u16(0x3a9, 'b'), u16(-20));
        // The layout holds ascent 800, descent 200, leading 10, one advance and one bounds
        // rectangle per glyph, and a kerning count of 1.
        byte[] layout = cat(u16(800, 200, 10, 500, 600), rect(0, 100, -100, 0), rect(0, 50, -200, 0), u16(1));
        // FLOAT16 (half precision) 0.0, 1.0, -0.5, 2.0
        byte[] zone = cat(bytes(2), u16(0, 0x3C00, 0xB800, 0x4000), bytes(0x01));
        List<AbstractTag> tags = parse(swf(10,
                tag(48, font2(1, 0x80 | 0x08, new int[] { 'a', 'b' }, cat(layout, kernNarrow))), // wide offsets
                tag(75, font2(2, 0x80 | 0x04, new int[] { 0x3a9, 'b' }, cat(layout, kernWide))), // wide codes
                tag(73, u16(2), bytes(0x40), zone, zone)));
        DefineFont2 a = (DefineFont2) tags.get(0), b = (DefineFont2) tags.get(1);
        // With two glyphs and 4-byte offsets, three 4-byte entries put the code table at 12 + 2 *
        // 2 = 16.
        assertEquals(16, a.codeTableOffset);
        assertArrayEquals(bytes('a', 'b'), (byte[]) a.codeTable);
        assertEquals('a', a.kerningTable[0].code1);
        assertEquals(-7, a.kerningTable[0].adjustment);
        // Font 2 uses 16-bit codes, so its code table and kerning codes come back as 16-bit
        // values.
        assertArrayEquals(new short[] { 0x3a9, 'b' }, (short[]) b.codeTable);
        assertEquals("F", b.fontName);
        assertEquals(10, b.leading);
        assertArrayEquals(new short[] { 500, 600 }, b.advanceTable);
        assertEquals(-200, b.boundsTable[1].minY);
        assertEquals(0x3a9, b.kerningTable[0].code1);
        assertEquals(-20, b.kerningTable[0].adjustment);
        DefineFontAlignZones z = (DefineFontAlignZones) tags.get(2);
        assertEquals(2, z.zoneTable.length);
        assertTrue(z.zoneTable[1].zoneMaskX && !z.zoneTable[1].zoneMaskY);
        ZoneData[] d = z.zoneTable[1].zoneData;
        assertEquals(0f, d[0].alignmentCoordinate, 0);
        assertEquals(1f, d[0].range, 0);
        assertEquals(-0.5f, d[1].alignmentCoordinate, 0);
        assertEquals(2f, d[1].range, 0);
    }

    @Test
    public void defineFontWithoutGlyphs() throws Exception {
        // a device font: the body is only the id; its DefineFontInfo has no codes
        List<AbstractTag> tags = parse(swf(5, tag(10, u16(1)), tag(13, u16(1), bytes(5), "Arial".getBytes(), bytes(0))));
        DefineFont f = (DefineFont) tags.get(0);
        assertEquals(0, f.offsetTable.length);
        assertTrue(f.toString(), f.toString().contains("glyphs: 0"));
        assertEquals("Arial", ((DefineFontInfo) tags.get(1)).fontName);
    }

    @Test
    public void defineEditTextOptionalFields() throws Exception {
        // HasText|HasTextColor|HasMaxLength|HasFont, HasFontClass|HasLayout|HTML
        List<AbstractTag> tags = parse(swf(10,
                tag(37, u16(7), rect(0, 100, 0, 100), bytes(0x87, 0xa2), u16(3), str("Cls"), u16(240),
                        bytes(1, 2, 3, 4), u16(50), bytes(2), u16(10, 20, 30, -5), str("var"), str("<i>x</i>")),
                tag(37, u16(8), rect(0, 100, 0, 100), bytes(0, 0), str("w"))));
        DefineEditText e = (DefineEditText) tags.get(0), none = (DefineEditText) tags.get(1);
        assertTrue((e.flags & 2) != 0);
        assertEquals(3, e.fontId);
        assertEquals("Cls", e.fontClass);
        assertEquals(240, e.fontHeight);
        assertEquals(4, e.textColor.getAlpha());
        assertEquals(50, e.maxLength);
        assertEquals(2, e.align);
        assertEquals(30, e.indent);
        assertEquals(-5, e.leading);
        assertEquals("var", e.variableName);
        assertEquals("<i>x</i>", e.initialText);
        assertEquals("w", none.variableName);
        // With no flags set only the variable name follows, so initialText stays null.
        assertNull(none.initialText);
    }
}
