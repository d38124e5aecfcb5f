/*
 * Fills a tag factory with one prototype instance per tag type that a given SWF version allows.
 * The caller builds the factory and then calls initAllTags once with the file's version, which
 * runs the twelve category methods in turn; each of them can also be called alone to register just
 * that group. Each category method tests the version against a lower bound, and sometimes an upper
 * bound, and calls the inherited registerTag for every tag that passes. Font, sound and video tags
 * that take a parsing helper share one helper created per call, and the sprite tag receives the
 * factory itself.
 */
package org.ralnoro.swf.parser.tags;

import org.ralnoro.swf.parser.tags.action.DoABC;
import org.ralnoro.swf.parser.tags.action.DoAction;
import org.ralnoro.swf.parser.tags.action.DoInitAction;
import org.ralnoro.swf.parser.tags.binary.DefineBinaryData;
import org.ralnoro.swf.parser.tags.bitmap.DefineBits;
import org.ralnoro.swf.parser.tags.bitmap.DefineBitsJPEG2;
import org.ralnoro.swf.parser.tags.bitmap.DefineBitsJPEG3;
import org.ralnoro.swf.parser.tags.bitmap.DefineBitsJPEG4;
import org.ralnoro.swf.parser.tags.bitmap.DefineBitsLossless;
import org.ralnoro.swf.parser.tags.bitmap.DefineBitsLossless2;
import org.ralnoro.swf.parser.tags.bitmap.JPEGTables;
import org.ralnoro.swf.parser.tags.button.DefineButton;
import org.ralnoro.swf.parser.tags.button.DefineButton2;
import org.ralnoro.swf.parser.tags.button.DefineButtonCxForm;
import org.ralnoro.swf.parser.tags.button.DefineButtonSound;
import org.ralnoro.swf.parser.tags.control.DefineScalingGrid;
import org.ralnoro.swf.parser.tags.control.DefineSceneAndFrameLabelData;
import org.ralnoro.swf.parser.tags.control.EnableDebugger;
import org.ralnoro.swf.parser.tags.control.EnableDebugger2;
import org.ralnoro.swf.parser.tags.control.End;
import org.ralnoro.swf.parser.tags.control.ExportAssets;
import org.ralnoro.swf.parser.tags.control.FileAttributes;
import org.ralnoro.swf.parser.tags.control.FrameLabel;
import org.ralnoro.swf.parser.tags.control.ImportAssets;
import org.ralnoro.swf.parser.tags.control.ImportAssets2;
import org.ralnoro.swf.parser.tags.control.Metadata;
import org.ralnoro.swf.parser.tags.control.NamedAnchor;
import org.ralnoro.swf.parser.tags.control.Protect;
import org.ralnoro.swf.parser.tags.control.ScriptLimits;
import org.ralnoro.swf.parser.tags.control.SetBackgroundColor;
import org.ralnoro.swf.parser.tags.control.SetTabIndex;
import org.ralnoro.swf.parser.tags.control.SymbolClass;
import org.ralnoro.swf.parser.tags.display_list.PlaceObject;
import org.ralnoro.swf.parser.tags.display_list.PlaceObject2;
import org.ralnoro.swf.parser.tags.display_list.PlaceObject3;
import org.ralnoro.swf.parser.tags.display_list.RemoveObject;
import org.ralnoro.swf.parser.tags.display_list.RemoveObject2;
import org.ralnoro.swf.parser.tags.display_list.ShowFrame;
import org.ralnoro.swf.parser.tags.fonts_text.CSMTextSettings;
import org.ralnoro.swf.parser.tags.fonts_text.DefineEditText;
import org.ralnoro.swf.parser.tags.fonts_text.DefineFont;
import org.ralnoro.swf.parser.tags.fonts_text.DefineFont2;
import org.ralnoro.swf.parser.tags.fonts_text.DefineFont3;
import org.ralnoro.swf.parser.tags.fonts_text.DefineFontAlignZones;
import org.ralnoro.swf.parser.tags.fonts_text.DefineFontInfo;
import org.ralnoro.swf.parser.tags.fonts_text.DefineFontInfo2;
import org.ralnoro.swf.parser.tags.fonts_text.DefineFontName;
import org.ralnoro.swf.parser.tags.fonts_text.DefineText;
import org.ralnoro.swf.parser.tags.fonts_text.DefineText2;
import org.ralnoro.swf.parser.tags.fonts_text.FontParsingHelper;
import org.ralnoro.swf.parser.tags.morph_shape.DefineMorphShape;
import org.ralnoro.swf.parser.tags.morph_shape.DefineMorphShape2;
import org.ralnoro.swf.parser.tags.shape.DefineShape;
import org.ralnoro.swf.parser.tags.shape.DefineShape2;
import org.ralnoro.swf.parser.tags.shape.DefineShape3;
import org.ralnoro.swf.parser.tags.shape.DefineShape4;
import org.ralnoro.swf.parser.tags.sound.DefineSound;
import org.ralnoro.swf.parser.tags.sound.SoundParsingHelper;
import org.ralnoro.swf.parser.tags.sound.SoundStreamBlock;
import org.ralnoro.swf.parser.tags.sound.SoundStreamHead;
import org.ralnoro.swf.parser.tags.sound.SoundStreamHead2;
import org.ralnoro.swf.parser.tags.sound.StartSound;
import org.ralnoro.swf.parser.tags.sound.StartSound2;
import org.ralnoro.swf.parser.tags.sprite.DefineSprite;
import org.ralnoro.swf.parser.tags.video.DefineVideoStream;
import org.ralnoro.swf.parser.tags.video.VideoFrame;
import org.ralnoro.swf.parser.tags.video.VideoParsingHelper;

