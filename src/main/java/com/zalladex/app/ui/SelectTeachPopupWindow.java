/*
 * A bottom popup that lists five questions from a Teach in fixed order. All five labels share the
 * caller's click listener. The popup fills the width, dims the screen behind it and closes when a
 * touch is released above the pop_layout area.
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
import com.zalladex.app.model.Teach;

public class SelectTeachPopupWindow extends PopupWindow {

	private View mMenuView;
	private TextView text_question1,text_question2,text_question3,text_question4,text_question5;

	public SelectTeachPopupWindow(Activity context, View.OnClickListener
			itemsOnClick,
			Teach teach) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_teach, null);
		text_question1 = (TextView) mMenuView.findViewById(R.id.text_question1);
		text_question2 = (TextView) mMenuView.findViewById(R.id.text_question2);
		text_question3 = (TextView) mMenuView.findViewById(R.id.text_question3);
		text_question4 = (TextView) mMenuView.findViewById(R.id.text_question4);
		text_question5 = (TextView) mMenuView.findViewById(R.id.text_question5);
	
		// Order is fixed: label n always shows question n, with no shuffling.
		text_question1.setText(teach.getQuestion1()); 
		text_question2.setText(teach.getQuestion2()); 
		text_question3.setText(teach.getQuestion3()); 
		text_question4.setText(teach.getQuestion4()); 
		text_question5.setText(teach.getQuestion5()); 


		// The caller's single listener must use the clicked view to tell the five questions apart.
		text_question1.setOnClickListener(itemsOnClick);
		text_question2.setOnClickListener(itemsOnClick);
		text_question3.setOnClickListener(itemsOnClick);
		text_question4.setOnClickListener(itemsOnClick);
		text_question5.setOnClickListener(itemsOnClick);

		this.setContentView(mMenuView);
		
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);

		this.setAnimationStyle(R.style.AnimBottom);
		// Black with alpha 0xb0 in ARGB, giving a dimmed see-through backdrop.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// pop_layout's top in mMenuView coordinates marks the panel edge; releases above
				// it dismiss the popup.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch on the root is consumed, dismissing or not.
				return true;
			}
		});
	}
}
