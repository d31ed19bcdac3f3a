/*
 * Value object for one entry in an action list: an icon resource id, a title and a no-argument
 * callback. equals compares the icon directly and compares the title and the action through g_2.a.
 * hashCode passes the icon hash times 31 and the title to HashUtil.combine, then adds the action's
 * own hash.
 */
package app.document;

import kotlin.jvm.functions.Function0;

import a3.g_2;

import app.tasks.HashUtil;

public final class ActionItem {
    public final Function0 action;
    public final int icon;
    public final String title;

    public ActionItem(int i2, String str, Function0 action) {
        this.icon = i2;
        this.title = str;
        this.action = action;
    }

    @Override
    public final int hashCode() {
        // The action's hash is added outside the combine call, so two items with the same icon and
        // title hash differently when their callbacks differ.
        return this.action.hashCode() + HashUtil.combine(Integer.hashCode(this.icon) * 31, 31, this.title);
    }

    @Override
    public final String toString() {
        return "Item(icon=" + this.icon + ", title=" + this.title + ", action=" + this.action + ')';
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionItem)) {
            return false;
        }
        ActionItem actionItem = (ActionItem) obj;
        if (this.icon != actionItem.icon) {
            return false;
        }
        if (!g_2.a(this.title, actionItem.title)) {
            return false;
        }
        return g_2.a(this.action, actionItem.action);
    }
}
