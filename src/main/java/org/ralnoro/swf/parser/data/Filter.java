package org.ralnoro.swf.parser.data;

/**
 * Common type of the display filters that SWFInput.readFilter reads.
 */
public abstract class Filter {
}
