/*
 * Builds small SWF files with SwfBytes and checks how shape, morph-shape and sound tags are
 * decoded. One case runs the command-line parser and reads its printed line styles. The others go
 * through SwfBytes.parse and inspect the fields of the returned tags by position. The sound cases
 * cover stream blocks whose layout follows the last stream head, uncompressed samples stored high
 * byte first, and ADPCM data read as bit-packed packets.
 */
package org.ralnoro.swf;

import static org.junit.Assert.*;
import static org.ralnoro.swf.SwfBytes.*;

import java.awt.Color;
import java.util.List;

import org.junit.Test;
import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.PrototypicalTagFactory;
import org.ralnoro.swf.parser.tags.bitmap.DefineBitsJPEG4;
import org.ralnoro.swf.parser.tags.morph_shape.DefineMorphShape;
import org.ralnoro.swf.parser.tags.morph_shape.data.MorphFillStyle;
import org.ralnoro.swf.parser.tags.sound.DefineSound;
import org.ralnoro.swf.parser.tags.sound.DefineSound.AdPCMMonoPacket;
import org.ralnoro.swf.parser.tags.sound.DefineSound.AdPCMSound;
import org.ralnoro.swf.parser.tags.sound.DefineSound.AdPCMStereoPacket;
import org.ralnoro.swf.parser.tags.sound.SoundStreamBlock;

public class ShapeSoundTest {

    @Test
    public void lineWidthAndExtendedLineCountAreLittleEndian() throws Exception {
        // one solid fill; line style array with the 0xff escape and a 16-bit count of 1, width 20
        byte[] records = new Bits().u(1, 4).u(1, 4) // fillBits, lineBits
                .u(0x09, 6).u(0, 5).u(1, 1) // style change: moveTo (0 bits), line style 1
                .u(0x3a, 6).u(0, 2).s(2000, 12) // horizontal straight edge
                .u(0, 6).done();
        // The fill array is count 1, solid type 0, then an RGB colour. The line-style count byte
        // 0xff escapes to a little-endian 16-bit count of 1. The width 20 follows as another
        // little-endian 16-bit value, then a black colour.
        byte[] shape = cat(u16(1), rect(0, 2000, 0, 1000), bytes(1, 0, 0, 0xff, 0),
                bytes(0xff), u16(1, 20), bytes(0, 0, 0), records);
        String[] out = main(file(swf(10, tag(2, shape))).getPath());
        assertTrue(out[0], out[0].contains("LineStyle width: 20, "));
        assertFalse(out[1], out[1].contains("hasn't finished"));
    }

    @Test
    public void morphFocalGradientFillReadsMatricesAndGradient() throws Exception {
        // one fill style 0x13: two identity matrices, one gradient record; no line styles, empty edges
        byte[] fill = cat(bytes(1, 0x13, 0, 0, 1), bytes(0, 0xff, 0, 0, 0xff, 0xff, 0, 0, 0xff, 0xff));
        List<AbstractTag> tags = parse(swf(8, tag(46, u16(3), rect(0, 20, 0, 20), rect(0, 40, 0, 40), u32(0), fill,
                bytes(0), bytes(0, 0, 0, 0))));
        MorphFillStyle s = ((DefineMorphShape) tags.get(0)).morphFillStyles.styles[0];
        assertNotNull(s.endGradientMatrix);
        assertEquals(new Color(0, 0, 255), s.gradient.records[0].endColor);
    }

    @Test
    public void soundStreamBlockFollowsLastStreamHead() throws Exception {
        List<AbstractTag> tags = parse(swf(10,
                tag(18, bytes(0x0f, 0x2f), u16(1152, 0)), // MP3
                tag(19, u16(1152, -3), bytes(1, 2, 3, 4, 5, 6, 7, 8)),
                tag(18, bytes(0x0f, 0x3f), u16(4)), // uncompressed little-endian
                tag(19, bytes(9, 8, 7, 6, 5))));
        // The double-brace subclass only calls initAllTags for version 10, so that code 90 can be
        // looked up.
        assertTrue(new PrototypicalTagFactory(false, false) {{ initAllTags((byte) 10); }}.getTag(90) instanceof DefineBitsJPEG4);
        SoundStreamBlock mp3 = (SoundStreamBlock) tags.get(1), pcm = (SoundStreamBlock) tags.get(3);
        assertEquals(1152, mp3.sampleCount);
        assertEquals(-3, mp3.seekSamples);
        assertArrayEquals(bytes(1, 2, 3, 4, 5, 6, 7, 8), mp3.soundData);
        assertArrayEquals(bytes(9, 8, 7, 6, 5), pcm.soundData);
    }

