/*
 * Action record 0x8B holding the target name passed to its constructor.
 */
package org.ralnoro.swf.parser.tags.action.data;

public final class ActionSetTarget extends ActionRecord {
    final String targetName;

    public ActionSetTarget(String targetName) {
        super(0x8B);
        this.targetName = targetName;
    }
}
