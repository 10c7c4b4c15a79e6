package com.zalladex.app.thirdparty.org.miscwidgets.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A side panel: the first child is the handle, the second the content. It starts open; a tap on
 * the handle slides the content away from the handle and hides it, or shows it and slides it
 * back, then tells the listener.
 */
public class Panel extends LinearLayout {
	private static final int DURATION = 500;

	private View handle;
	private View content;
	private boolean open = true;
	private boolean moving;
	private Interpolator interpolator;
	private OnPanelListener panelListener;

	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPanelListener(OnPanelListener listener) {
		panelListener = listener;
	}

	public void setInterpolator(Interpolator i) {
		interpolator = i;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = getChildAt(0);
		content = getChildAt(1);
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!moving) {
					slide();
				}
			}
		});
	}

	private void slide() {
		moving = true;
		final boolean closing = open;
		// The content moves by its own size along the panel's axis: out when closing, in when opening.
		float start = closing ? 0f : 1f;
		float end = closing ? 1f : 0f;
		boolean horizontal = getOrientation() == HORIZONTAL;
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, horizontal ? start : 0f,
				Animation.RELATIVE_TO_SELF, horizontal ? end : 0f,
				Animation.RELATIVE_TO_SELF, horizontal ? 0f : start,
				Animation.RELATIVE_TO_SELF, horizontal ? 0f : end);
		animation.setDuration(DURATION);
		if (interpolator != null) {
			animation.setInterpolator(interpolator);
		}
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation a) {
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}

			@Override
			public void onAnimationEnd(Animation a) {
				open = !closing;
				moving = false;
				if (closing) {
					content.setVisibility(GONE);
				}
				if (panelListener != null) {
					if (closing) {
						panelListener.onPanelClosed(Panel.this);
					} else {
						panelListener.onPanelOpened(Panel.this);
					}
				}
			}
		});
		content.setVisibility(VISIBLE);
		content.startAnimation(animation);
	}
}
