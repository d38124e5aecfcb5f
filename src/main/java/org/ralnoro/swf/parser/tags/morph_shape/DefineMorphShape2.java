/*
 * Parses the second morph-shape tag, which adds edge bounds and a stroke flags byte before the
 * offset and uses richer line styles. init repeats the parent's read order with these fields
 * inserted, and the inherited readMorphLineStyles picks up the readMorphLineStyle override here.
 */
package org.ralnoro.swf.parser.tags.morph_shape;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.data.Rect;
import org.ralnoro.swf.parser.tags.morph_shape.data.MorphLineStyle2;

/*
struct DEFINEMORPHSHAPE2
{
    RECORDHEADER Header
    UI16 CharacterId
    RECT StartBounds
    RECT EndBounds
    RECT StartEdgeBounds
    RECT EndEdgeBounds
    UB[6] Reserved
    UB[1] UsesNonScalingStrokes
    UB[1] UsesScalingStrokes
    UI32 Offset
    MORPHFILLSTYLEARRAY MorphFillStyles
    MORPHLINESTYLE2ARRAY MorphLineStyles
    SHAPE StartEdges
    SHAPE EndEdges
}
 */

public class DefineMorphShape2 extends DefineMorphShape {
	
	/**
	 * The USES_ masks are tested against flags and match its two low bits in the struct.
	 */
	public static final int
			CODE = 84,

			USES_NON_SCALING_STROKES = 0x02,
			USES_SCALING_STROKES = 0x01;

	//
	// fields
	//
	
	public Rect	startEdgeBounds, endEdgeBounds;
	public byte flags;

	//
	// constructors
	//
	
	public DefineMorphShape2() {
		super(CODE);
	}

	//
	// methods
	//
	
	@Override
	public void init(SWFInput in) throws IOException {
		characterId		= in.read16Lbo();
		startBounds		= in.readRect();
		endBounds		= in.readRect();
		startEdgeBounds	= in.readRect();
		endEdgeBounds	= in.readRect();
		flags			= in.read8();
		offset			= in.read32Lbo();
		morphFillStyles	= readFillStyles(in);
		morphLineStyles	= readMorphLineStyles(in);
		startEdges		= readShape(in, false);
		endEdges		= readShape(in, false);
	}

	@Override
	public MorphLineStyle2 readMorphLineStyle(SWFInput in) throws IOException {
		// The first packed byte holds the start cap in bits 7-6, the join in bits 5-4 and four
		// flags below; masking after the shift keeps values in 0..3 despite sign extension, so
		// 0xC0 gives cap 3.
		MorphLineStyle2 mls = new MorphLineStyle2();
		
		mls.startWidth = in.read16Lbo();
		mls.endWidth = in.read16Lbo();
		
		byte b = in.read8();
		mls.startCapStyle = (byte) ((b >> 6) & 0x3);
		mls.joinStyle = (byte) ((b >> 4) & 0x3);
		mls.fill = (b & 0x8) != 0;
		mls.noHScale = (b & 0x4) != 0;
		mls.noVScale = (b & 0x2) != 0;
		mls.pixelHinting = (b & 0x1) != 0;
		
		b = in.read8();
		mls.noClose = (b & 0x4) != 0;
		mls.endCapStyle = (byte) (b & 0x3);
		
		// A join style of 2 is the only case followed by a 16-bit miter limit.
		if (mls.joinStyle == 2)
			mls.miterLimitFactor = in.read16Lbo();
		
		// With fill clear the stroke is two RGBA colours; otherwise a full morph fill style
		// follows instead.
		if (!mls.fill) {
			mls.startColor = in.readRGBA();
			mls.endColor = in.readRGBA();
		} else {
			mls.fillType = readMorphFillStyle(in);
		}
		
		return mls;
	}

}
