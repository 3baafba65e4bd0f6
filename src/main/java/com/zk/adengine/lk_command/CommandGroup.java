/*
 * Collects command blocks parsed from one parent XML element and runs those whose id matches a
 * requested id. parseCommands adds each block that parses successfully until the parent's end tag;
 * runMatching executes them in that order.
 */
package com.zk.adengine.lk_command;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenController;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommandGroup {

    public ArrayList<CommandBlock> commands;
    protected LockScreenController context;
    public CommandGroup(LockScreenController context) {
        this.context  = context;
        commands = new ArrayList<CommandBlock>();
    }

    public void runMatching(String id) {
        // Blocks with a null id never match; every block sharing the id runs, not just the first.
        for(CommandBlock command : commands)
            if(null != command.id && command.id.equals(id))
                command.execute();
    }

    public boolean parseCommands(XmlPullParser parser, String parentTag) {
        String childTag = decrypt_string.decrypt(new int[]{5010, 198, 224, 251, 245, 245, 247, 224});
        try {
            while (true) {
                switch (parser.next()) {
                    case XmlPullParser.END_DOCUMENT:
                        return false;

                    case XmlPullParser.START_TAG:
                        {
                            String tag = parser.getName();
                            // Start tags with other names are skipped, but the loop still sees
                            // their nested tags, so blocks wrapped in other elements are found
                            // too.
                            if(tag.equals(childTag)) {
                                CommandBlock block = new CommandBlock(context);
                                if (block.parse(parser, childTag))
                                    commands.add(block);
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if(parser.getName().equals(parentTag))
                            return true;
                        break;

                    default:
                        break;
                }
            }
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Blocks added before a failure stay in commands even though false is returned.
        return false;
    }
}
