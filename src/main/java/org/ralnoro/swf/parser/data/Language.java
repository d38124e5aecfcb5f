package org.ralnoro.swf.parser.data;

/**
 * Language codes, in the order of their numbers in the file (0 to 5).
 */
public enum Language {
	NONE, LATIN, JAPANESE, KOREAN, SIMPLIFIED_CHINESE, TRADITIONAL_CHINESE
}
