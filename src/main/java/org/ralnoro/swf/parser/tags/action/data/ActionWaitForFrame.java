/*
 * Action record 0x8a holding a frame number and a skip count, both fixed at construction.
 */
package org.ralnoro.swf.parser.tags.action.data;

public final class ActionWaitForFrame extends ActionRecord {
    final short frame;
    final byte skipCount;

    public ActionWaitForFrame(short frame, byte skipCount) {
        super(0x8a);
        this.frame = frame;
        this.skipCount = skipCount;
    }
}
