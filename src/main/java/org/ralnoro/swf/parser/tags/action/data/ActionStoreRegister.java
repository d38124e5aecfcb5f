/*
 * Action record 0x87 holding the register number given at construction.
 */
package org.ralnoro.swf.parser.tags.action.data;

public final class ActionStoreRegister extends ActionRecord {
    final byte registerNumber;

    public ActionStoreRegister(byte registerNumber) {
        super(0x87);
        this.registerNumber = registerNumber;
    }
}