    @Test
    public void defineSoundKeepsSampleOrderPast1024Bytes() throws Exception {
        // 600 16-bit samples make 1200 bytes, past 1024, with values from -2000 to 2193.
        int n = 600;
        int[] samples = new int[n];
        for (int i = 0; i < n; i++)
            samples[i] = i * 7 - 2000;
        // format 3 (uncompressed LE), 44 kHz, 16-bit, mono
        List<AbstractTag> tags = parse(swf(10, tag(14, u16(40), bytes(0x3e), u32(n), u16(samples)),
                tag(14, u16(41), bytes(0x3f), u32(3), u16(1, 2, 3, 4, 5, 6)))); // stereo: 3 sample pairs
        // The stereo tag's six little-endian values come back high byte first, so 1, written 01
        // 00, reads 00 01.
        assertArrayEquals(bytes(0, 1, 0, 2, 0, 3, 0, 4, 0, 5, 0, 6), (byte[]) ((DefineSound) tags.get(1)).soundData);
        byte[] data = (byte[]) ((DefineSound) tags.get(0)).soundData;
        assertEquals(2 * n, data.length);
        for (int i = 0; i < n; i++) // stored high byte first
            assertEquals("sample " + i, samples[i], (short) ((data[2 * i] << 8) | (data[2 * i + 1] & 0xff)));
    }

    @Test
    public void defineSoundAdpcmIsBitPackedWithAShortLastPacket() throws Exception {
        // mono, 3-bit codes, 4099 samples: a full packet of 4095 codes and one of 2
        Bits mono = new Bits().u(1, 2).s(-1000, 16).u(10, 6);
        for (int i = 0; i < 4095; i++)
            mono.u(i % 8, 3);
        mono.s(2000, 16).u(63, 6).u(5, 3).u(6, 3);
        // stereo, 5-bit codes, 3 samples: left then right initial values, then 2 codes a channel
        byte[] stereo = new Bits().u(3, 2).s(-5, 16).u(3, 6).s(7, 16).u(4, 6).u(31, 5).u(1, 5).u(16, 5).u(2, 5).done();
        // format 1 (ADPCM), 22 kHz, 16-bit, mono (0x16) and stereo (0x17)
        List<AbstractTag> tags = parse(swf(10, tag(14, u16(7), bytes(0x16), u32(4099), mono.done()),
                tag(14, u16(8), bytes(0x17), u32(3), stereo)));
        AdPCMSound m = (AdPCMSound) ((DefineSound) tags.get(0)).soundData;
        assertEquals(3, m.sampleBits);
        assertEquals(2, m.packets.length);
        AdPCMMonoPacket p = (AdPCMMonoPacket) m.packets[0];
        assertEquals(-1000, p.initialSample);
        assertEquals(10, p.initialIndex);
        assertEquals(4095, p.codeData.length);
        assertEquals(1, p.codeData[1]);
        // Codes cycle through i % 8, so code 4094 is 4094 % 8 = 6. This checks their order across
        // byte boundaries.
        assertEquals(6, p.codeData[4094]);
        p = (AdPCMMonoPacket) m.packets[1];
        assertEquals(2000, p.initialSample);
        assertEquals(63, p.initialIndex);
        assertArrayEquals(bytes(5, 6), p.codeData);
        AdPCMSound s = (AdPCMSound) ((DefineSound) tags.get(1)).soundData;
        assertEquals(5, s.sampleBits);
        assertEquals(1, s.packets.length);
        AdPCMStereoPacket sp = (AdPCMStereoPacket) s.packets[0];
        assertEquals(-5, sp.initialLeftSample);
        assertEquals(3, sp.initialLeftIndex);
        assertEquals(7, sp.initialRightSample);
        assertEquals(4, sp.initialRightIndex);
        assertArrayEquals(bytes(31, 1, 16, 2), sp.codeData);
    }
}
