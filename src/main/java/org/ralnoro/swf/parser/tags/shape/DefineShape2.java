/*
 * Shape tag with code 0x16, parsed like DefineShape except for the fill style array count. That
 * count may be extended to 16 bits, so a shape can hold more than 255 fill styles.
 */
package org.ralnoro.swf.parser.tags.shape;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.shape.data.FillStyle;
import org.ralnoro.swf.parser.tags.shape.data.FillStyleArray;

public class DefineShape2 extends DefineShape {

    // 0x16
    public static final int CODE = 0x16;

    @Override
    public FillStyleArray readFillStyleArray(SWFInput in) throws IOException {
        // Example: a first byte of 0xff followed by 0x0120 gives 288 fill styles; any other byte
        // is the count itself (0 to 254).
        int count = in.read8() & 0xff;
        // 0xff marks an extended 16-bit count
        if (count == 0xff) {
            count = in.read16Lbo() & 0xffff;
        }

        final FillStyleArray f = new FillStyleArray();
        f.fillStyles = new FillStyle[count];

        for (int i = 0; i < count; i++) {
            f.fillStyles[i] = readFillStyle(in);
        }

        return f;
    }

    public DefineShape2() {
        this(CODE);
    }

    protected DefineShape2(int code) {
        super(code);
    }

}
