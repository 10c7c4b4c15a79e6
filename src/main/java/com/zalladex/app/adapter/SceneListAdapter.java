/*
 * Builds a fixed list of seven Scene rows chosen by the value from SecretaryUtil.getCurrentIlover,
 * and binds each one to an item_scene row of an Android list. The list is filled once, in the
 * constructor, so statuses read through SecretaryUtil.getSceneStatus show the state at the moment
 * the adapter is created, and nothing in this class refills mData. getView reuses row views
 * through an ItemViewTag kept as the view's tag, sets the icon, text and button look from the
 * Scene, and sends button taps to the one registered OnItemClickListener.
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
import com.zalladex.app.apputils.StringUtils;
import com.zalladex.app.model.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景列表的适配器，管理场景，数据源来自场景的model。
 * 
 */
public class SceneListAdapter extends BaseAdapter {
	/**
	 * Holds the scenes in display order, so a row's position is its index here; it stays empty
	 * when initData adds nothing.
	 */
	private List<Scene> mData = new ArrayList<Scene>();
	private LayoutInflater mInflater;
	/**
	 * Null until setOnItemClickListener is called; button taps are ignored while it is null.
	 */
	private OnItemClickListener mItemClickListener;
	/**
	 * Kept for the resource lookups in both initData and getView.
	 */
	private Context mContext;

