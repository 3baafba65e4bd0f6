/*
 * Reads the children of one XML element into a four-slot array and registers that array with the
 * controller's definitions. Each recognised child supplies an integer index attribute and a value
 * to store at that slot. On reaching the caller's end tag, the array is registered under a name
 * read from the opening element. It returns false if the document ends first or if any exception
 * occurs.
 */
package com.zk.adengine.lk_variable;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenController;

import org.xmlpull.v1.XmlPullParser;

public class IndexedItemParser {
	private String[] items;
	private LockScreenController sdk;
	public IndexedItemParser(LockScreenController controller) {
		sdk = controller;
		// Four slots are fixed here, and unset slots stay null. A child whose index is outside 0
		// to 3 or is not an integer throws; parse catches it and returns false without registering
		// anything.
		items = new String[4];
	}
	public boolean parse(XmlPullParser parser, String endTagName) {
		// This attribute is read before the parser advances, because attributes belong to the
		// element the parser currently sits on.
		String shapeName = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{24253, 201, 196, 205, 216}));
		try {
			int evt;
			String name;
			while ((evt = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (evt) {
					case XmlPullParser.START_TAG: {
						name = parser.getName();
						if (name.equals(decrypt_string.decrypt(new int[]{55685, 211, 228, 247, 236, 228, 231, 233, 224}))) {
							int index = Integer.parseInt(parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{58500, 237, 234, 224, 225, 252})));
							String value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{24492, 194, 205, 193, 201}));
							items[index] = value;
							break;
						}
						break;
					}
					case XmlPullParser.END_TAG: {
						if (parser.getName().equals(endTagName)) {
							sdk.definitions.defineItems(shapeName, items);
							return true;
						}
						break;
					}
				}
			}
			return false;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
}
