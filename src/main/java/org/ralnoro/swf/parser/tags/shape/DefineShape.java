/*
 * Parses the shape tag with code 2: a 16-bit id, a bounding rect, then readShape with style
 * arrays. Later shape tags subclass it and keep init, changing the parse by overriding the style
 * and colour readers from AbstractShape.
 */
package org.ralnoro.swf.parser.tags.shape;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.data.Rect;
import org.ralnoro.swf.parser.tags.shape.data.Shape;

public class DefineShape extends AbstractShape {

    // 0x02
    public static final int CODE = 2;

    public short shapeId;

    public Rect shapeBounds;

    public Shape shapes;

    public DefineShape() {
        this(CODE);
    }

    /**
     * Lets subclasses pass their own tag code while inheriting init.
     */
    protected DefineShape(int code) {
        super(code);
    }

    @Override
    public void init(SWFInput in) throws IOException {
        shapeId = in.read16Lbo();
        shapeBounds = in.readRect();

        shapes = readShape(in, true);
    }

    @Override
    public String toString() {
        return String.format("%s: id: %d, bounds: %s, shapes: %s", super.toString(), shapeId, shapeBounds, shapes);
    }

}
