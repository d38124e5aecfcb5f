package org.ralnoro.swf.parser.tags.fonts_text.data;

/*
struct KERNINGRECORD
{
    UI16 FontKerningCode1
    UI16 FontKerningCode2
    SI16 FontKerningAdjustment
}
*/

public class KerningRecord {
	
	public short code1, code2, adjustment;

}
