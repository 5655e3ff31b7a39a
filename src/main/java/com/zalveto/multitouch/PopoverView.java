/*
 * A full-size RelativeLayout overlay holding one inflated content view, added on top of a caller's
 * view group. showPopoverFromRectInViewGroup sizes and places the content beside an anchor rect,
 * then adds the overlay. dismissPopover removes it from its parent. Each step reports to the
 * optional delegate before and after the change.
 */
package com.zalveto.multitouch;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Shows a layout in a popover over a view group, beside a rect. A tap outside the content
 * dismisses it.
 */
public class PopoverView extends RelativeLayout implements View.OnClickListener {

	public interface PopoverViewDelegate {
		void popoverViewWillShow(PopoverView view);

		void popoverViewDidShow(PopoverView view);

		void popoverViewWillDismiss(PopoverView view);

		void popoverViewDidDismiss(PopoverView view);
	}

	View content;
	/**
	 * WRAP_CONTENT is negative, so when no size is set, Math.min in show keeps it and the content
	 * wraps its own size.
	 */
	Point contentSize = new Point(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
	PopoverViewDelegate delegate;

	public PopoverView(Context context, int layoutId) {
		super(context);
		content = LayoutInflater.from(context).inflate(layoutId, this, false);
		// Taps on the content stay there; only taps outside it reach this view.
		content.setClickable(true);
		setOnClickListener(this);
	}

	public void setContentSizeForViewInPopover(Point size) {
		contentSize = size;
	}

	public void setDelegate(PopoverViewDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Adds the popover over the whole group, its content beside the rect (in window coordinates)
	 * and inside the group: above the rect for arrowDirection 2, else below it. It is not animated.
	 */
	public void showPopoverFromRectInViewGroup(ViewGroup group, Rect rect,
			int arrowDirection, boolean animated) {
		Rect groupRect = getFrameForView(group);
		// Content larger than the group is cut to the group's size. For example, 400x300 in a
		// 320x480 group becomes 320x300.
		int width = Math.min(contentSize.x, group.getWidth());
		int height = Math.min(contentSize.y, group.getHeight());
		// Both rects are in window coordinates, so subtracting the group's origin gives offsets
		// inside the group. Example: a rect centre x of 200, group left 20 and width 100 give x =
		// 200 - 20 - 50 = 130.
		int x = rect.centerX() - groupRect.left - width / 2;
		int y = arrowDirection == 2 ? rect.top
				- groupRect.top - height : rect.bottom - groupRect.top;
		LayoutParams params = new LayoutParams(width, height);
		// The clamp keeps the content inside the group. With a group width of 320 and a content
		// width of 100, x = 130 stays, 260 becomes 220 and -10 becomes 0.
		params.leftMargin = Math.max(0, Math.min(x, group.getWidth() - width));
		params.topMargin = Math.max(0, Math.min(y, group.getHeight() - height));
		// Each instance can be shown only once. The content stays a child of this view after
		// dismissal, so adding it again throws IllegalStateException.
		addView(content, params);
		if (delegate != null) {
			delegate.popoverViewWillShow(this);
		}
		group.addView(this, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (delegate != null) {
			delegate.popoverViewDidShow(this);
		}
	}

	public void dismissPopover() {
		if (delegate != null) {
			delegate.popoverViewWillDismiss(this);
		}
		((ViewGroup) getParent()).removeView(this);
		if (delegate != null) {
			delegate.popoverViewDidDismiss(this);
		}
	}

	@Override
	public void onClick(View v) {
		dismissPopover();
	}

	public static Rect getFrameForView(View v) {
		int[] location = new int[2];
		v.getLocationInWindow(location);
		return new Rect(location[0], location[1], location[0] + v.getWidth(),
				location[1] + v.getHeight());
	}
}
