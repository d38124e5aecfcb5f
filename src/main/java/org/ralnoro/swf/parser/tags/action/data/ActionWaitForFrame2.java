/*
 * Action record 0x8d holding only a skip count given at construction.
 */
package org.ralnoro.swf.parser.tags.action.data;

public final class ActionWaitForFrame2 extends ActionRecord {
    final byte skipCount;

    public ActionWaitForFrame2(byte skipCount) {
        super(0x8d);
        this.skipCount = skipCount;
    }

}
