/*
 * Lets the user teach a question, an answer and a chosen expression, then posts them as a signed
 * form to the knowledge address. Unlike the public form, it sends the device and user ids from
 * SecretaryUtil, and it takes the expression from a radio group instead of always sending normal.
 * submit calls PhoneUtil.checkUser, then checks the network, empty fields and lengths, builds
 * matching send and sign sets, and posts. The callbacks close the loading dialog, and they clear
 * both fields on success or keep them on failure.
 */
package com.zalladex.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renroria.ilover.R;
import com.zalladex.app.apputils.CommonUtil;
import com.zalladex.app.apputils.Constants;
import com.zalladex.app.apputils.PathMaker;
import com.zalladex.app.apputils.PhoneUtil;
import com.zalladex.app.apputils.SecretaryUtil;
import com.zalladex.app.apputils.Utilities;
import com.zalladex.framework.Sign;
import com.spreada.utils.chinese.ZHConverter;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 教新知识
 */
public class TeachingActivity extends Activity {
	private View layout;

	private EditText txtQuestion;
	private EditText txtAnswer;
	/**
	 * Expression picker; the button checked at submit time decides the expression value that is
	 * sent and signed.
	 */
	private RadioGroup rgFeeling;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_teaching);
		// 初始化
		LayoutInflater inflater = getLayoutInflater();
		layout = inflater.inflate(R.layout.custom, (ViewGroup)findViewById(R.id.llToast1));
		// 初始化界面
		initViews();
	}
	/**
	 * Also called again from onSuccess, where it looks up the same views in the content view.
	 */
	private void initViews() {
		txtQuestion = (EditText)findViewById(R.id.teaching_text_editor_question);
		txtAnswer = (EditText)findViewById(R.id.teaching_text_editor_answer);
		rgFeeling = (RadioGroup)findViewById(R.id.rg_feeling);
	}
	/**
	*	函数说明：返回
	*/
	public void back(View v) {
		finish();
	}
	/**
	*	函数说明：提交
	*/
	public void submit(View v) {
		// Called before any check and its result is not used here, so submit goes on whatever it
		// does.
		PhoneUtil.checkUser();
		if (!Utilities.checkNetwork(this)) {
			PhoneUtil.showToast(TeachingActivity.this, layout, false, getResources().getString(R.string.no_net));
			return;
		}
		if (CommonUtil.isEmpty(txtQuestion.getText().toString()) || CommonUtil.isEmpty(txtAnswer.getText().toString())) {
			PhoneUtil.showToast(TeachingActivity.this, layout, false, getResources().getString(R.string.question_answer_null));
			return;
		}

		// Limit is on raw length: a 50-character question passes, 51 is rejected with
		// question_answer_more.
		if (txtQuestion.getText().toString().length() > 50 || txtAnswer.getText().toString().length() > 50) {
			PhoneUtil.showToast(TeachingActivity.this, layout, false, getResources().getString(R.string.question_answer_more));
			return;
		}

		AjaxParams params = new AjaxParams();
		// uuid and user_id are read from SecretaryUtil separately for params and for map, so both
		// sets carry the values returned at that moment.
		params.put("uuid", SecretaryUtil.getImei());
		params.put("user_id", SecretaryUtil.getUserId());
		params.put("question", ZHConverter.convert(txtQuestion.getText().toString(), ZHConverter.SIMPLIFIED));
		params.put("answer", ZHConverter.convert(txtAnswer.getText().toString(), ZHConverter.SIMPLIFIED));
		
		// Mirror of params used only to compute the sign; keys and values must match what is sent.
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("uuid", SecretaryUtil.getImei());
		map.put("user_id", SecretaryUtil.getUserId());
		map.put("question", ZHConverter.convert(txtQuestion.getText().toString(), ZHConverter.SIMPLIFIED));
		map.put("answer", ZHConverter.convert(txtAnswer.getText().toString(), ZHConverter.SIMPLIFIED));

		// The checked button is found by the group's checked id, and its id picks the expression:
		// normal gives "normal", happy gives "happy", unhappy gives "unhappy".
		RadioButton radio = (RadioButton)findViewById(rgFeeling.getCheckedRadioButtonId());
		switch (radio.getId()) {
			// 正常
			case R.id.radioButtonNormal:
				params.put("expression","normal");
				map.put("expression","normal");
				break;
			// 高兴
			case R.id.radioButtonHappy:
				params.put("expression","happy");
				map.put("expression","happy");
				break;
			// 沮丧
			case R.id.radioButtonUnhappy:
				params.put("expression","unhappy");
				map.put("expression","unhappy");
				break;
			// Any other id adds no expression to either set, so the sent and signed fields still
			// agree.
			default:break;
		}
		// Signed after the expression is added, so the expression is covered by the sign.
		final String sign = Sign.buildParams(map, "SIGN_KEY_PLACEHOLDER");
		params.put("sign",sign);
		
		// Closed in both callbacks below.
		PhoneUtil.showLoading(this, getResources().getString(R.string.submit_ing));
		FinalHttp fh = new FinalHttp();
		fh.post(PathMaker.makePath(Constants.URL_ADD_KNOWLEDGE)
			, params, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
			}
			// The reply body t is not read; reaching this callback is treated as success.
			@Override
			public void onSuccess(String t) {
				// 关闭等待框
				PhoneUtil.closeLoading();
				// 重新初始化界面
				initViews();
				// 显示提示
				PhoneUtil.showToast(TeachingActivity.this, layout, true, getResources().getString(R.string.submit_success));
				// 清空问题答案
				txtQuestion.setText("");
				txtAnswer.setText("");

			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Fields are left as typed, so the user can resubmit without retyping.
				PhoneUtil.closeLoading();
				// 显示提示
				PhoneUtil.showToast(TeachingActivity.this, layout, false, getResources().getString(R.string.submit_fail));

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
