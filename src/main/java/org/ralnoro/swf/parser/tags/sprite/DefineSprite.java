/*
 * Parses a sprite tag. It reads the sprite id and frame count, then builds a tag reader on the
 * same input with a factory derived from the one passed in. It reads nested tags until one has the
 * End code and stores the others, in order, as controlTags. A null from readTag is skipped and not
 * stored. toString reports the frame count and the number of nested tags.
 */
package org.ralnoro.swf.parser.tags.sprite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ralnoro.swf.parser.SWFInput;
import org.ralnoro.swf.parser.SWFTagReader;
import org.ralnoro.swf.parser.tags.AbstractTag;
import org.ralnoro.swf.parser.tags.TagFactory;
import org.ralnoro.swf.parser.tags.control.End;

public class DefineSprite extends AbstractTag
{
    public static final int CODE = 39;

    public short spriteId;
    public short frameCount;
    public AbstractTag[] controlTags;
    
    private final TagFactory tf;    

    public DefineSprite(final TagFactory tf)
    {
        super(CODE);
        // The factory passed in is not used directly; nested tags are created by a new factory
        // built from it.
        this.tf = new TagFactory(tf, false, false);
    }

    @Override
    protected void init(final SWFInput in) throws IOException
    {
        spriteId = in.read16Lbo();
        frameCount = in.read16Lbo();

        final SWFTagReader reader = new SWFTagReader(in, tf);
        AbstractTag tag = reader.readTag();
        final List<AbstractTag> tags = new ArrayList<AbstractTag>();

        // collect the nested tags up to the end tag (code 0), skipping unparsed ones
        while (tag == null || tag.getCode() != End.CODE)
        {
            if (tag != null)
            {
                tags.add(tag);
            }
            tag = reader.readTag();
        }
        // When End comes first this gives a zero-length array; before init runs controlTags is
        // null, which toString prints as "null".
        controlTags = tags.toArray(new AbstractTag[tags.size()]);
    }
    
	@Override
	public String toString()
	{
		return new StringBuilder(super.toString())
		.append(" frame-cnt: ").append(frameCount)
		.append(", num tags: ").append((controlTags == null) ? "null" : Integer.toString(controlTags.length))
		.toString();
	}
}