	/**
	 * 构造器。
	 */
	public SceneListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// Must run after mContext is assigned, because every Scene reads its strings from
		// mContext's resources.
		initData();
	}

	/**
	 * 初始化管理的数据源。
	 */
	private void initData() {
		// This value picks which branch's drawables fill the list, and it is also the prefix of
		// every scene key.
		String currentIlover = SecretaryUtil.getCurrentIlover();
		// When StringUtils.isNotEmpty rejects the value, no scenes are added, so getCount returns
		// 0 and the list shows no rows.
		if (StringUtils.isNotEmpty(currentIlover)) {
			// Each branch adds seven scenes at indices 0 to 6, with keys built as the value plus
			// "_step_00" through "_step_06"; for a value v the first key is v + "_step_00". The
			// branches differ only in their drawables and in which entries use bg_chat with 0 as
			// the last argument.
			if ("ilover_00".equals(currentIlover)) {
				// The same key string is stored in the Scene and passed to getSceneStatus, so each
				// status is read under the scene's own key; the title and explain text both come
				// from the same step string resource.
				Scene scene1 = new Scene(R.drawable.bg_scene_00_00_icon, 0,
						mContext.getResources().getString(R.string.step_00), mContext.getResources()
								.getString(R.string.step_00), currentIlover + "_"
								+ "step_00", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_00"), 1);
				mData.add(scene1);

				// This bg_chat entry at index 1 passes 0 as the last constructor argument, where
				// the icon scenes pass 1.
				Scene scene2 = new Scene(R.drawable.bg_chat, 1,
						mContext.getResources().getString(R.string.step_01), mContext.getResources()
								.getString(R.string.step_01), currentIlover + "_"
								+ "step_01", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_01"), 0);
				mData.add(scene2);

				Scene scene3 = new Scene(R.drawable.bg_scene_00_02_icon, 2,
						mContext.getResources().getString(R.string.step_02), mContext.getResources()
								.getString(R.string.step_02), currentIlover + "_"
								+ "step_02", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_02"), 1);
				mData.add(scene3);

				Scene scene4 = new Scene(R.drawable.bg_scene_00_03_icon, 3,
						mContext.getResources().getString(R.string.step_03), mContext.getResources()
								.getString(R.string.step_03), currentIlover + "_"
								+ "step_03", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_03"), 1);
				mData.add(scene4);

				Scene scene5 = new Scene(R.drawable.bg_scene_00_04_icon, 4,
						mContext.getResources().getString(R.string.step_04), mContext.getResources()
								.getString(R.string.step_04), currentIlover + "_"
								+ "step_04", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_04"), 1);
				mData.add(scene5);

				Scene scene6 = new Scene(R.drawable.bg_scene_00_05_icon, 5,
						mContext.getResources().getString(R.string.step_05), mContext.getResources()
								.getString(R.string.step_05), currentIlover + "_"
								+ "step_05", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_05"), 1);
				mData.add(scene6);

				Scene scene7 = new Scene(R.drawable.bg_scene_00_06_icon, 6,
						mContext.getResources().getString(R.string.step_06), mContext.getResources()
								.getString(R.string.step_06), currentIlover + "_"
								+ "step_06", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_06"), 1);
				mData.add(scene7);
			} else if ("ilover_01".equals(currentIlover)) {
				Scene scene1 = new Scene(R.drawable.bg_scene_01_00_icon, 0,
						mContext.getResources().getString(R.string.step_00), mContext.getResources()
								.getString(R.string.step_00), currentIlover + "_"
								+ "step_00", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_00"), 1);
				mData.add(scene1);

				Scene scene2 = new Scene(R.drawable.bg_chat, 1,
						mContext.getResources().getString(R.string.step_01), mContext.getResources()
								.getString(R.string.step_01), currentIlover + "_"
								+ "step_01", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_01"), 0);
				mData.add(scene2);

				Scene scene3 = new Scene(R.drawable.bg_scene_01_02_icon, 2,
						mContext.getResources().getString(R.string.step_02), mContext.getResources()
								.getString(R.string.step_02), currentIlover + "_"
								+ "step_02", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_02"), 1);
				mData.add(scene3);

				Scene scene4 = new Scene(R.drawable.bg_scene_01_03_icon, 3,
						mContext.getResources().getString(R.string.step_03), mContext.getResources()
								.getString(R.string.step_03), currentIlover + "_"
								+ "step_03", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_03"), 1);
				mData.add(scene4);

				// In this branch index 4 is also a bg_chat entry with 0 as the last argument, so
				// two of its seven scenes differ from the rest.
				Scene scene5 = new Scene(R.drawable.bg_chat, 4,
						mContext.getResources().getString(R.string.step_04), mContext.getResources()
								.getString(R.string.step_04), currentIlover + "_"
								+ "step_04", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_04"), 0);
				mData.add(scene5);

				Scene scene6 = new Scene(R.drawable.bg_scene_01_05_icon, 5,
						mContext.getResources().getString(R.string.step_05), mContext.getResources()
								.getString(R.string.step_05), currentIlover + "_"
								+ "step_05", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_05"), 1);
				mData.add(scene6);

				Scene scene7 = new Scene(R.drawable.bg_scene_01_06_icon, 6,
						mContext.getResources().getString(R.string.step_06), mContext.getResources()
								.getString(R.string.step_06), currentIlover + "_"
								+ "step_06", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_06"), 1);
				mData.add(scene7);

			} else if ("ilover_02".equals(currentIlover)) {
				Scene scene1 = new Scene(R.drawable.bg_scene_02_00_icon, 0,
						mContext.getResources().getString(R.string.step_00), mContext.getResources()
								.getString(R.string.step_00), currentIlover + "_"
								+ "step_00", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_00"), 1);
				mData.add(scene1);

				Scene scene2 = new Scene(R.drawable.bg_chat, 1,
						mContext.getResources().getString(R.string.step_01), mContext.getResources()
								.getString(R.string.step_01), currentIlover + "_"
								+ "step_01", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_01"), 0);
				mData.add(scene2);

				Scene scene3 = new Scene(R.drawable.bg_scene_02_02_icon, 2,
						mContext.getResources().getString(R.string.step_02), mContext.getResources()
								.getString(R.string.step_02), currentIlover + "_"
								+ "step_02", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_02"), 1);
				mData.add(scene3);

				Scene scene4 = new Scene(R.drawable.bg_scene_02_03_icon, 3,
						mContext.getResources().getString(R.string.step_03), mContext.getResources()
								.getString(R.string.step_03), currentIlover + "_"
								+ "step_03", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_03"), 1);
				mData.add(scene4);

				Scene scene5 = new Scene(R.drawable.bg_scene_02_04_icon, 4,
						mContext.getResources().getString(R.string.step_04), mContext.getResources()
								.getString(R.string.step_04), currentIlover + "_"
								+ "step_04", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_04"), 1);
				mData.add(scene5);

				Scene scene6 = new Scene(R.drawable.bg_scene_02_05_icon, 5,
						mContext.getResources().getString(R.string.step_05), mContext.getResources()
								.getString(R.string.step_05), currentIlover + "_"
								+ "step_05", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_05"), 1);
				mData.add(scene6);

				Scene scene7 = new Scene(R.drawable.bg_scene_02_06_icon, 6,
						mContext.getResources().getString(R.string.step_06), mContext.getResources()
								.getString(R.string.step_06), currentIlover + "_"
								+ "step_06", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_06"), 1);
				mData.add(scene7);
			} else {
				Scene scene1 = new Scene(R.drawable.bg_scene_03_00_icon, 0,
						mContext.getResources().getString(R.string.step_00), mContext.getResources()
								.getString(R.string.step_00), currentIlover + "_"
								+ "step_00", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_00"), 1);
				mData.add(scene1);

				Scene scene2 = new Scene(R.drawable.bg_chat, 1,
						mContext.getResources().getString(R.string.step_01), mContext.getResources()
								.getString(R.string.step_01), currentIlover + "_"
								+ "step_01", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_01"), 0);
				mData.add(scene2);

				Scene scene3 = new Scene(R.drawable.bg_scene_03_02_icon, 2,
						mContext.getResources().getString(R.string.step_02), mContext.getResources()
								.getString(R.string.step_02), currentIlover + "_"
								+ "step_02", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_02"), 1);
				mData.add(scene3);

				Scene scene4 = new Scene(R.drawable.bg_scene_03_03_icon, 3,
						mContext.getResources().getString(R.string.step_03), mContext.getResources()
								.getString(R.string.step_03), currentIlover + "_"
								+ "step_03", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_03"), 1);
				mData.add(scene4);

				Scene scene5 = new Scene(R.drawable.bg_scene_03_04_icon, 4,
						mContext.getResources().getString(R.string.step_04), mContext.getResources()
								.getString(R.string.step_04), currentIlover + "_"
								+ "step_04", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_04"), 1);
				mData.add(scene5);

				Scene scene6 = new Scene(R.drawable.bg_scene_03_05_icon, 5,
						mContext.getResources().getString(R.string.step_05), mContext.getResources()
								.getString(R.string.step_05), currentIlover + "_"
								+ "step_05", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_05"), 1);
				mData.add(scene6);

				Scene scene7 = new Scene(R.drawable.bg_scene_03_06_icon, 6,
						mContext.getResources().getString(R.string.step_06), mContext.getResources()
								.getString(R.string.step_06), currentIlover + "_"
								+ "step_06", SecretaryUtil.getSceneStatus(currentIlover + "_"
								+ "step_06"), 1);
				mData.add(scene7);
			}
		}
	}

	/**
	 * 设置点击事件。
	 */
	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		// Only one listener is kept: a later call replaces the earlier one, and passing null turns
		// taps off.
		this.mItemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1, as
		// ArrayList.get does.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; ids stay stable because mData is only filled in
		// initData.
		return position;
	}

	// 各组件装载
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewTag viewTag;
		// A null convertView means there is no recycled row, so item_scene is inflated and its
		// four children are looked up once and kept in an ItemViewTag on the view, which lets
		// later reuse skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_scene, null);
			viewTag = new ItemViewTag((RelativeLayout) convertView.findViewById(R.id.item),
					(ImageView) convertView.findViewById(R.id.grid_icon), (TextView) convertView.findViewById(R.id.lb_explain),
					(Button) convertView.findViewById(R.id.btn_scene));
			convertView.setTag(viewTag);
		} else {
			// Recycled views from this adapter carry the ItemViewTag set in the branch above.
			viewTag = (ItemViewTag) convertView.getTag();
		}

		final Scene scene = mData.get(position);
		// Every field is set on each call, because a recycled row still shows the previous scene's
		// values.
		viewTag.mIcon.setBackgroundResource(scene.getIcon());
		viewTag.mExplain.setText(scene.getExplain());
		// 场景状态：0,未解锁,1,已解锁
		if (scene.getSceneStatus() == 0) {
			// Status 0 gets the btn_ok_disable background, and any other value, not only 1, takes
			// the else branch. The click listener is attached in both cases, so taps on a status 0
			// scene still reach the listener.
			viewTag.mBtnScene.setBackgroundResource(R.drawable.btn_ok_disable);
			viewTag.mBtnScene.setText(mContext.getResources().getString(R.string.invite));
		} else {
			viewTag.mBtnScene.setBackgroundResource(R.drawable.btn_ok_selector);
			viewTag.mBtnScene.setText(mContext.getResources().getString(R.string.invite));
		}

		// 对内部视图设置点击事件监听
		viewTag.mBtnScene.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener field is checked at tap time rather than bind time, so a listener
				// set after the rows are drawn still receives taps.
				if (SceneListAdapter.this.mItemClickListener != null) {
					// A new click listener is made on every bind, so a recycled button reports the
					// position it shows now rather than the one it first showed.
					SceneListAdapter.this.mItemClickListener.onItemClick(mData.get(position));
				}
			}
		});
		return convertView;
	}

	/**
	 * 点击场景邀请事件的回调接口。
	 * 
	 */
	public interface OnItemClickListener {
		/**
		 * Receives the Scene of the tapped button, whatever its status.
		 */
		public void onItemClick(Scene scene);
	}

	/**
	 * 存储ListView的item视图管理的对象的对象。
	 * 
	 */
	class ItemViewTag {
		private RelativeLayout mItem;
		private ImageView mIcon;
		private TextView mExplain;
		private Button mBtnScene;

		/**
		 * Holds the views of one inflated row so that getView can rebind them without searching
		 * the view hierarchy.
		 */
		public ItemViewTag(RelativeLayout item, ImageView icon, TextView explain, Button btnScene) {
			this.mItem = item;
			this.mIcon = icon;
			this.mExplain = explain;
			this.mBtnScene = btnScene;
		}
	}
}
