/*
 * Action record 0x9a that decodes its single flag byte into a send-variables method and two
 * boolean options.
 */
package org.ralnoro.swf.parser.tags.action.data;

public final class ActionGetUrl2 extends ActionRecord {
    public static final byte SEND_VARS_VIA_NONE = 0;
    public static final byte SEND_VARS_VIA_GET = 1;
    public static final byte SEND_VARS_VIA_POST = 2;

    private byte flags;


    public ActionGetUrl2(byte flags) {
        super(0x9a);
        this.flags = flags;
    }

    public byte sendVarsMethod() {

        // Takes the top two bits, e.g. flags 0x80 gives (0x80 >> 6) & 3 = 2, the POST value; the &
        // 3 mask also drops the sign-extended bits of a negative byte.
        return ((byte) ((flags >> 6) & 0x3));
    }

    public boolean loadTarget() {
        // Bit 0x02 selects the load-target option.
        if ((flags & 0x02) != 0) {
            return true;
        }
        return false;
    }

    public boolean loadVariables() {
        // Bit 0x01 selects the load-variables option.
        if ((flags & 0x01) != 0) {
            return true;
        }
        return false;
    }
}
