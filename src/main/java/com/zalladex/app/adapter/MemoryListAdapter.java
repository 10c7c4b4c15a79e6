/*
 * Shows knowledge entries as three-line summaries: a question and an answer, each cut to 15
 * characters, plus an expression label. setKnowledgeList replaces the whole list and redraws.
 * getView converts the text to the script that matches the device country, then truncates it and
 * maps the expression code to a localized name. A tap on a row passes that row's entry to the
 * listener.
 */
package com.zalladex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renroria.ilover.R;
import com.zalladex.app.model.Knowledge;
import com.spreada.utils.chinese.ZHConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识列表
 */
public class MemoryListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Owned by the adapter; setKnowledgeList copies entries into it, so later changes to the
	 * caller's list do not reach it without another call.
	 */
	private List<Knowledge.knowledgeList> mData = new ArrayList<Knowledge.knowledgeList>();
	/**
	 * 条目点击事件
	 */
	private OnItemClickListener mItemClickListener;

	class ItemViewTag {
		private TextView lbtitle;

		public ItemViewTag(TextView title) {
			lbtitle = title;
		}
	}

	/**
	 * 构造函数
	 * @param context(上下文)
	 */
	public MemoryListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 监听
	 * @param itemClickListener(监听)
	 */
	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.mItemClickListener = itemClickListener;
	}

	/**
	 * 设置列表
	 * @param knowledgeList(列表)
	 */
	public void setKnowledgeList(List<Knowledge.knowledgeList> knowledgeList) {
		// A null list is treated as empty, which clears the rows.
		if (knowledgeList == null) {
			knowledgeList = new ArrayList<Knowledge.knowledgeList>();
		}
		mData.clear();
		mData.addAll(knowledgeList);
		// Without this the ListView would keep drawing the old rows.
		this.notifyDataSetChanged();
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

	/**
	 * 表情
	 */
	public String getExpressionName(String expression) {
		// The constant is compared first, so a null expression is allowed; "unhappy" and "happy"
		// map to their labels, and anything else, including null, gets the normal label.
		if ("unhappy".equals(expression)) {
			return mContext.getResources().getString(R.string.expression_unhappy);
		}

		if ("happy".equals(expression)) {
			return mContext.getResources().getString(R.string.expression_happy);
		}
		return mContext.getResources().getString(R.string.expression_normal);
	}

	/**
	 * 简繁转换
	 */
	public String toLocaleScript(String source) {
		// Only country "CN" gets simplified; every other country, even an empty one, gets traditional.
		String country = mContext.getResources().getConfiguration().locale.getCountry();
		if (country != null && country.equals("CN")) {
			return ZHConverter.convert(source, ZHConverter.SIMPLIFIED);
		} else {
			return ZHConverter.convert(source, ZHConverter.TRADITIONAL);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewTag viewTag;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_memory, null);
			viewTag = new ItemViewTag(
					(TextView) convertView.findViewById(R.id.lb_title));
			convertView.setTag(viewTag);
		} else {
			viewTag = (ItemViewTag) convertView.getTag();
		}

		// 知识
		final Knowledge.knowledgeList knowledge = mData.get(position);

		// Conversion runs before truncation, so the 15-character limit applies to the converted
		// text.
		String question = toLocaleScript(knowledge.getQuestion());
		String answer = toLocaleScript(knowledge.getAnswer());
		String express = getExpressionName(knowledge.getExpression());

		// Example: a 20-character question keeps its first 15 characters plus "...", 18 in all;
		// exactly 15 is left whole.
		if (question.length() > 15) {
			question = question.substring(0, 15) + "...";
		}
		if (answer.length() > 15) {
			answer = answer.substring(0, 15) + "...";
		}

		// Three labeled lines, with no newline after the last.
		StringBuffer b = new StringBuffer();
		b.append(mContext.getResources().getString(R.string.question) + question + "\n");
		b.append(mContext.getResources().getString(R.string.answer) + answer + "\n");
		b.append(mContext.getResources().getString(R.string.expression) + express);
		viewTag.lbtitle.setText(b);
		// Set on the whole row and bound to the entry captured on this bind, so a recycled row
		// reports its current entry.
		convertView.setOnClickListener(
			new View.OnClickListener() {
				public void onClick(View v) {
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(knowledge);
					}
				}
			});
		return convertView;
	}

	/**
	 * 条目点击事件
	 */
	public interface OnItemClickListener {
		public void onItemClick(Knowledge.knowledgeList knowledge);
	}
}
