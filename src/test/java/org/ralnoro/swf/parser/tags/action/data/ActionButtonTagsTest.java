/*
 * Hand-assembles SWF byte streams with the SwfBytes helpers, parses them, and checks fields of the
 * resulting tags and their action records. Tags come back in the order they were passed to swf, so
 * t.get(i) is the i-th tag built. The act helper works out each action's payload length from the
 * bytes given.
 */
package org.ralnoro.swf.parser.tags.action.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.ralnoro.swf.SwfBytes.bytes;
import static org.ralnoro.swf.SwfBytes.cat;
import static org.ralnoro.swf.SwfBytes.parse;
import static org.ralnoro.swf.SwfBytes.str;
import static org.ralnoro.swf.SwfBytes.swf;
import static org.ralnoro.swf.SwfBytes.tag;
import static org.ralnoro.swf.SwfBytes.u16;
import static org.ralnoro.swf.SwfBytes.u32;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.ralnoro.swf.SwfBytes.Bits;
import org.ralnoro.swf.parser.SWFTagReader;
import org.ralnoro.swf.parser.data.BlurFilter;
import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.action.DoABC;
import org.ralnoro.swf.parser.tags.action.DoAction;
import org.ralnoro.swf.parser.tags.action.DoInitAction;
import org.ralnoro.swf.parser.tags.button.DefineButton;
import org.ralnoro.swf.parser.tags.button.DefineButton2;
import org.ralnoro.swf.parser.tags.button.DefineButtonCxForm;
import org.ralnoro.swf.parser.tags.button.DefineButtonSound;
import org.ralnoro.swf.parser.tags.button.data.ButtonRecord;

/**
 * DoAction, DoInitAction and the button tags, parsed through SWFTagReader.processAll with the
 * program's factory (SwfBytes.parse, which fails on a tag that leaves bytes unread).
 */
public class ActionButtonTagsTest {

	/**
	 * Codes of 0x80 and above carry a u16 payload length, so act(0x81, u16(5)) gives 0x81, length
	 * 2, then the payload. Lower codes are one byte, and any payload passed is dropped.
	 */
	private static byte[] act(int code, byte[]... payload) {
		byte[] p = cat(payload);
		return code >= 0x80 ? cat(bytes(code), u16(p.length), p) : bytes(code);
	}

	@Test
	public void doActionAndDoInitAction() throws Exception {
		// Tag 12 is DoAction and tag 59 is DoInitAction, and each action list ends with a zero
		// byte. The DefineFunction2 payload is the name, zero params, zero registers, zero flags
		// and a code size of 1, which covers the Stop after it.
		List<AbstractTag> t = parse(swf(8,
				tag(12, act(0x88, u16(2), str("a"), str("b")), act(0x83, str("http://x/"), str("_blank")),
						act(0x96, bytes(0), str("hi")), // Push: no class, payload read past
						act(0x87, bytes(3)), act(0x81, u16(5)), act(0x8a, u16(7), bytes(2)),
						act(0x8e, str("f"), u16(0), bytes(0), u16(0), u16(1)), act(0x07), // DefineFunction2, body Stop
						act(0x8c, str("lbl")), bytes(0)),
				tag(59, u16(10), act(0x8c, str("lbl")), act(0x06), bytes(0))));
		ActionRecord[] a = ((DoAction) t.get(0)).actions;
		// There are nine records, not eight, because the one-byte function body is listed as its
		// own record after DefineFunction2.
		assertEquals(9, a.length);
		assertArrayEquals(new String[] { "a", "b" }, ((ActionConstantPool) a[0]).contants);
		assertEquals("http://x/", ((ActionGetURL) a[1]).url);
		assertEquals("_blank", ((ActionGetURL) a[1]).target);
		assertTrue(a[2] instanceof ActionRecordSimple);
		assertEquals(0x96, a[2].getCode());
		assertEquals(3, ((ActionStoreRegister) a[3]).registerNumber);
		assertEquals(5, ((ActionGotoFrame) a[4]).frame);
		assertEquals(7, ((ActionWaitForFrame) a[5]).frame);
		assertEquals(2, ((ActionWaitForFrame) a[5]).skipCount);
		assertTrue(a[6] instanceof ActionDefineFunction2);
		assertEquals(0x07, a[7].getCode());
		assertEquals("lbl", ((ActionGotoLabel) a[8]).label);

		DoInitAction init = (DoInitAction) t.get(1);
		assertEquals(10, init.spriteId);
		assertEquals(2, init.actions.length);
		assertEquals("lbl", ((ActionGotoLabel) init.actions[0]).label);
		assertEquals(0x06, init.actions[1].getCode());
	}

	@Test
	public void doABCFlagsAreLittleEndian() throws Exception {
		// Tag 82 is read as a four-byte flag word, then a name string, then the rest of the tag as
		// raw data.
		DoABC abc = (DoABC) parse(swf(9, tag(82, u32(DoABC.DO_ABC_LAZY_INITIALIZE), str("n"), bytes(1, 2, 3)))).get(0);
		assertEquals(DoABC.DO_ABC_LAZY_INITIALIZE, abc.flags);
		assertEquals("n", abc.name);
		assertArrayEquals(bytes(1, 2, 3), abc.data);
	}

