/*
 * Reads the shape body of SWF shape-definition tags from an SWFInput, in this order: optional fill
 * and line style arrays, then two 4-bit index widths, then a stream of shape records up to an end
 * record. readShape is the entry point and hands record parsing to a ShapeRecordReader, whose bit
 * widths and style arrays are the state shared across records. A style-change record with new
 * styles replaces that state in mid-stream, so later edges see the new arrays. The colour, fill
 * style, line style and array readers are public or protected so subclasses for later tag versions
 * can override them, and every read that goes through them picks up the override.
 */
package org.ralnoro.swf.parser.tags.shape;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.shape.data.FillStyle;
import org.ralnoro.swf.parser.tags.shape.data.FillStyleArray;
import org.ralnoro.swf.parser.tags.shape.data.FocalGradient;
import org.ralnoro.swf.parser.tags.shape.data.GradRecord;
import org.ralnoro.swf.parser.tags.shape.data.Gradient;
import org.ralnoro.swf.parser.tags.shape.data.LineStyle;
import org.ralnoro.swf.parser.tags.shape.data.LineStyleArray;
import org.ralnoro.swf.parser.tags.shape.data.Shape;
import org.ralnoro.swf.parser.tags.shape.data.records.ShapeCurvedEdgeRecord;
import org.ralnoro.swf.parser.tags.shape.data.records.ShapeRecord;
import org.ralnoro.swf.parser.tags.shape.data.records.ShapeStraightEdgeRecord;
import org.ralnoro.swf.parser.tags.shape.data.records.ShapeStyleChangedRecord;

public abstract class AbstractShape extends AbstractTag {

    /**
     * Carries the index bit widths and the style arrays in force while records are read; edge
     * records receive references to the arrays current at the moment they are parsed.
     */
    private final class ShapeRecordReader {

        public int fillBits;

        public int lineBits;

        public FillStyleArray fillStyles;

        public LineStyleArray lineStyles;

        public ShapeRecord[] readShapeRecords(SWFInput in) throws IOException {
            final ArrayList<ShapeRecord> l = new ArrayList<>();
            ShapeRecord r;

            // Stops when readShapeRecord returns null for the end record; records come back in
            // stream order, and an immediate end record yields an empty array.
            while ( (r = readShapeRecord(in)) != null) {
                l.add(r);
            }

            return l.toArray(new ShapeRecord[l.size()]);
        }

        public ShapeRecord readShapeRecord(SWFInput in) throws IOException {
            // Bit 0x20 marks an edge; otherwise the low five bits are change flags, and all zero
            // means end. Example: head 0x09 is a style change with moveTo (0x01) and a line style
            // index (0x08).
            final int head = in.br.readI32(6, false);
            if (head == 0x00) {
                // shape end
                return null;
            } else if ( (head & 0x20) == 0) {
                // ShapeStyleChanged
                final ShapeStyleChangedRecord r = new ShapeStyleChangedRecord();

                r.moveTo = (head & 0x01) != 0;
                if (r.moveTo) {
                    // A 5-bit width comes first, then both signed deltas at that width.
                    final int moveBits = in.br.readI32(5, false);
                    r.moveDeltaX = in.br.readI32(moveBits, true);
                    r.moveDeltaY = in.br.readI32(moveBits, true);
                }

                r.stateFillStyle0 = (head & 0x02) != 0;
                if (r.stateFillStyle0) {
                    // Index width comes from fillBits, set by readShape or by the latest newStyles
                    // record.
                    r.fillStyle0 = in.br.readI32(fillBits, false);
                }

                r.stateFillStyle1 = (head & 0x04) != 0;
                if (r.stateFillStyle1) {
                    r.fillStyle1 = in.br.readI32(fillBits, false);
                }

                r.stateLineStyle = (head & 0x08) != 0;
                if (r.stateLineStyle) {
                    r.lineStyle = in.br.readI32(lineBits, false);
                }

                r.newStyles = (head & 0x10) != 0;
                if (r.newStyles) {
                    // The new arrays and widths are stored only on the reader, not on this record;
                    // later records are parsed with them.
                    this.fillStyles = readFillStyleArray(in);
                    this.lineStyles = readLineStyleArray(in);

                    this.fillBits = in.br.readI32(4, false);
                    this.lineBits = in.br.readI32(4, false);
                }

                return r;
            } else {
                // Coordinates are numBits + 2 bits wide. Example: head 0x33 is an edge (0x20),
                // straight (0x10), with numBits 3, so deltas are 5 bits.
                final int numBits = head & 0xf;
                if ( (head & 0x10) != 0) {
                    // straight edge
                    final ShapeStraightEdgeRecord r = new ShapeStraightEdgeRecord();
                    r.generalLine = in.br.readBoolean();
                    // A general line carries both deltas; otherwise the vertical flag selects only
                    // Y (true) or only X (false).
                    if (!r.generalLine) {
                        r.verticalLine = in.br.readBoolean();
                    }

                    if (r.generalLine || !r.verticalLine) {
                        r.moveX = in.br.readI32(numBits + 2, true);
                    }
                    if (r.generalLine || r.verticalLine) {
                        r.moveY = in.br.readI32(numBits + 2, true);
                    }

                    // Assigns references, so every edge read under the same styles shares one
                    // array object.
                    r.fillStyles = this.fillStyles;
                    r.lineStyles = this.lineStyles;

                    return r;
                } else {
                    // curved edge
                    final ShapeCurvedEdgeRecord r = new ShapeCurvedEdgeRecord();
                    // Control deltas come before anchor deltas, all four signed and the same
                    // width.
                    r.controlDeltaX = in.br.readI32(numBits + 2, true);
                    r.controlDeltaY = in.br.readI32(numBits + 2, true);
                    r.anchorDeltaX = in.br.readI32(numBits + 2, true);
                    r.anchorDeltaY = in.br.readI32(numBits + 2, true);

                    r.fillStyles = this.fillStyles;
                    r.lineStyles = this.lineStyles;

                    return r;
                }
            }
        }
    }

