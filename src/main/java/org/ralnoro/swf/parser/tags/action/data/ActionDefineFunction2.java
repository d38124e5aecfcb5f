/*
 * Data holder for action record 0x8e describing a function definition: its name, parameter and
 * register counts, a 16-bit flag word, register parameters and code size.
 */
package org.ralnoro.swf.parser.tags.action.data;

import org.ralnoro.swf.parser.data.RegisterParam;

public final class ActionDefineFunction2 extends ActionRecord {
    /**
     * Bit masks for the flags field: the upper byte carries the preload and suppress bits for
     * parent, root, super, arguments and this, and the lowest bit is the global preload.
     */
    public static final int PRELOAD_PARENT = 0x8000;
    public static final int PRELOAD_ROOT = 0x4000;
    public static final int SUPPRESS_SUPER = 0x2000;
    public static final int PRELOAD_SUPER = 0x1000;
    public static final int SUPPRESS_ARGUMENTS = 0x800;
    public static final int PRELOAD_ARGUMENTS = 0x400;
    public static final int SUPPRESS_THIS = 0x200;
    public static final int PRELOAD_THIS = 0x100;
    public static final int PRELOAD_GLOBAL = 0x1;

    String functionName;
    short numParams;
    byte registerCount;
    short flags;
    RegisterParam[] registerParams;
    short codeSize;


    public ActionDefineFunction2() {
        super(0x8e);
    }

}
