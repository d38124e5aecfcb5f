/*
 * Parses the shape tag with code 0x53. After the id and shape bounds, an edge bounds rect and a
 * flag byte come before the shape body. It overrides fill style reading to add focal radial
 * gradients. It also overrides line style reading to return LineStyle2, with cap, join, scaling
 * and hinting flags plus either an RGBA colour or a nested fill style.
 */
package org.ralnoro.swf.parser.tags.shape;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.data.Rect;
import org.ralnoro.swf.parser.tags.shape.data.FillStyle;
import org.ralnoro.swf.parser.tags.shape.data.LineStyle2;

public class DefineShape4 extends DefineShape3 {

    // 0x53
    public static final int CODE = 0x53;

    /**
     * Bit masks meant to be tested against the flags byte read in init.
     */
    public static final int USES_SCALING_STROKES = 1 << 0;

    public static final int USES_NON_SCALING_STROKES = 1 << 1;

    public Rect edgeBounds;

    public byte flags;

    @Override
    public FillStyle readFillStyle(SWFInput in) throws IOException {
        final FillStyle f = new FillStyle();

        f.type = in.read8();

        // The three checks are independent; a type byte matching none leaves colour, gradient and
        // bitmap fields unset.
        if (f.type == FillStyle.TYPE_SOLID_FILL) {
            f.color = readShapeColor(in);
        }

        if (f.type == FillStyle.TYPE_LINEAR_GRADIENT_FILL || f.type == FillStyle.TYPE_RADIAL_GRADIENT_FILL) {
            f.gradientMatrix = in.readMatrix();
            f.gradient = readGradient(in);
        } else if (f.type == FillStyle.TYPE_FOCAL_RADIAL_GRADIENT_FILL) {
            f.gradientMatrix = in.readMatrix();
            // readFocalGradient reads the focal point after the gradient records.
            f.gradient = readFocalGradient(in);
        }

        if (f.type == FillStyle.TYPE_REPEATING_BITMAP_FILL || f.type == FillStyle.TYPE_CLIPPED_BITMAP_FILL
                || f.type == FillStyle.TYPE_NON_SMOOTHED_REPEATING_BITMAP_FILL
                || f.type == FillStyle.TYPE_NON_SMOOTHED_CLIPPED_BITMAP_FILL) {
            f.bitmapId = in.read16Lbo();
            f.bitmapMatrix = in.readMatrix();           
        }
        
        return f;
    }

    @Override
    public LineStyle2 readLineStyle(SWFInput in) throws IOException {
        final LineStyle2 s = new LineStyle2();

        s.width = in.read16Lbo();
        
        // Top two bits are the start cap, the next two the join, then fill, noHScale, noVScale and
        // pixelHinting. Example: 0x28 gives cap 0, join 2 and fill set, so both a miter limit and
        // a fill style follow.
        final byte b1 = in.read8(); 
        s.startCapStyle = (byte) ((b1 >> 6) & 3); 
        s.joinStyle = (byte) ((b1 >> 4) & 3); 
        s.fill = (b1 & 0x08) != 0; 
        s.noHScale = (b1 & 0x04) != 0; 
        s.noVScale = (b1 & 0x02) != 0; 
        s.pixelHinting = (b1 & 0x01) != 0; 

        byte b2 = in.read8(); 
        // Only bit 0x04 and the low two bits are taken; the rest of this byte is ignored.
        s.noClose = (b2 & 0x04) != 0;
        s.endCapStyle = (byte) (b2 & 3);
        
        // The miter factor is present only for join style 2; reading it otherwise would shift
        // every later field.
        if (s.joinStyle == 2) { 
            s.miterLimitFactor = in.read16Lbo();
        }

        // The colour path calls readRGBA directly, while the fill path recurses into this class's
        // readFillStyle.
        if (!s.fill) { 
            s.color = in.readRGBA();
        } else { 
            s.fillType = readFillStyle(in);
        }
        
        return s;
    }

    public DefineShape4() {
        this(CODE);
    }

    protected DefineShape4(int code) {
        super(code);
    }

    @Override
    public void init(SWFInput in) throws IOException {
        // The read order must match the stream: id, shape bounds, edge bounds, flags, then the
        // shape body.
        shapeId = in.read16Lbo();
        shapeBounds = in.readRect();
        edgeBounds = in.readRect();
        flags = in.read8();
        shapes = readShape(in, true);
    }

}
