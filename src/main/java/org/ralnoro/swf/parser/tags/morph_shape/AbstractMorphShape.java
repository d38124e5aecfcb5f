/*
 * Supplies readers for the style data of morph-shape tags, each pairing a start value with an end
 * value. readFillStyles and readMorphLineStyles read a count, then call the per-item reader, and
 * fill styles descend into gradients and gradient records. Every reader is public and overridable,
 * so a subclass can replace one item reader, as DefineMorphShape2 does for line styles, and the
 * array readers pick it up.
 */
package org.ralnoro.swf.parser.tags.morph_shape;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.morph_shape.data.MorphFillStyle;
import org.ralnoro.swf.parser.tags.morph_shape.data.MorphFillStyles;
import org.ralnoro.swf.parser.tags.morph_shape.data.MorphGradRecord;
import org.ralnoro.swf.parser.tags.morph_shape.data.MorphGradient;
import org.ralnoro.swf.parser.tags.morph_shape.data.MorphLineStyle;
import org.ralnoro.swf.parser.tags.morph_shape.data.MorphLineStyles;
import org.ralnoro.swf.parser.tags.shape.AbstractShape;

public abstract class AbstractMorphShape extends AbstractShape {
	
	//
	// methods
	//
	
	public MorphFillStyles readFillStyles(SWFInput in) throws IOException {
		// A first byte below 0xFF is the count itself; 0xFF followed by a 16-bit value of 300
		// gives 300 styles.
		int count = in.read8() & 0xFF;
		if (count == 0xFF) // escape code that indicates 16 bit extension count
			count = in.read16Lbo() & 0xFFFF;
		
		MorphFillStyles mfss = new MorphFillStyles();
		mfss.styles = new MorphFillStyle[count];
		
		for (int i = 0; i < count; ++i)
			mfss.styles[i] = readMorphFillStyle(in);
		
		return mfss;
	}
	
	public MorphFillStyle readMorphFillStyle(SWFInput in) throws IOException {
		MorphFillStyle mfs = new MorphFillStyle();
		mfs.type = in.read8();
		// The type selects which fields follow; a type in none of the three groups sets only type
		// and consumes no further bytes.
		if (mfs.type == MorphFillStyle.TYPE_SOLID_FILL) {
			mfs.startColor = in.readRGBA();
			mfs.endColor = in.readRGBA();
		}
		if (mfs.type == MorphFillStyle.TYPE_LINEAR_GRADIENT_FILL ||
			mfs.type == MorphFillStyle.TYPE_RADIAL_GRADIENT_FILL ||
			mfs.type == MorphFillStyle.TYPE_FOCAL_RADIAL_GRADIENT_FILL) {
			mfs.startGradientMatrix = in.readMatrix();
			mfs.endGradientMatrix = in.readMatrix();
			mfs.gradient = readMorphGradient(in);
		}
		if (mfs.type == MorphFillStyle.TYPE_REPEATING_BITMAP_FILL ||
			mfs.type == MorphFillStyle.TYPE_CLIPPED_BITMAP_FILL ||
			mfs.type == MorphFillStyle.TYPE_NON_SMOOTHED_REPEATING_BITMAP_FILL ||
			mfs.type == MorphFillStyle.TYPE_NON_SMOOTHED_CLIPPED_BITMAP_FILL) {
			mfs.bitmapId = in.read16Lbo();
			mfs.startBitmapMatrix = in.readMatrix();
			mfs.endBitmapMatrix = in.readMatrix();
		}
		
		return mfs;
	}
	
	public MorphLineStyle readMorphLineStyle(SWFInput in) throws IOException {
		MorphLineStyle mls = new MorphLineStyle();
		mls.startWidth = in.read16Lbo();
		mls.endWidth = in.read16Lbo();
		mls.startColor = in.readRGBA();
		mls.endColor = in.readRGBA();
		
		return mls;
	}
	
	public MorphLineStyles readMorphLineStyles(SWFInput in) throws IOException {
		MorphLineStyles mlss = new MorphLineStyles();
		int count = in.read8() & 0xFF;
		if (count == 0xFF) // escape code that indicates 16 bit extension count
			count = in.read16Lbo() & 0xFFFF;
		mlss.styles = new MorphLineStyle[count];
		
		for (int i = 0; i < count; ++i)
			mlss.styles[i] = readMorphLineStyle(in);
		
		return mlss;
	}
	
	public MorphGradient readMorphGradient(SWFInput in) throws IOException {
		// Only the low 4 bits give the record count, so a byte of 0x23 yields 3 records and at
		// most 15 are read.
		int count = in.read8() & 0x0F;
		MorphGradient g = new MorphGradient();
		g.records = new MorphGradRecord[count];
		
		for (int i = 0; i < count; ++i)
			g.records[i] = readMorphGradRecord(in);
		
		return g;
	}
	
	public MorphGradRecord readMorphGradRecord(SWFInput in) throws IOException {
		MorphGradRecord mgr = new MorphGradRecord();
		// Ratios are kept as raw signed bytes, so a stored ratio of 200 reads as -56 unless masked
		// with 0xFF.
		mgr.startRatio	= in.read8();
		mgr.startColor	= in.readRGBA();
		mgr.endRatio	= in.read8();
		mgr.endColor	= in.readRGBA();
		
		return mgr;
	}

	//
	// constructors
	//
	
	protected AbstractMorphShape(int code) {
		super(code);
	}

}
