package org.ralnoro.swf.parser.tags.fonts_text.data;

/*
struct ZONEDATA
{
    FLOAT AlignmentCoordinate
    FLOAT Range
}
 */

public class ZoneData {
	
	public float alignmentCoordinate, range;

}
