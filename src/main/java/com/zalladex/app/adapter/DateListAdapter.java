/*
 * Backs a list of four fixed date rooms, built once in the constructor from drawables, string
 * resources and id strings. getView reuses rows through ItemViewTag, and it gives every row the
 * same two buttons: one to view the room and one to go on the date. Each button hands the row's
 * Date to its own listener, and the two listeners are set separately, so either button can be left
 * inert.
 */
package com.zalladex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renroria.ilover.R;
import com.zalladex.app.model.Date;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会室列表
 */
public class DateListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Four entries added in initData and never changed afterwards, so getCount is four.
	 */
	private List<Date> mData = new ArrayList<Date>();
	/**
	 * 查看按钮点击事件
	 */
	private OnExplainClickListener mExplainClickListener;
	/**
	 * 约会按钮点击事件
	 */
	private OnDateClickListener mDateClickListener;

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	class ItemViewTag {
		private RelativeLayout mItem;
		private ImageView mIcon;
		private TextView mExplain;
		private Button mBtnRoom;
		private Button mBtnDate;

		public ItemViewTag(RelativeLayout item, ImageView icon, TextView explain, Button btnRoom, Button btnDate) {
			mItem = item;
			mIcon = icon;
			mExplain = explain;
			mBtnRoom = btnRoom;
			mBtnDate = btnDate;
		}
	}

	/**
	 * 构造函数
	 * @param context(上下文)
	 */
	public DateListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// Reads string resources through mContext, so the context must be set on the line above
		// before this call.
		initData();
	}

	/**
	 * 设置房间列表
	 */
	private void initData() {
		// 房间1
		Date room_1 = new Date(R.drawable.date00
			, 0
			, mContext.getResources().getString(R.string.date_00)
			, mContext.getResources().getString(R.string.date_00)
			, "ilover_00");
		// Each room passes the same string resource in both text arguments, and passes its index 0
		// to 3 alongside a matching id string.
		mData.add(room_1);
		// 房间2
		Date room_2 = new Date(R.drawable.date01
				, 1
				, mContext.getResources().getString(R.string.date_01)
				, mContext.getResources().getString(R.string.date_01)
				, "ilover_01");
		mData.add(room_2);
		// 房间3
		Date room_3 = new Date(R.drawable.date02
				, 2
				, mContext.getResources().getString(R.string.date_02)
				, mContext.getResources().getString(R.string.date_02)
				, "ilover_02");
		mData.add(room_3);
		// 房间4
		Date room_4 = new Date(R.drawable.date03
				, 3
				, mContext.getResources().getString(R.string.date_03)
				, mContext.getResources().getString(R.string.date_03)
				, "ilover_03");
		mData.add(room_4);
	}

	/**
	 * 监听
	 * @param explainClickListener(监听)
	 */
	public void setOnExplainClickListener(OnExplainClickListener explainClickListener) {
		this.mExplainClickListener = explainClickListener;
	}

	/**
	 * 监听
	 * @param dateClickListener(监听)
	 */
	public void setOnDateClickListener(OnDateClickListener dateClickListener) {
		this.mDateClickListener = dateClickListener;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewTag viewTag;
		if (convertView == null) {
			// Inflated without a parent, so no layout parameters come from the ListView at inflate
			// time.
			convertView = mInflater.inflate(R.layout.item_date, null);
			viewTag = new ItemViewTag(
					(RelativeLayout) convertView.findViewById(R.id.item),
					(ImageView) convertView.findViewById(R.id.grid_icon),
					(TextView) convertView.findViewById(R.id.lb_explain),
					(Button) convertView.findViewById(R.id.btn_room),
					(Button) convertView.findViewById(R.id.btn_date));
			convertView.setTag(viewTag);
		} else {
			viewTag = (ItemViewTag) convertView.getTag();
		}
		Date room = mData.get(position);
		viewTag.mIcon.setBackgroundResource(room.getIcon());
		viewTag.mExplain.setText(room.getExplain());
		// Both buttons get the same look and text on every row; only the icon and explanation text
		// differ between rooms.
		viewTag.mBtnRoom.setBackgroundResource(R.drawable.btn_ok_selector);
		viewTag.mBtnRoom.setText(mContext.getResources().getString(R.string.explain));
		viewTag.mBtnDate.setBackgroundResource(R.drawable.btn_ok_selector);
		viewTag.mBtnDate.setText(mContext.getResources().getString(R.string.to_date));
		// 展示房间信息
		viewTag.mBtnRoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mExplainClickListener != null) {
					// The room is fetched at click time by the captured position, not held from
					// bind time.
					mExplainClickListener.onItemClick(mData.get(position));
				}
			}
		});
		// 去约会
		viewTag.mBtnDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDateClickListener != null) {
					mDateClickListener.onItemClick(mData.get(position));
				}
			}
		});
		return convertView;
	}

	/**
	 * 点击事件
	 */
	public interface OnExplainClickListener {
		public void onItemClick(Date current);
	}

	/**
	 * 点击事件
	 */
	public interface OnDateClickListener {
		public void onItemClick(Date current);
	}
}
