/*
 * Builds an Android Intent from XML attributes at parse time and starts it through the resource
 * tracker when executed. parse creates an empty Intent, lets parseIntentUri replace it from a full
 * intent URI or from a pair of alternative URIs, adds the new-task flag, and then layers
 * individual fields plus the condition, delay and start settings from parseIntentFields. The same
 * Intent object is reused by every launch.
 */
package com.zk.adengine.lk_command;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenController;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class IntentCommand extends ActionCommand {

    private Intent intent;
    public IntentCommand(LockScreenController sdk) {
        super(sdk);
    }

    private void parseIntentUri(XmlPullParser parser) {
        String uri = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{49521, 31, 16, 28, 20}));

        // A direct URI takes precedence: the components attribute is not read when it is present.
        // A parse error is rethrown unchecked, so parse returns false.
        if(uri != null) {
            try {
                intent = Intent.parseUri(uri, 0);
                intent = (Intent)intent.clone();
            }catch (Throwable e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
            return;
        }

        String components = parser.getAttributeValue(null,
                decrypt_string.decrypt(new int[]{11534, 125, 107, 98, 107, 109, 122, 71, 96, 122, 107, 96, 122}));
        if(null == components)
            return;

        try {
            // Two intent URIs: the second is used when nothing resolves the first
            int index = components.lastIndexOf(decrypt_string.decrypt(new int[]{42564, 103, 13, 42, 48, 33, 42, 48}));
            // The character just before the marker is dropped from the first URI, while the second
            // keeps the marker itself; for a marker at index 20, the first is characters 0 to 18
            // and the second starts at 20. With no marker, index is -1 and substring throws,
            // failing the parse.
            Intent primary = Intent.parseUri(components.substring(0, index - 1), 0);
            PackageManager pm = sdk.context.getPackageManager();
            // Resolution is checked once at parse time against installed activities, not again at
            // launch.
            List<ResolveInfo> list = pm.queryIntentActivities(primary, 0);
            intent = list.isEmpty() ? Intent.parseUri(components.substring(index), 0)
                    : primary;
            intent = (Intent)intent.clone();
        }catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private void parseIntentFields(XmlPullParser parser) {
        String action = parser.getAttributeValue(null,
                decrypt_string.decrypt(new int[]{52296, 41, 43, 60, 33, 39, 38}));
        if(action != null)
            intent.setAction(action);

        String data = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{61391, 186, 189, 166}));
        if(data != null)
            intent.setData(Uri.parse(data));

        String type = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{20109, 249, 244, 253, 232}));
        if(type != null)
            intent.setType(type);

        String cat  = parser.getAttributeValue(null,
                decrypt_string.decrypt(new int[]{35163, 56, 58, 47, 62, 60, 52, 41, 34}));
        if(cat != null)
            intent.addCategory(cat);

        String pkg =  parser.getAttributeValue(null,
                decrypt_string.decrypt(new int[]{41439, 175, 190, 188, 180, 190, 184, 186}));
        String act =  parser.getAttributeValue(null,
                decrypt_string.decrypt(new int[]{43468, 175, 160, 173, 191, 191}));
        // A class name is set only when both package and class attributes are given.
        if(null != pkg && null != act)
            intent.setClassName(pkg, act);

        String expagy = parser.getAttributeValue(null,
                decrypt_string.decrypt(new int[]{20315, 56, 52, 53, 63, 50, 47, 50, 52, 53}));
        valueExpr = new Expression(sdk, null, expagy, 1, null, false);

        expagy = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{46016, 164, 165, 172, 161, 185}));
        // A non-numeric duration throws here and parse returns false.
        if(null != expagy)
            duration = Integer.parseInt(expagy);
        expagy = parser.getAttributeValue(null,
                decrypt_string.decrypt(new int[]{4838, 130, 131, 138, 135, 159, 165, 137, 136, 130, 143, 146, 143, 137,
                        136}));
        startExpr = new Expression(sdk, null, expagy, 1, null, false);
    }

    @Override
    public void execute() {
        valueExpr.onVariableChanged((String)null, (String)null);
        if(valueExpr.getValue() != 0) {
            if (startExpr.getValue() == 1 && duration != 0) {
                new Handler().postDelayed(launchTask, duration);
            }
            else
                launchTask.run();
        }
    }

    @Override
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            intent = new Intent();
            parseIntentUri(parser);
            // The flag is added after parseIntentUri because that method may replace intent; added
            // earlier, it would be lost.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            parseIntentFields(parser);

            return true;
        }catch(Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    private Runnable launchTask = new Runnable(){
        @Override
        public void run() {
            // Launch failures are only printed, so execute gives no sign that nothing started.
            try {
                sdk.resourceTracker.startIntent(intent);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };
}
