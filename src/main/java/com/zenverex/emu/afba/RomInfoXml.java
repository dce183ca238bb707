package com.zenverex.emu.afba;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.InputStream;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;

/**
 * The driver list file (drvrom.xml): {@code <roms><rom id= name= sboard= scatogary= board=
 * catogary=/>...</roms>}.
 */
public class RomInfoXml {

	public static void writeXML(List<RomInfo> roms, Writer writer) throws Exception {
		XmlSerializer xml = Xml.newSerializer();
		xml.setOutput(writer);
		xml.startDocument("UTF-8", true);
		xml.startTag(null, "roms");
		for (RomInfo rom : roms) {
			xml.startTag(null, "rom");
			xml.attribute(null, "id", rom.ID);
			xml.attribute(null, "name", rom.name);
			xml.attribute(null, "sboard", rom.sBoard);
			xml.attribute(null, "scatogary", rom.sCatogary);
			xml.attribute(null, "board", String.valueOf(rom.board));
			xml.attribute(null, "catogary", String.valueOf(rom.catogary));
			xml.endTag(null, "rom");
		}
		xml.endTag(null, "roms");
		xml.endDocument();
	}

	/** The drivers by name. */
	public static HashMap<String, RomInfo> readXMLToMap(InputStream in) throws Exception {
		HashMap<String, RomInfo> roms = new HashMap<String, RomInfo>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.START_TAG && "rom".equals(parser.getName())) {
				RomInfo rom = new RomInfo();
				rom.ID = parser.getAttributeValue(null, "id");
				rom.name = parser.getAttributeValue(null, "name");
				rom.sBoard = parser.getAttributeValue(null, "sboard");
				rom.sCatogary = parser.getAttributeValue(null, "scatogary");
				rom.board = Integer.parseInt(parser.getAttributeValue(null, "board"));
				rom.catogary = Integer.parseInt(parser.getAttributeValue(null, "catogary"));
				roms.put(rom.name, rom);
			}
		}
		in.close();
		return roms;
	}
}
