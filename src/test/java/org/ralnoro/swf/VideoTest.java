package org.ralnoro.swf;

import static org.junit.Assert.*;
import static org.ralnoro.swf.SwfBytes.*;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.Deflater;

import org.junit.Test;
import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.video.VideoFrame;
import org.ralnoro.swf.parser.tags.video.data.ScreenVideoPacket;
import org.ralnoro.swf.parser.tags.video.data.ScreenVideoV2Packet;

public class VideoTest {

    /** An image block: 16-bit big-endian size, the bytes between, the zlib data (primed with dict if given). */
    private static byte[] block(byte[] between, byte[] data, byte[] dict) {
        Deflater d = new Deflater();
        if (dict != null)
            d.setDictionary(dict);
        d.setInput(data);
        d.finish();
        byte[] b = new byte[data.length + 64];
        int len = d.deflate(b);
        return cat(bytes(len >> 8, len), between, Arrays.copyOf(b, len));
    }

    @Test
    public void screenVideoBlockSizesAndBlockData() throws Exception {
        // 64x16 image, blocks 32 (stored 1) x 16 (stored 0): two blocks of 32 * 16 * 3 bytes,
        // which inflate to more than their compressed size
        byte[] head = new Bits().u(1, 4).u(64, 12).u(0, 4).u(16, 12).done(), px = new byte[1536];
        byte[] noise = new byte[600], big = new byte[128 * 128 * 3];
        new Random(1).nextBytes(noise);
        new Random(2).nextBytes(big);
        // version 2: 24-bit with diff and prime positions; the first block primed, which stops the inflater early
        List<AbstractTag> tags = parse(swf(8,
                tag(60, u16(1, 1, 64, 16), bytes(0, 3)), tag(61, u16(1, 0), head, block(bytes(), px, null), block(bytes(), px, null)),
                // one 128x128 block (stored 7) whose compressed size is over 32767
                tag(61, u16(1, 1), new Bits().u(7, 4).u(128, 12).u(7, 4).u(128, 12).done(), block(bytes(), big, null)),
                tag(60, u16(2, 1, 64, 16), bytes(0, 6)), tag(61, u16(2, 0), head, bytes(0),
                        block(bytes(0x16, 5, 6, 7, 8), noise, new byte[16]), block(bytes(0x16, 1, 2, 3, 4), px, null))));
        ScreenVideoPacket p = (ScreenVideoPacket) ((VideoFrame) tags.get(1)).data;
        assertEquals(32, p.blockWidth);
        assertEquals(16, p.blockHeight);
        assertEquals(2, p.imageBlocks.length);
        assertArrayEquals(px, p.imageBlocks[1].data);
        ScreenVideoV2Packet p2 = (ScreenVideoV2Packet) ((VideoFrame) tags.get(4)).data;
        assertEquals(2, p2.imageBlocks.length);
        ScreenVideoV2Packet.ImageBlockV2 b = p2.imageBlocks[1];
        assertArrayEquals(bytes(1, 2, 3, 4), bytes(b.positionData0, b.positionData1, b.positionData2, b.positionData3));
        assertArrayEquals(px, b.data);
        assertArrayEquals(big, ((ScreenVideoPacket) ((VideoFrame) tags.get(2)).data).imageBlocks[0].data);
    }
}