    public GradRecord readGradRecord(SWFInput in) throws IOException {
        final GradRecord g = new GradRecord();

        // The colour format follows readShapeColor, so subclasses change it by overriding that
        // method alone.
        g.ratio = in.read8();
        g.color = readShapeColor(in);

        return g;
    }

    /**
     * Generic so FocalGradient gets the same fields filled and is returned with its own type.
     */
    protected <E extends Gradient> E readIntoGradient(SWFInput in, final E g) throws IOException {
        // Top two bits are the spread mode, the next two the interpolation mode, the low four the
        // record count (0 to 15). Example: 0x48 gives spread 1, interpolation 0, 8 records.
        final byte b = in.read8();

        g.spreadMode = (byte) ((b >> 6) & 3);
        g.interpolationMode = (byte) ((b >> 4) & 3);
        final int numGradRecords = b & 0xf;
        g.gradientRecords = new GradRecord[numGradRecords];

        for (int i = 0; i < numGradRecords; i++) {
            g.gradientRecords[i] = readGradRecord(in);
        }

        return g;
    }

    public Gradient readGradient(SWFInput in) throws IOException {
        return readIntoGradient(in, new Gradient());
    }

    public FocalGradient readFocalGradient(SWFInput in) throws IOException {
        final FocalGradient g = readIntoGradient(in, new FocalGradient());
        // The focal point follows the gradient records in the stream.
        g.focalPoint = in.readFixedP8();

        return g;
    }

    public LineStyle readLineStyle(SWFInput in) throws IOException {
        final LineStyle s = new LineStyle();

        s.width = in.read16Lbo();
        s.color = readShapeColor(in);

        return s;
    }

    public LineStyleArray readLineStyleArray(SWFInput in) throws IOException {
        in.br.init();
        // The count is one byte; 0xff means a 16-bit count follows, masked to 0 to 65535, so 0xff
        // followed by 300 yields 300 line styles.
        int count = in.br.readI32(8, false);
        if (count == 0xff) {
            count = in.read16Lbo() & 0xffff;
        }

        final LineStyleArray l = new LineStyleArray();
        l.lineStyles = new LineStyle[count];

        for (int i = 0; i < count; i++) {
            l.lineStyles[i] = readLineStyle(in);
        }

        return l;
    }

    /**
     * Reads RGB here; DefineShape3 overrides this to read RGBA.
     */
    public Color readShapeColor(SWFInput in) throws IOException {
        return in.readRGB();
    }

    public FillStyle readFillStyle(SWFInput in) throws IOException {
        final FillStyle f = new FillStyle();

        // Any type byte not in the switch reads nothing more and leaves colour, gradient and
        // bitmap fields unset.
        f.type = in.read8();

        switch (f.type) {
        case FillStyle.TYPE_SOLID_FILL:
            f.color = readShapeColor(in);
            break;
        case FillStyle.TYPE_LINEAR_GRADIENT_FILL:
        case FillStyle.TYPE_RADIAL_GRADIENT_FILL:
            f.gradientMatrix = in.readMatrix();
            f.gradient = readGradient(in);
            break;
        case FillStyle.TYPE_REPEATING_BITMAP_FILL:
        case FillStyle.TYPE_CLIPPED_BITMAP_FILL:
        case FillStyle.TYPE_NON_SMOOTHED_REPEATING_BITMAP_FILL:
        case FillStyle.TYPE_NON_SMOOTHED_CLIPPED_BITMAP_FILL:
            f.bitmapId = in.read16Lbo(); // u16
            f.bitmapMatrix = in.readMatrix();
            break;
        }

        return f;
    }

    public FillStyleArray readFillStyleArray(SWFInput in) throws IOException {
        in.br.init();
        // One unsigned byte, so 0 to 255 fill styles; DefineShape2 overrides this with an extended
        // count.
        final int count = in.read8() & 0xff;

        final FillStyleArray f = new FillStyleArray();
        f.fillStyles = new FillStyle[count];

        for (int i = 0; i < count; i++) {
            f.fillStyles[i] = readFillStyle(in);
        }

        return f;
    }

    /**
     * With withStyle false the reader's arrays stay null, so edges carry null styles until a
     * newStyles record supplies them.
     */
    public Shape readShape(SWFInput in, boolean withStyle) throws IOException {
        final Shape s = new Shape();
        final ShapeRecordReader r = new ShapeRecordReader();

        // The bit reader is re-initialised before the style arrays, before the index widths and
        // before the records.
        in.br.init();

        if (withStyle) {
            r.fillStyles = readFillStyleArray(in);
            r.lineStyles = readLineStyleArray(in);
        }

        in.br.init();
        r.fillBits = in.br.readI32(4, false);
        r.lineBits = in.br.readI32(4, false);

        in.br.init();

        s.shapeRecords = r.readShapeRecords(in);

        return s;
    }

    protected AbstractShape(int code) {
        super(code);
    }

}
