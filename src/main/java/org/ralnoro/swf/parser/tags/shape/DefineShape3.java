/*
 * Shape tag with code 0x20; overriding readShapeColor makes every solid fill, line and gradient
 * colour read through it use readRGBA instead of readRGB.
 */
package org.ralnoro.swf.parser.tags.shape;

import java.awt.Color;
import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;

public class DefineShape3 extends DefineShape2 {

    // 0x20
    public static final int CODE = 0x20;

    @Override
    public Color readShapeColor(SWFInput in) throws IOException {
        return in.readRGBA();
    }

    public DefineShape3() {
        this(CODE);
    }

    protected DefineShape3(int code) {
        super(code);
    }

}
