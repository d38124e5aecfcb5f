package org.ralnoro.swf.parser.tags;

import java.util.HashMap;

/**
 * Hands out the registered prototype for a tag code. Codes it lacks are asked of the parent, then
 * answered with an UnknownTag or null.
 */
public class TagFactory {
	private final HashMap<Integer, AbstractTag> tags = new HashMap<Integer, AbstractTag>();
	private final TagFactory parent;
	private final boolean returnUnknownTags;
	private final boolean clone;

	public TagFactory(boolean returnUnknownTags, boolean clone) {
		this(null, returnUnknownTags, clone);
	}

	public TagFactory(TagFactory parent, boolean returnUnknownTags, boolean clone) {
		this.parent = parent;
		this.returnUnknownTags = returnUnknownTags;
		this.clone = clone;
	}

	public TagFactory registerTag(AbstractTag tag) {
		tags.put(tag.getCode(), tag);
		return this;
	}

	public void registerTags(AbstractTag[] tags) {
		for (AbstractTag t : tags)
			registerTag(t);
	}

	public AbstractTag getTag(int code) {
		AbstractTag t = tags.get(code);
		if (t != null)
			return clone ? t.clone() : t;
		if (parent != null && (t = parent.getTag(code)) != null)
			return t;
		return returnUnknownTags ? new UnknownTag(code) : null;
	}
}
