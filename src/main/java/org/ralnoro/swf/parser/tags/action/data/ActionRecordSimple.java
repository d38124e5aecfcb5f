/*
 * Concrete action record that carries only its code and no payload fields.
 */
package org.ralnoro.swf.parser.tags.action.data;

public class ActionRecordSimple extends ActionRecord {

    public ActionRecordSimple(int code) {
        super(code);

    }
}
