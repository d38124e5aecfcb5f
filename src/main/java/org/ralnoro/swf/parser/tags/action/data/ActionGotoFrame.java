/*
 * Action record 0x81 holding a frame number fixed at construction.
 */
package org.ralnoro.swf.parser.tags.action.data;

public final class ActionGotoFrame extends ActionRecord {
    final short frame;

    public ActionGotoFrame(short frame) {
        super(0x81);
        this.frame = frame;
    }
}
