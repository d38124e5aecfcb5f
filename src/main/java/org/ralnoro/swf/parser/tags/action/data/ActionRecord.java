/*
 * Base for action records, built on the tag type with a record code; init consumes no input, so
 * subclasses take their values from their constructors.
 */
package org.ralnoro.swf.parser.tags.action.data;

import java.io.IOException;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.tags.AbstractTag;

public abstract class ActionRecord extends AbstractTag {
    protected ActionRecord(int code) {
        super(code);
    }

    @Override
    protected void init(SWFInput in) throws IOException {
    }
}
