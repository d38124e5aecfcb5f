package org.ralnoro.swf.parser.tags.fonts_text.data;

/*
struct ZONERECORD
{
    UI8 ZoneNumData
    ZONEDATA[ZoneNumData] ZoneData
    UB[6] Reserved
    UB[1] ZoneMaskY
    UB[1] ZoneMaskX
}
 */

public class ZoneRecord {
	
	public ZoneData[] zoneData;
	public boolean zoneMaskX, zoneMaskY;

}
