/*
 * Action record 0x88 that holds the constant string array passed to its constructor.
 */
package org.ralnoro.swf.parser.tags.action.data;

public final class ActionConstantPool extends ActionRecord {
    final String contants[];

    public ActionConstantPool(String[] constants) {
        super(0x88);
        contants = constants;
    }
}
