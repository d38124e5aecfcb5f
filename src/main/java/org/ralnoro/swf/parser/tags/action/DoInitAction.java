/*
 * Extends the action tag reader by reading a 16-bit sprite id in front of the action data that
 * DoAction parses.
 */
package org.ralnoro.swf.parser.tags.action;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;

public class DoInitAction extends DoAction {
    public static final int CODE = 0x3b;
    public short spriteId;

    public DoInitAction() {
        super(CODE);
    }

    @Override
    public void init(SWFInput in) throws IOException {
        // The sprite id comes before the inherited body, so it must be read before super.init.
        spriteId = in.read16Lbo();
        super.init(in);
    }
}
