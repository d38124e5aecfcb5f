/*
 * Action record 0x8f holding a flag byte, a catch name or register, and raw try, catch and finally
 * blocks.
 */
package org.ralnoro.swf.parser.tags.action.data;

public final class ActionTry extends ActionRecord {
    /**
     * Bit masks for the flags field.
     */
    public static final int CATCH_IN_REGISTER = 0x4;
    public static final int FINALLY_BLOCK = 0x2;
    public static final int CATCH_BLOCK = 0x1;

    byte flags;
    String catchName;
    byte catchRegister;
    byte[] tryBlock;
    byte[] catchBlock;
    byte[] finallyBlock;

    public ActionTry() {
        super(0x8f);
    }

}
