/*
 * Backs a list of six fixed clothing items, built once in the constructor from drawables, string
 * resources and paths derived from SecretaryUtil's current value. getView reuses rows through
 * ItemViewTag. It labels each row's button "use" when SecretaryUtil reports the item's key as
 * owned and "buy" otherwise. A tap on that button hands the row's Clothes to the one listener set
 * through setOnItemClickListener.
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
import com.zalladex.app.apputils.SecretaryUtil;
import com.zalladex.app.model.Clothes;

import java.util.ArrayList;
import java.util.List;

/**
 * 衣服列表
 */
public class ClothesListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Filled only by initData in the constructor and never changed afterwards, so getCount is six.
	 */
	private List<Clothes> mData = new ArrayList<Clothes>();
	/**
	 * 购买按钮点击事件
	 */
	private OnItemClickListener mItemClickListener;

	/**
	 * Holds a row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	class ItemViewTag {
		private RelativeLayout mItem;
		private ImageView mIcon;
		private TextView mExplain;
		private Button mBuy;

		public ItemViewTag(RelativeLayout item, ImageView icon,
						   TextView explain, Button buy) {
			mItem = item;
			mIcon = icon;
			mExplain = explain;
			mBuy = buy;
		}
	}

	/**
	 * 构造函数
	 * @param context(上下文)
	 */
	public ClothesListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		initData();
	}

	/**
	 * 设置商品列表
	 */
	private void initData() {
		// Path example: if getCurrentIlover returns "ilover_01", the underscore is removed and the
		// path becomes "ilover/ilover0102.json". Keys 0 to 5 pair with file suffixes 02 to 07. The
		// value is read only here, so a later change needs a new adapter.
		Clothes c2 = new Clothes(R.drawable.clothes_00
				, mContext.getResources().getString(R.string.clothes_00)
				, "ilover/" + SecretaryUtil.getCurrentIlover().replace("_", "") + "02.json"
				, 0);
		mData.add(c2);
		Clothes c3 = new Clothes(R.drawable.clothes_01
				, mContext.getResources().getString(R.string.clothes_01)
				, "ilover/" + SecretaryUtil.getCurrentIlover().replace("_", "") + "03.json"
				, 1);
		mData.add(c3);
		Clothes c4 = new Clothes(R.drawable.clothes_02
				, mContext.getResources().getString(R.string.clothes_02)
				, "ilover/" + SecretaryUtil.getCurrentIlover().replace("_", "") + "04.json"
				, 2);
		mData.add(c4);
		Clothes c5 = new Clothes(R.drawable.clothes_03
				, mContext.getResources().getString(R.string.clothes_03)
				, "ilover/" + SecretaryUtil.getCurrentIlover().replace("_", "") + "05.json"
				, 3);
		mData.add(c5);
		Clothes c6 = new Clothes(R.drawable.clothes_04
				, mContext.getResources().getString(R.string.clothes_04)
				, "ilover/" + SecretaryUtil.getCurrentIlover().replace("_", "") + "06.json"
				, 4);
		mData.add(c6);
		Clothes c7 = new Clothes(R.drawable.clothes_05
				, mContext.getResources().getString(R.string.clothes_05)
				, "ilover/" + SecretaryUtil.getCurrentIlover().replace("_", "") + "07.json"
				, 5);
		mData.add(c7);
	}

	/**
	 * 监听
	 * @param itemClickListener(监听)
	 */
	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.mItemClickListener = itemClickListener;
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
			// Inflated without a parent; the ListView sizes the row when it is added.
			convertView = mInflater.inflate(R.layout.item_clothes, null);
			viewTag = new ItemViewTag(
					(RelativeLayout) convertView.findViewById(R.id.item),
					(ImageView) convertView.findViewById(R.id.grid_icon),
					(TextView) convertView.findViewById(R.id.lb_clothes_explain),
					(Button) convertView.findViewById(R.id.btn_buy));
			// Stored so a recycled convertView can skip the lookups in the else branch.
			convertView.setTag(viewTag);
		} else {
			viewTag = (ItemViewTag) convertView.getTag();
		}
		Clothes clothes = mData.get(position);
		viewTag.mIcon.setBackgroundResource(clothes.getIcon());
		// 如果拥有该服装
		if (SecretaryUtil.getIsOwnClothes(clothes.getKey()) == 1) {
			viewTag.mBuy.setBackgroundResource(R.drawable.btn_ok_selector);
			viewTag.mBuy.setText(mContext.getResources().getString(R.string.use));
		} else {
			viewTag.mBuy.setBackgroundResource(R.drawable.red_btn);
			viewTag.mBuy.setText(mContext.getResources().getString(R.string.buy));
		}
		viewTag.mExplain.setText(clothes.getExplain());
		// 购买
		viewTag.mBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(mData.get(position));
				}
			}
		});
		return convertView;
	}

	/**
	 * 购买点击事件
	 */
	public interface OnItemClickListener {
		public void onItemClick(Clothes current);
	}
}
