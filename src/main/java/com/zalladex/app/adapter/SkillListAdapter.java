/*
 * Shows six fixed Skill entries, with keys "skill_00" to "skill_05", in item_skill rows that each
 * have a buy or use button. States are read from SecretaryUtil.getSkillState once, in the
 * constructor, so later changes are not shown by this adapter. getView reuses rows through an
 * ItemViewTag and passes button taps to the registered OnItemClickListener.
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
import com.zalladex.app.model.Skill;

import java.util.ArrayList;
import java.util.List;

/**
 * 技能列表的适配器。
 * 
 */
public class SkillListAdapter extends BaseAdapter {
    /**
     * Holds six entries after construction, and each entry's index is its display position.
     */
    private List<Skill> mData = new ArrayList<Skill>();
    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    private Context mContext;


    /**
     * 初始化。
     */
    public SkillListAdapter(Context context) {
       mContext = context;
       mInflater = LayoutInflater.from(mContext);

       // Must run after mContext is set, since every entry reads its text from mContext's
       // resources.
       initData();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Each entry reads its state under the same key it stores, for example "skill_01" for
        // skill2; the fourth argument matches the list index, 0 to 5.
        Skill skill1 = new Skill(R.drawable.skill, "skill_00", mContext.getResources().getString(R.string.skill_00),
                0, SecretaryUtil.getSkillState("skill_00"), 0, 0);
        mData.add(skill1);

        Skill skill2 = new Skill(R.drawable.skill, "skill_01", mContext.getResources().getString(R.string.skill_01),
                1, SecretaryUtil.getSkillState("skill_01"), 0, 500);
        mData.add(skill2);

        Skill skill3 = new Skill(R.drawable.skill, "skill_02", mContext.getResources().getString(R.string.skill_02),
                2, SecretaryUtil.getSkillState("skill_02"), 0, 1000);
        mData.add(skill3);

        Skill skill4 = new Skill(R.drawable.skill, "skill_03", mContext.getResources().getString(R.string.skill_03),
                3, SecretaryUtil.getSkillState("skill_03"), 0, 1500);
        mData.add(skill4);

        Skill skill5 = new Skill(R.drawable.skill, "skill_04", mContext.getResources().getString(R.string.skill_04),
                4, SecretaryUtil.getSkillState("skill_04"), 0, 1500);
        mData.add(skill5);

        Skill skill6 = new Skill(R.drawable.skill, "skill_05", mContext.getResources().getString(R.string.skill_05),
                5, SecretaryUtil.getSkillState("skill_05"), 0, 1000);
        mData.add(skill6);
    }


    /**
     * 添加点击监听事件。
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        // Replaces any earlier listener; null makes taps do nothing.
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
        // The position is used as the id, which holds because the list never changes after
        // initData.
        return position;
    }


    /**
     * 装载item中的组件
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag;
        // Inflates and caches the row's child views only when there is no recycled view; otherwise
        // the ItemViewTag stored on the view is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_skill, null);
            viewTag = new ItemViewTag((RelativeLayout) convertView.findViewById(R.id.item),
                    (ImageView) convertView.findViewById(R.id.grid_icon),
                    (TextView) convertView.findViewById(R.id.lb_skill),
                    (Button) convertView.findViewById(R.id.btn_buy));
            convertView.setTag(viewTag);
        } else {
            viewTag = (ItemViewTag) convertView.getTag();
        }

        final Skill skill = mData.get(position);
        // For state 0 the explain text is followed by a blank line and then getGold with the
        // btn_ok string, so a gold of 500 shows the text, an empty line, then "500" and that
        // label; any other state shows the explain text alone.
        if (skill.getState() == 0) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(skill.getExplain() + "\n\n");
            buffer.append(skill.getGold() + mContext.getResources().getString(R.string.btn_ok));
            viewTag.mExplain.setText(buffer);
        } else {
            viewTag.mExplain.setText(skill.getExplain());
        }
        viewTag.mIcon.setBackgroundResource(skill.getIcon());

        // 按钮的显示和状态控制 0:未购买，1:已购买
        if (skill.getState() == 1) {
            // Only state 1 shows the use label on btn_ok_selector, while 0 and any other value
            // show the buy label on orange_btn, a different split from the text above, where only
            // 0 adds the price.
            viewTag.mBuy.setBackgroundResource(R.drawable.btn_ok_selector);
            viewTag.mBuy.setText(mContext.getResources().getString(R.string.use));
        } else {
            viewTag.mBuy.setBackgroundResource(R.drawable.orange_btn);
            viewTag.mBuy.setText(mContext.getResources().getString(R.string.buy));
        }
        // 设置内部视图点击事件监听
        viewTag.mBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a listener set after binding still receives taps; the
                // position is the one captured at the latest bind.
                if (SkillListAdapter.this.mItemClickListener != null) {
                    SkillListAdapter.this.mItemClickListener.onItemClick(mData.get(position));
                }
            }
        });
        return convertView;
    }


    /**
     * 购买点击事件的接口。
     *
     */
    public interface OnItemClickListener {
        /**
         * Gets the tapped Skill whatever its state; the receiver can tell buying from using
         * through getState.
         */
        public void onItemClick(Skill skill);
    }


    /**
     * 缓存item中的对象的对象。
     *
     */
    class ItemViewTag {
        private RelativeLayout mItem;
        private ImageView mIcon;
        private TextView mExplain;
        private Button mBuy;

        /**
         * Keeps one row's views so rebinding a recycled row needs no findViewById calls.
         */
        public ItemViewTag(RelativeLayout item, ImageView icon, TextView explain,
                           Button buy) {
            this.mItem = item;
            this.mIcon = icon;
            this.mExplain = explain;
            this.mBuy = buy;
        }
    }
}
