/*
 * Walks the children of a container element and hands each recognised start tag to a fresh
 * VariableParser or IndexedItemParser, giving that tag as its end tag. Each sub-parser consumes
 * its element up to that end tag, so this loop resumes after it; their return values are ignored.
 * Reaching the caller's end tag returns true, while an exception or the end of the document
 * returns false.
 */
package com.zk.adengine.lk_variable;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenController;

import org.xmlpull.v1.XmlPullParser;

public class VariablesParser {
	private LockScreenController sdk;
	public VariablesParser(LockScreenController controller) {
		sdk = controller;
	}
	public boolean parseVariables(XmlPullParser parser, String endTag) {
		String indexedItemTagName = decrypt_string.decrypt(new int[]{51735, 68, 114, 121, 100, 120, 101, 85, 126, 121, 115, 114, 101});
		String variableTagName = decrypt_string.decrypt(new int[]{24886, 117, 89, 88, 66, 83, 88, 66, 102, 68, 89, 64, 95, 82, 83, 68, 116, 95, 88, 82, 83, 68});
		int evt;
		try {
			while ((evt = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch(evt) {
					case XmlPullParser.START_TAG: {
						if(parser.getName().equals(variableTagName)) {
							new VariableParser(sdk).parse(parser, variableTagName);
						} else if(parser.getName().equals(indexedItemTagName)) {
							new IndexedItemParser(sdk).parse(parser, indexedItemTagName);
						}
						break;
					}
					case XmlPullParser.END_TAG: {
						if(parser.getName().equals(endTag))
							return true;
						break;
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}
}
