/*
 * A frame layout that inflates two clipped images and repaints them from a pair of progress
 * fields. Construction starts a background thread that runs while the running flag is true. Every
 * 18 ms it posts a message to a handler, and on the thread that built the view the handler copies
 * each progress value into its ClipDrawable level. The worker also caps each value at its maximum.
 * stop() is the only code that clears the flag, so the thread lives until it is called.
 */
package com.zalladex.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renroria.ilover.R;
import com.zalladex.app.widget.CustomDialog;

public class ClipProgress extends FrameLayout {
	// 进度条最大进度
	private static final int MAX_PROGRESS1 = 10000;
	private static final int MAX_PROGRESS2 = 20000;
	private int mGrowProgress1 = 0;
	private int mGrowProgress2 = 0;
	private ClipDrawable mClipGrowDrawable1, mClipGrowDrawable2;
	/**
	 * Volatile so the worker thread sees the false written by stop() from another thread.
	 */
	private volatile boolean running;

	/**
	 * Built without a Looper argument, so it posts to the looper of the constructing thread, which
	 * must have one; setLevel then runs there and not on the worker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 291:
				mClipGrowDrawable1.setLevel(mGrowProgress1);
				mClipGrowDrawable2.setLevel(mGrowProgress2);
				break;
			}
		}
	};

	public ClipProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ClipProgress(Context context) {
		this(context, null);
	}

	public ClipProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.clip_progress,null);
		this.addView(view);
		ImageView imageViewGrow1 = (ImageView) this.findViewById(R.id.iv_grow_progress1);
		ImageView imageViewGrow2 = (ImageView) this.findViewById(R.id.iv_grow_progress2);

		// The casts require both images in the layout to use a ClipDrawable as their source; any
		// other drawable throws ClassCastException here.
		mClipGrowDrawable1 = (ClipDrawable) imageViewGrow1.getDrawable();
		mClipGrowDrawable2 = (ClipDrawable) imageViewGrow2.getDrawable();
		imageViewGrow1.setOnClickListener(growClickListener1);
		imageViewGrow2.setOnClickListener(growClickListener2);
		
		running = true;
		// One thread per instance, started as soon as the view is built.
		new Thread(refreshLoop).start();
	}

	private View.OnClickListener growClickListener1 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	private View.OnClickListener growClickListener2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	private void showAlert(String msg) {
		// Shows a CustomDialog holding msg, with one confirm button whose only action is to
		// dismiss it.
		CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	Runnable refreshLoop = new Runnable() {
		@Override
		public void run() {
			while(running){
				// Posting comes before the caps below, so the handler reads whatever values are
				// current when the message is handled.
				handler.sendEmptyMessage(291);
				if (mGrowProgress1 >= MAX_PROGRESS1) {
					mGrowProgress1 =MAX_PROGRESS1;
				}
				if (mGrowProgress2 >= MAX_PROGRESS2) {
					mGrowProgress2 =MAX_PROGRESS2;
				}
				try {
					// 1000 / 18 is about 55 repaints per second.
					Thread.sleep(18);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * The loop checks the cleared flag after its current sleep, so the thread ends within about 18
	 * ms.
	 */
	public void stop(){
		running=false;
	}
}
