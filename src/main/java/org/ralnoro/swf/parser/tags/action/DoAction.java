/*
 * Parses action records from a tag body. readActions walks the records up to the end byte and
 * builds each one from its leading payload fields. It then skips whatever payload is left, so the
 * stream lands on the next record. init only stores that array, and DefineButton and DefineButton2
 * call readActions directly for their own action lists.
 */
package org.ralnoro.swf.parser.tags.action;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.action.data.ActionConstantPool;
import org.ralnoro.swf.parser.tags.action.data.ActionDefineFunction2;
import org.ralnoro.swf.parser.tags.action.data.ActionGetURL;
import org.ralnoro.swf.parser.tags.action.data.ActionGetUrl2;
import org.ralnoro.swf.parser.tags.action.data.ActionGotoFrame;
import org.ralnoro.swf.parser.tags.action.data.ActionGotoLabel;
import org.ralnoro.swf.parser.tags.action.data.ActionRecord;
import org.ralnoro.swf.parser.tags.action.data.ActionRecordSimple;
import org.ralnoro.swf.parser.tags.action.data.ActionSetTarget;
import org.ralnoro.swf.parser.tags.action.data.ActionStoreRegister;
import org.ralnoro.swf.parser.tags.action.data.ActionTry;
import org.ralnoro.swf.parser.tags.action.data.ActionWaitForFrame;
import org.ralnoro.swf.parser.tags.action.data.ActionWaitForFrame2;

/**
 * Action records up to the end byte (0).
 */
public class DoAction extends AbstractTag {
    public static final int CODE = 0x0c;

    public ActionRecord[] actions;

    public DoAction() {
        this(CODE);
    }

    /**
     * Lets a subclass reuse this parsing under its own tag code.
     */
    protected DoAction(int code) {
        super(code);
    }

    @Override
    public void init(SWFInput in) throws IOException {
        actions = readActions(in);
    }

    /**
     * Reads action records up to and including the end byte. A code of 0x80 or more carries a
     * UI16 payload length; payload bytes that the record's class does not take are skipped.
     */
    public static ActionRecord[] readActions(SWFInput in) throws IOException {
        List<ActionRecord> actions = new ArrayList<ActionRecord>();
        int code;
        // The mask makes codes 0x80 to 0xFF compare as unsigned. The end byte 0 stops the loop and
        // is consumed with it.
        while ((code = in.read8() & 0xFF) != 0) {
            // Offset of the code byte, which read8 has already passed.
            int start = in.getBytesRead() - 1;
            // Only codes of 0x80 or more carry a length. The mask turns 0xFFFF into 65535 rather
            // than -1.
            int length = code >= 0x80 ? in.read16Lbo() & 0xFFFF : 0;
            // Position just past this record's payload, counted by getBytesRead.
            int end = in.getBytesRead() + length;
            ActionRecord a;
            switch (code) {
                case 0x81:
                    a = new ActionGotoFrame(in.read16Lbo());
                    break;
                case 0x83:
                    a = new ActionGetURL(in.readString(), in.readString());
                    break;
                case 0x87:
                    a = new ActionStoreRegister(in.read8());
                    break;
                case 0x88:
                    // The count is masked as unsigned, so 0x8000 gives 32768 strings rather than a
                    // negative size.
                    String[] constants = new String[in.read16Lbo() & 0xFFFF];
                    for (int i = 0; i < constants.length; i++) constants[i] = in.readString();
                    a = new ActionConstantPool(constants);
                    break;
                case 0x8a:
                    a = new ActionWaitForFrame(in.read16Lbo(), in.read8());
                    break;
                case 0x8b:
                    a = new ActionSetTarget(in.readString());
                    break;
                case 0x8c:
                    a = new ActionGotoLabel(in.readString());
                    break;
                case 0x8d:
                    a = new ActionWaitForFrame2(in.read8());
                    break;
                // DefineFunction2 and Try read no fields here, so the skip below passes over their
                // whole payload.
                case 0x8e:
                    a = new ActionDefineFunction2();
                    break;
                case 0x8f:
                    a = new ActionTry();
                    break;
                case 0x9a:
                    a = new ActionGetUrl2(in.read8());
                    break;
                default:
                    a = new ActionRecordSimple(code);
            }
            // Brings the input to the record's end whatever the case read. ActionGotoFrame with
            // length 2 reads both bytes here, so this skips 0, while ActionTry skips all of its
            // length bytes.
            in.skip(end - in.getBytesRead());
            // Keeps the record's offset and payload length for toString.
            a.init(start, length, in);
            actions.add(a);
        }
        // An empty array when the first byte read is the end byte.
        return actions.toArray(new ActionRecord[actions.size()]);
    }

    @Override
    public String toString() {
        return super.toString() + " actions: " + Arrays.toString(actions);
    }
}