public class PrototypicalTagFactory extends TagFactory {

	/**
	 * Both flags are passed to the TagFactory constructor unchanged; this class adds only the
	 * version-gated registration.
	 */
	public PrototypicalTagFactory(boolean returnUnknownTags,boolean clone) {
		super(returnUnknownTags, clone);
	}

	/**
	 * Every group's lowest bound is at least 1, so a version of 0 or below registers nothing.
	 * Calling this twice with the same version calls registerTag again for each tag.
	 */
	public void initAllTags(byte version) {
		initDisplayTags(version);	
		initControlTags(version);
		initActionTags(version);
		initShapeTags(version);
		initBitmapTags(version);
		initShapeMorphingTags(version);
		initFontsAndTextTags(version);
		initSoundTags(version);
		initButtonTags(version);
		initSpritesAndMovieTags(version);
		initVideoTags(version);
		initBinaryDataTags(version);
	}

	/**
	 * Tags are registered newest first. For version 3, for example, PlaceObject2 and RemoveObject2
	 * are registered, then the three version-1 tags, and PlaceObject3 is skipped.
	 */
	public void initDisplayTags(byte version) {
		if (version>=8) registerTag(new PlaceObject3());
		if (version>=3) {
			registerTag(new PlaceObject2());
			registerTag(new RemoveObject2());
		}
		if (version>=1) {
			registerTag(new PlaceObject());
			registerTag(new RemoveObject());
			registerTag(new ShowFrame());
		}
	}
	
	/**
	 * Unlike most groups, some control tags also have an upper bound. For version 6 this registers
	 * EnableDebugger2, NamedAnchor, ExportAssets, ImportAssets, Protect and the four version-1
	 * tags, but neither EnableDebugger nor FrameLabel.
	 */
	public void initControlTags(byte version) {
		if (version>=9) registerTag(new DefineSceneAndFrameLabelData());
		if (version>=8) {
			registerTag(new DefineScalingGrid());
			registerTag(new SymbolClass());
			registerTag(new ImportAssets2());
		}
		if (version>=7) {			
			registerTag(new ScriptLimits());
			registerTag(new SetTabIndex());
		}
		if (version>=6) {					
			registerTag(new EnableDebugger2());
			registerTag(new NamedAnchor());
		}
		if (version>=5) {
			registerTag(new ExportAssets());
			// ImportAssets is limited to versions 5 to 7, so from version 8 on, ImportAssets2
			// (registered above) is the only import tag. EnableDebugger exists only at exactly
			// version 5, where EnableDebugger2 is not yet registered.
			if (version<=7) registerTag(new ImportAssets());
			if (version==5) registerTag(new EnableDebugger());
		}
		// The upper bound means versions 6 and later get no FrameLabel prototype, while versions 3
		// to 5 do.
		if (version>=3 && version<6) 
			registerTag(new FrameLabel());
		if (version>=2) {
			registerTag(new Protect());
		}
		if (version>=1) {
			registerTag(new End());				
			registerTag(new SetBackgroundColor());
			registerTag(new FileAttributes());
			registerTag(new Metadata());
		}		
	}
	
