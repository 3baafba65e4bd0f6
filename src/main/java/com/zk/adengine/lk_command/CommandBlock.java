/*
 * Holds one block of commands read from XML: an id, an optional view event to send, and an ordered
 * list of child commands. parse reads the block's attributes, then walks parser events, turning
 * each recognised start tag into a command through parseChild until the block's end tag. execute
 * first sends value to the named view when group and type match, then runs every child in the
 * order parsed.
 */
package com.zk.adengine.lk_command;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_sdk.interfaces.ActionTarget;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class CommandBlock {

    public String id;
    private String group;
    private String type;
    private String value;
    private ArrayList<ActionCommand> children;
    private ActionTarget target;
    private LockScreenController context;
    public CommandBlock(LockScreenController context) {
        this.context = context;
        children = new ArrayList<ActionCommand>();
    }

    public void execute() {
        if(null != group) {
            // The view is looked up again on each execute, so a view registered after parsing is
            // still found; a missing name just skips the event.
            target = context.namedViews.get(group);
            if(null != target)
                if(type.equals(decrypt_string.decrypt(new int[]{3508, 194, 221, 199, 221, 214, 221, 216, 221, 192, 205})))
                    target.handleEvent(value);
        }
        // Children run even when no event was sent.
        for(ActionCommand child : children)
            child.execute();
    }

    private void parseChild(XmlPullParser parser) {
        String child = parser.getName();
        String exprTag = decrypt_string.decrypt(new int[]{41947, 141, 186, 169, 178, 186, 185, 183, 190, 152, 180, 182,
                182, 186, 181, 191});
        // Unknown tag names leave command null and are ignored.
        ActionCommand command = null;
        if(decrypt_string.decrypt(new int[]{13852, 95, 115, 113, 113, 125, 114, 120}).equals(child))
            command = new ActionCommand(context);
        else if(decrypt_string.decrypt(new int[]{39101, 238, 210, 200, 211, 217, 254, 210, 208, 208, 220, 211, 217})
                .equals(child))
            command = new MediaCommand(context);
        else if(exprTag.equals(child))
            command = new ExpressionCommand(context);
        else if(decrypt_string.decrypt(new int[]{51457, 68, 121, 117, 100, 115, 111, 66, 110, 108, 108, 96, 111, 101})
                .equals(child))
            command = new CallCommand(context);
        else if(decrypt_string.decrypt(new int[]{63328, 41, 14, 20, 5, 14, 20, 35, 15, 13, 13, 1, 14, 4})
                .equals(child))
            command = new IntentCommand(context);
        else if(decrypt_string.decrypt(new int[]{50518, 0, 63, 50, 51, 57, 21, 57, 59, 59, 55, 56, 50}).equals(child))
            command = new ViewCommand(context);

        // Each command gets the expression tag name as its end tag, not the block's; a command
        // whose parse returns false is dropped without failing the block.
        if(null != command && command.parse(parser, exprTag))
            children.add(command);
    }

    public boolean parse(XmlPullParser parser, String endTag) {
        id = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{56608, 65, 67, 84, 73, 79, 78}));
        group = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{55573, 97, 116, 103, 114, 112, 97}));
        type = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{1912, 8, 10, 23, 8, 29, 10, 12, 1}));
        value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{63020, 90, 77, 64, 89, 73}));

        try {
            while(true) {
                switch (parser.next()) {
                    case XmlPullParser.END_DOCUMENT:
                        // Reaching document end, or any exception, returns false, and CommandGroup
                        // then does not keep the block.
                        return false;

                    case XmlPullParser.START_TAG:
                        parseChild(parser);
                        break;

                    // End tags with other names, including those of child commands, are skipped,
                    // so only the matching end tag ends the block.
                    case XmlPullParser.END_TAG:
                        if(parser.getName().equals(endTag))
                            return true;
                        break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