	@Test
	public void skippedPayloadCrossesTheInputBuffer() throws Exception {
		// the tag's body starts at 27, so the Push payload (8190 to 8232) crosses the 8 KiB buffer
		byte[] stops = new byte[8160];
		Arrays.fill(stops, (byte) 0x07);
		ActionRecord[] a = ((DoAction) parse(swf(10, tag(12, stops, act(0x96, bytes(0), str("x".repeat(40))),
				act(0x06), bytes(0)))).get(0)).actions;
		// 8160 Stops, plus the Push and the 0x06, give 8162. The trailing zero only ends the list.
		assertEquals(8162, a.length);
		assertEquals(0x96, a[8160].getCode());
		assertEquals(0x06, a[8161].getCode());
	}

	@Test
	public void buttonTags() throws Exception {
		// The matrix has no scale or rotate terms and 7-bit translations of 40 and -40.
		byte[] matrix = new Bits().u(0, 2).u(7, 5).s(40, 7).s(-40, 7).done();
		// The transform has no add terms and 10-bit multiply terms. 256 is 1.0 in 8.8 fixed point,
		// so 128 gives an alpha of 0.5.
		byte[] cxAlpha = new Bits().u(0, 1).u(1, 1).u(10, 4).s(256, 10).s(256, 10).s(256, 10).s(128, 10).done();
		// Filter id 1 is blur. BlurX and BlurY are 16.16 values whose integer halves are 32,
		// followed by a pass count of 1 in the top five bits.
		byte[] blur = cat(bytes(1), u16(0, 32, 0, 32), bytes(1 << 3));
		// The first record sets the four state bits 0x0F. The second, 0x31, adds the filter-list
		// and blend-mode flags and uses a one-byte empty matrix. A zero byte ends the records.
		byte[] records = cat(bytes(0x0F), u16(1, 1), matrix, cxAlpha,
				bytes(0x31), u16(2, 2), bytes(0), cxAlpha, bytes(1), blur, bytes(3), bytes(0));
		// The condition bytes 0x08 and 0x00 read back as 0x0800, so the first byte is the high
		// one.
		byte[] cond1 = cat(bytes(0x08, 0x00), act(0x81, u16(2)), bytes(0));
		byte[] cond2 = cat(u16(0), bytes(0x00, 65 << 1), act(0x07), bytes(0)); // key press 'A'
		// The action offset and each condition size count their own two bytes, hence the 2 +
		// length values. A size of zero marks the last block. DefineButton records carry no color
		// transform, so only a matrix byte and an end byte follow.
		List<AbstractTag> t = parse(swf(8,
				tag(34, u16(21), bytes(0), u16(2 + records.length), records, u16(2 + cond1.length), cond1, cond2),
				tag(7, u16(20), bytes(0x0F), u16(1, 1), bytes(0), bytes(0), act(0x83, str("u"), str("t")), bytes(0)),
				tag(23, u16(20), new Bits().u(1, 1).u(0, 1).u(6, 4).s(10, 6).s(-20, 6).s(30, 6).done()),
				tag(17, u16(20, 0, 30), bytes(0x04), u16(3, 0, 0))));

		DefineButton2 b2 = (DefineButton2) t.get(0);
		assertEquals(2, b2.characters.length);
		ButtonRecord r = b2.characters[0];
		assertEquals(1, r.characterId);
		assertEquals(-40, r.placeMatrix.translateY);
		assertEquals(0.5f, r.colorTransform.multA, 0);
		assertNull(r.filterList);
		r = b2.characters[1];
		assertEquals(2, r.placeDepth);
		assertEquals(1, r.colorTransform.multR, 0);
		assertEquals(32, ((BlurFilter) r.filterList.filters[0]).blurY, 0);
		assertEquals(3, r.blendMode);
		assertEquals(2, b2.actions.length);
		assertEquals(0x0800, b2.actions[0].conditions);
		assertEquals(2, ((ActionGotoFrame) b2.actions[0].actions[0]).frame);
		// 0x82 is 65 shifted left by one, so the key code sits in the upper seven bits.
		assertEquals(0x82, b2.actions[1].conditions);
		assertEquals(0x07, b2.actions[1].actions[0].getCode());

		DefineButton b = (DefineButton) t.get(1);
		assertEquals(1, b.characters.length);
		assertEquals("t", ((ActionGetURL) b.actions[0]).target);
		assertEquals(-20, ((DefineButtonCxForm) t.get(2)).colorTransform.addG);
		DefineButtonSound s = (DefineButtonSound) t.get(3);
		// Sound id zero has no sound info, so its slot is null. The 0x04 flag after id 30
		// introduces the loop count of 3.
		assertNull(s.soundInfos[0]);
		assertEquals(30, s.soundIds[1]);
		assertEquals(3, s.soundInfos[1].loopCount);
	}
}
