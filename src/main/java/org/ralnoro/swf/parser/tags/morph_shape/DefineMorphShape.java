/*
 * Parses the first morph-shape tag: character id, start and end bounds, a 32-bit offset, the fill
 * and line style arrays from AbstractMorphShape, then start and end edge shapes via readShape.
 * Fields are read strictly in stream order, and offset is stored without being used to position
 * the second shape.
 */
package org.ralnoro.swf.parser.tags.morph_shape;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.data.Rect;
import org.ralnoro.swf.parser.tags.morph_shape.data.MorphFillStyles;
import org.ralnoro.swf.parser.tags.morph_shape.data.MorphLineStyles;
import org.ralnoro.swf.parser.tags.shape.data.Shape;

public class DefineMorphShape extends AbstractMorphShape {
	
	public static final int CODE = 46;

	//
	// fields
	//
	
	public short 				characterId;
	public Rect					startBounds, endBounds;
	public int					offset;
	public MorphFillStyles		morphFillStyles;
	public MorphLineStyles		morphLineStyles;
	public Shape				startEdges, endEdges;

	//
	// constructors
	//
	
	public DefineMorphShape() {
		this(CODE);
	}
	
	/**
	 * Lets DefineMorphShape2 reuse this class under its own tag code.
	 */
	protected DefineMorphShape(int code) {
		super(code);
	}

	//
	// methods
	//
	
	@Override
	public void init(SWFInput in) throws IOException {
		characterId		= in.read16Lbo();
		startBounds		= in.readRect();
		endBounds		= in.readRect();
		offset			= in.read32Lbo();
		morphFillStyles	= readFillStyles(in);
		morphLineStyles	= readMorphLineStyles(in);
		startEdges = readShape(in, false);
		endEdges = readShape(in, false);
	}

}
