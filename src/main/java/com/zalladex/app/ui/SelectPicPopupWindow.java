/*
 * A bottom popup that shows up to three answer strings from a Content, in random order when more
 * than the first is present. All three labels share the caller's click listener, so the caller
 * tells them apart by view. The popup fills the screen width and has a dimmed translucent
 * background. It closes when a touch is released above the pop_layout area.
 */
package com.zalladex.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renroria.ilover.R;
import com.zalladex.app.apputils.CommonUtil;
import com.zalladex.app.model.Content;

public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;
	private TextView text_answer1,text_answer2,text_answer3;

	public SelectPicPopupWindow(Activity context, View.OnClickListener
			itemsOnClick,
			Content content) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_chat, null);
		text_answer1 = (TextView) mMenuView.findViewById(R.id.text_answer1);
		text_answer2 = (TextView) mMenuView.findViewById(R.id.text_answer2);
		text_answer3 = (TextView) mMenuView.findViewById(R.id.text_answer3);
		
		// When answers 2 and 3 are both empty, only the first is shown and the other two labels
		// are set to empty text.
		if(CommonUtil.isEmpty(content.getAnswer2())&&CommonUtil.isEmpty(content.getAnswer3())){
			text_answer1.setText(content.getAnswer1()); 
			text_answer2.setText("");
			text_answer3.setText("");
		
		}else{
			// Math.random() lies in [0, 1), so rand is 1 to 6; for example 0.5 gives 0.5 * 6 + 1 =
			// 4.0, which is case 4 and shows answers 2, 3, 1.
			int rand=(int) (Math.random()*6+1);
			switch (rand) {
			// Cases 1 to 6 are the six orderings of the three answers, each about equally likely.
			case 1:
				text_answer1.setText(content.getAnswer1());
				text_answer2.setText(content.getAnswer2());
				text_answer3.setText(content.getAnswer3());
				break;
			case 2:
				text_answer1.setText(content.getAnswer1());
				text_answer2.setText(content.getAnswer3());
				text_answer3.setText(content.getAnswer2());
				break;
			case 3:
				text_answer1.setText(content.getAnswer2());
				text_answer2.setText(content.getAnswer1());
				text_answer3.setText(content.getAnswer3());
				break;
			case 4:
				text_answer1.setText(content.getAnswer2());
				text_answer2.setText(content.getAnswer3());
				text_answer3.setText(content.getAnswer1());
				break;
			case 5:
				text_answer1.setText(content.getAnswer3());
				text_answer2.setText(content.getAnswer1());
				text_answer3.setText(content.getAnswer2());
				break;
			case 6:
				text_answer1.setText(content.getAnswer3());
				text_answer2.setText(content.getAnswer2());
				text_answer3.setText(content.getAnswer1());
				break;
			default:
				text_answer1.setText(content.getAnswer1());
				text_answer2.setText(content.getAnswer3());
				text_answer3.setText(content.getAnswer2());
				break;
			}
		}

		// One listener for all labels; it must read the clicked view's id or text to know which
		// answer was picked.
		text_answer1.setOnClickListener(itemsOnClick);
		text_answer2.setOnClickListener(itemsOnClick);
		text_answer3.setOnClickListener(itemsOnClick);

		this.setContentView(mMenuView);
		
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes input ahead of the window beneath it.
		this.setFocusable(true);

		this.setAnimationStyle(R.style.AnimBottom);
		// ARGB colour: black with alpha 0xb0, so the screen behind shows through dimmed.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The top of pop_layout is in mMenuView's coordinates, which are also the
				// coordinates getY() uses for this listener; anything above it counts as outside
				// the panel.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, whether or not
				// it dismisses.
				return true;
			}
		});
	}
}