	/**
	 * A version below 3 registers no action tag at all, and DoABC needs version 9.
	 */
	public void initActionTags(byte version) {
		if (version>=9) registerTag(new DoABC());
		if (version>=6) registerTag(new DoInitAction());
		if (version>=3) registerTag(new DoAction());		
	}
	
	public void initShapeTags(byte version) {
		if (version>=8) registerTag(new DefineShape4());
		if (version>=3) registerTag(new DefineShape3());
		if (version>=2) registerTag(new DefineShape2());
		if (version>=1) registerTag(new DefineShape());
	}
	
	/**
	 * DefineBitsJPEG4 needs version 10, the highest bound anywhere in this factory. Version 1 gets
	 * only DefineBits and JPEGTables.
	 */
	public void initBitmapTags(byte version) {
		if (version>=10) registerTag(new DefineBitsJPEG4());
		if (version>=3) {
			registerTag(new DefineBitsJPEG3());
			registerTag(new DefineBitsLossless2());
		}
		if (version>=2) {
			registerTag(new DefineBitsJPEG2());
			registerTag(new DefineBitsLossless());
		}
		if (version>=1) {
			registerTag(new DefineBits());
			registerTag(new JPEGTables());
		}
	}
	
	/**
	 * Morph shapes start at version 3, so versions 1 and 2 register none.
	 */
	public void initShapeMorphingTags(byte version) {
		if (version>=8) registerTag(new DefineMorphShape2());
		if (version>=3) registerTag(new DefineMorphShape());
	}
	
	public void initFontsAndTextTags(byte version) {
		// One helper is made per call and handed to every font tag that takes one, so DefineFont,
		// DefineFont2, DefineFont3, DefineFontInfo, DefineFontInfo2 and DefineFontAlignZones all
		// share it. The text tags, DefineEditText, CSMTextSettings and DefineFontName are built
		// without it.
		FontParsingHelper helper = new FontParsingHelper();
		if (version>=9) registerTag(new DefineFontName());
		if (version>=8) {
			registerTag(new DefineFont3(helper));
			registerTag(new CSMTextSettings());
			registerTag(new DefineFontAlignZones(helper));
		}
		if (version>=6) registerTag(new DefineFontInfo2(helper));
		if (version>=4) registerTag(new DefineEditText());
		if (version>=3) {
			registerTag(new DefineFont2(helper));
			registerTag(new DefineText2());
		}
		if (version>=1) {			
			registerTag(new DefineFont(helper));			
			registerTag(new DefineFontInfo(helper));
			registerTag(new DefineText());
		}
	}
	
	public void initSoundTags(byte version) {
		// One helper per call is shared by both stream heads and SoundStreamBlock. DefineSound and
		// both StartSound tags are built without it.
		SoundParsingHelper helper = new SoundParsingHelper();		
		if (version>=9) registerTag(new StartSound2());
		if (version>=3) registerTag(new SoundStreamHead2(helper));
		if (version>=1) {
			registerTag(new DefineSound());
			registerTag(new StartSound());
			registerTag(new SoundStreamHead(helper));
			registerTag(new SoundStreamBlock(helper));
		}
	}
	
	/**
	 * Version 1 gets only DefineButton; the colour-transform and sound tags join at 2, and
	 * DefineButton2 at 3.
	 */
	public void initButtonTags(byte version) {
		if (version>=3) registerTag(new DefineButton2());
		if (version>=2) {
			registerTag(new DefineButtonCxForm());
			registerTag(new DefineButtonSound());
		}
		if (version>=1) {
			registerTag(new DefineButton());
		}
	}
	
	public void initSpritesAndMovieTags(byte version) {
		if (version>=3) {
			// DefineSprite is given this factory object itself, so tags registered by later group
			// calls end up on the same object it holds.
			registerTag(new DefineSprite(this));
		}
	}
	
	public void initVideoTags(byte version) {
		// Both video tags share this one helper, and both need version 6.
		VideoParsingHelper helper = new VideoParsingHelper();
		if (version>=6) {
			registerTag(new DefineVideoStream(helper));
			registerTag(new VideoFrame(helper));
		}
	}
	
	/**
	 * This group takes an int where the others take a byte. The byte passed by initAllTags widens
	 * to int, so version 9 and up registers DefineBinaryData either way.
	 */
	public void initBinaryDataTags(int version) {
		if (version>=9) registerTag(new DefineBinaryData());
	}
	
}
