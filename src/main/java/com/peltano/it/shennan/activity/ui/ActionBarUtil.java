/*
 * Static helpers that find action bar widgets by fixed ids in an activity's current content and
 * set their text, visibility and click handlers. Every lookup goes through Activity.findViewById,
 * so these calls only find anything after the activity's content, holding those ids, is set. The
 * setters do nothing when the view is missing. The getters return whatever was found, possibly
 * null, and the casting getters assume the view behind each id has that type.
 */
package com.peltano.it.shennan.activity.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltano.it.shennan.common.R;

public class ActionBarUtil {

    public static TextView getTitle(final Activity activity) {
        return (TextView) findView(activity, R.id.action_bar_title);
    }

    public static View getActionBar(final Activity activity) {
        return findView(activity, R.id.action_bar);
    }

    /**
     * Resolves the string resource first, then falls through to end truncation.
     */
    public static void setTitleText(final Activity activity, int res) {
        setTitleText(activity, activity.getString(res));
    }

    /**
     * Truncation is applied by TextViewUtil with the given mode. The two-argument overload passes
     * TruncateAt.END.
     */
    public static void setTitleText(final Activity activity, String str, TextUtils.TruncateAt truncateMode) {
        TextViewUtil.setTextWithTrunc(getTitle(activity), str, truncateMode);
    }

    public static void setTitleText(final Activity activity, String str) {
        setTitleText(activity, str, TextUtils.TruncateAt.END);
    }

    public static View getBackView(final Activity activity) {
        return findView(activity, R.id.action_bar_back);
    }

    /**
     * A click on the back item finishes the activity. enableCancel does the same for the cancel
     * item.
     */
    public static void enableNavBack(final Activity activity) {
        View view = findView(activity, R.id.action_bar_back);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    public static void setBackBarVisible(final Activity activity, boolean visible) {
        setVisible(activity, R.id.action_bar_back, visible);
    }

    public static void setMenuVisible(final Activity activity, boolean visible) {
        setVisible(activity, R.id.action_bar_menu, visible);
    }

    public static void setShareVisible(final Activity activity, boolean visible) {
        setVisible(activity, R.id.action_bar_share, visible);
    }

    /**
     * The listener replaces any click listener the share item already had. setMenuClick does the
     * same for the menu item.
     */
    public static void setShareListener(final Activity activity, View.OnClickListener l) {
        View view = findView(activity, R.id.action_bar_share);
        if (view != null) {
            view.setOnClickListener(l);
        }
    }

    public static ImageView getRightIcon(final Activity activity) {
        return (ImageView) findView(activity, R.id.action_bar_right_icon);
    }

    public static TextView getRightText(final Activity activity) {
        return (TextView) findView(activity, R.id.action_bar_right_tips);
    }

    public static void enableCancel(final Activity activity) {
        View view = findView(activity, R.id.action_bar_cancel);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * False maps to GONE rather than INVISIBLE, so a hidden item gives up its space in the bar.
     */
    private static void setVisible(final Activity activity, int viewId, boolean visible) {
        View view = findView(activity, viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unlike the private boolean overload, this one applies a raw visibility constant, such as
     * View.VISIBLE or View.GONE, to the whole bar.
     */
    public static void setVisible(final Activity activity, int status) {
        View actionBar = findView(activity, R.id.action_bar);
        if (actionBar != null) {
            actionBar.setVisibility(status);
        }
    }

    public static void setMenuClick(Activity mActivity, View.OnClickListener l) {
        View menu = findView(mActivity, R.id.action_bar_menu);
        if (menu != null) {
            menu.setOnClickListener(l);
        }
    }

    private static View findView(Activity activity, int viewId) {
        return activity.findViewById(viewId);
    }
}
