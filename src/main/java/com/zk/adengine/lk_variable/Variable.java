/*
 * Holds one named string value and notifies its VariableBinding listeners on every change. When a
 * numeric change reaches a step threshold, it can also run CommandBlocks. parse reads the
 * element's attributes to set the group, step, mode and an expression. Root variables receive
 * expression updates through onValueChanged (via Expression) and others through onResult (via
 * ExpressionNode). parse then hands child elements to parseChild until its end tag. Parsed
 * animations go into both this variable's list and the controller's list.
 */
package com.zk.adengine.lk_variable;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.zk.adengine.lk_animation.Animation2;
import com.zk.adengine.lk_animation.VariableAnimation;
import com.zk.adengine.lk_command.CommandBlock;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.ExpressionNode;
import com.zk.adengine.lk_sdk.LockScreenController;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class Variable implements Expression.ExpressionListener, ExpressionNode.ResultListener {
	public String group;
	private String name;
	private String value;
	/**
	 * step is the minimum numeric difference that triggers commands and defaults to 0. mode picks
	 * the direction: 1 for increases, 2 for decreases, 0 for either; any other value never fires.
	 */
	private float step, mode;
	/**
	 * addListener keeps this list free of duplicates, and listeners are notified in insertion
	 * order.
	 */
	private ArrayList<VariableBinding> listeners;
	private ArrayList<CommandBlock> commands;
	private ArrayList<Animation2> animations;
	private LockScreenController sdk;
	public Variable(LockScreenController controller, String name) {
		mode = 0f;
		sdk = controller;
		this.name = name;
		listeners = new ArrayList<VariableBinding>();
		animations = new ArrayList<Animation2>();
		if (name != null && name.equals(decrypt_string.decrypt(new int[]{34644, 36, 59, 61, 58, 32, 11, 55, 59, 33, 58, 32}))) {
		}
	}
	private void parseChild(XmlPullParser parser) {
		String name = parser.getName();
		if(name.equals(decrypt_string.decrypt(new int[]{61536, 54, 1, 18, 9, 1, 2, 12, 5, 33, 14, 9, 13, 1, 20, 9, 15, 14}))) {
			VariableAnimation animation = new VariableAnimation(sdk, this);
			// A child that fails to parse is dropped and registered nowhere.
			if(false == animation.parseXml(parser)) {
				return;
			}
			sdk.animations.add(animation);
			animations.add(animation);
			return;
		}
		String commandTag = decrypt_string.decrypt(new int[]{49063, 243, 213, 206, 192, 192, 194, 213});
		if (!parser.getName().equals(commandTag)) {
			return;
		}
		CommandBlock command = new CommandBlock(sdk);
		if(false == command.parse(parser, commandTag)) {
			return;
		}
		// parse may already have created this list when a step attribute is present; otherwise it
		// is created on the first command.
		if(commands == null) {
			commands = new ArrayList<CommandBlock>();
		}
		commands.add(command);
	}
	public String getName() {
		return name;
	}
	public void addListener(VariableBinding listener) {
		if (listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
	}
	public void setValue(String value) {
		// The equality check runs only when the current value is non-null, so the first assignment
		// always notifies, and so does setting null while the value is null.
		if(this.value != null) {
			if(this.value.equals(value)) {
				return;
			}
		}
		String oldValue = this.value;
		this.value = value;
		// Listeners are told before any commands run, and they are told even when the numeric step
		// check later throws.
		for(int i = 0; i < listeners.size(); i++) {
			VariableBinding listener = listeners.get(i);
			listener.onVariableChanged(name, value);
		}
		try{
			// Commands need both the old and the new value to be non-empty numbers; non-numeric
			// text throws NumberFormatException, which is caught below. Example: step 5, mode 1,
			// old "10", new "16" gives a difference of 6, at least 5 and an increase, so commands
			// run; new "4" passes this test but fails mode 1.
			if(commands != null && false == TextUtils.isEmpty(oldValue) && false == TextUtils.isEmpty(value)
					&& Math.abs(Float.parseFloat(oldValue) - Float.parseFloat(value)) >= step) {
				float newValue = Float.parseFloat(value);
				float old = Float.parseFloat(oldValue);
				// mode 1 fires on an increase by at least step, mode 2 on a decrease, mode 0 on either
				boolean doit = false;
				if(mode == 1.f) {
					doit = newValue - old >= step;
				} else if(mode == 2.f) {
					doit = old - newValue >= step;
				} else if(mode == 0.f) {
					doit = true;
				}
				if(doit) {
					for(CommandBlock command:commands) {
						command.execute();
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	public String getValue() {
		return value;
	}
	@Override
	public void onValueChanged(String expression, float value) {
		// The float is appended to a constant prefix in Java's float-to-string form, so whole
		// numbers carry a trailing ".0".
		setValue(decrypt_string.decrypt(new int[]{40114}) + value);
	}
	public boolean parse(XmlPullParser parser) {
		String string = decrypt_string.decrypt(new int[]{21631, 11, 6, 15, 26});
		group = parser.getAttributeValue(null, string);
		string = decrypt_string.decrypt(new int[]{47738, 14, 18, 8, 31, 9, 18, 21, 22, 30});
		string = parser.getAttributeValue(null, string);
		if (string != null) {
			try {
				step = Float.parseFloat(string);
				// The list is created as soon as step parses, even if no command children follow.
				// If mode fails to parse, the step already read is kept.
				commands = new ArrayList<CommandBlock>();
				string = decrypt_string.decrypt(new int[]{40382, 202, 214, 204, 219, 205, 214, 209, 210, 218, 202, 199, 206, 219});
				string = parser.getAttributeValue(null, string);
				if(string != null) {
					mode = Float.parseFloat(string);
				}
			} catch (Throwable t) {
				// malformed numbers are ignored
			}
		}
		string = decrypt_string.decrypt(new int[]{12321, 68, 89, 81, 83, 68, 82, 82, 72, 78, 79});
		string = parser.getAttributeValue(null, string);
		if (string != null) {
			// A root variable binds only when it has a name and addDependency accepts the
			// expression's dependencies; otherwise it is never updated by the expression.
			if (isRoot()) {
				Expression expression = new Expression(sdk, name, string, 0, null, false);
				if(null != name && sdk.addDependency(name, expression.dependencies)) {
					expression.setListener(this);
				}
			} else {
				new ExpressionNode(sdk, string, this);
			}
		}
		parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{41712, 128, 149, 130, 131, 153, 131, 132}));
		if (string != null
				&& string.indexOf(decrypt_string.decrypt(new int[]{19711, 141, 158, 145, 155})) == -1
				&& string.indexOf(decrypt_string.decrypt(new int[]{47444, 39, 55, 38, 49, 49, 58, 11, 35, 61, 48, 32, 60})) == -1) {
			string.indexOf(decrypt_string.decrypt(new int[]{27150, 125, 109, 124, 107, 107, 96, 81, 102, 107, 103, 105, 102, 122}));
		}
		try {
			// Each start tag is handed to parseChild, which consumes a recognised child up to its
			// own end tag. Only the fixed end tag name returns true.
			while (true) {
				int event;
				if ((event = parser.next()) == XmlPullParser.END_DOCUMENT) {
					break;
				}
				switch (event) {
				  case XmlPullParser.START_TAG:
					parseChild(parser);
					break;
				  case XmlPullParser.END_TAG:
					string = parser.getName();
					if (string.equals(decrypt_string.decrypt(new int[]{50116, 146, 165, 182}))) {
					  return true;
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			return false;
		}
		return false;
	}
	public boolean isRoot() {
		// A variable is root when it has no group or its group equals a fixed name. VariableGroup
		// assigns a group to its members.
		return group == null || group.equals(decrypt_string.decrypt(new int[]{6548, 250, 225, 249, 246, 241, 230}));
	}
	@Override
	public void onResult(String result) {
		setValue(result);
	}

}
