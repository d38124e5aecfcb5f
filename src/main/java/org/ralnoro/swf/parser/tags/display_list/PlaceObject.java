/*
 * Places a character at a depth with a matrix and, if bytes remain, a colour transform.
 */
package org.ralnoro.swf.parser.tags.display_list;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.data.CxForm;
import org.ralnoro.swf.parser.data.Matrix;
import org.ralnoro.swf.parser.tags.AbstractTag;

public class PlaceObject extends AbstractTag {
	public static final int CODE = 4;

	public short characterId;
	public short depth;
	public Matrix matrix;
	// Null when the body ends after the matrix.
	public CxForm cxForm;

	public PlaceObject() {
		super(CODE);
	}

	@Override
	public void init(SWFInput in) throws IOException {
		characterId = in.read16Lbo();
		depth = in.read16Lbo();
		matrix = in.readMatrix();
		// The check assumes getBytesRead counts from the start of this tag's body, as length does.
		// A body that ends right after the matrix leaves cxForm null.
		cxForm = in.getBytesRead() < length ? in.readCxForm() : null;
	}

	@Override
	public String toString() {
		return super.toString() + " id: " + characterId + ", depth: " + depth + ", matrix: " + matrix + ", cxform: " + cxForm;
	}
}
