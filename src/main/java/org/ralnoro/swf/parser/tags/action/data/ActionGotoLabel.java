/*
 * Action record 0x8c holding the label string passed to its constructor.
 */
package org.ralnoro.swf.parser.tags.action.data;

public final class ActionGotoLabel extends ActionRecord {
    final String label;

    public ActionGotoLabel(String label) {
        super(0x8c);
        this.label = label;
    }
}
