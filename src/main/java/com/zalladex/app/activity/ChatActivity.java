/*
 * Runs a scripted dating conversation loaded from an XML file for the current chat, where the
 * player picks an answer from a popup on each turn. The key each answer earns, the current script
 * line and an accumulated favor score are held by SecretaryUtil, not by this activity, and they
 * decide which branch the next pick takes. Replies are queued on a Handler and appended three
 * seconds later, and the editor stays hidden until then. The last three script lines are special:
 * a decision line that compares favor to a threshold, then a failure line and a success line, both
 * of which reset the chat. Banner and interstitial ads load on creation, and the interstitial can
 * be shown after an end-of-date alert.
 */
package com.zalladex.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.renroria.ilover.R;
import com.zalladex.app.adapter.ChattingAdapter;
import com.zalladex.app.apputils.PhoneUtil;
import com.zalladex.app.apputils.SecretaryUtil;
import com.zalladex.app.apputils.XmlEntityParserContent;
import com.zalladex.app.model.ChatMessage;
import com.zalladex.app.model.Content;
import com.zalladex.app.ui.SelectPicPopupWindow;
import com.zalladex.app.widget.CustomDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends Activity {
    private ListView chatHistoryLv;
    private ChattingAdapter chatHistoryAdapter;
    /**
     * Backing list of the adapter: type 1 entries are the player's picks and type 0 entries are
     * script lines, and each change is followed by notifyDataSetChanged.
     */
    private List<ChatMessage> messages = new ArrayList<ChatMessage>();
    private Button sendBtn;
    private EditText textEditor;
    private Button backBtn;
    private TextView lbSay;
    /**
     * Script lines indexed by SecretaryUtil's current chat line; they stay null if getContents
     * caught an exception.
     */
    List<Content> contents;
    private Handler mHandler = null;
    /**
     * Kept so that a newer reply can cancel the one still waiting before it fires.
     */
    private ShowTextEditorRunnable showTextEditorRunnable = null;
    /**
     * Text for the pending runnable, read when it runs rather than when it was posted, so only the
     * latest value set by outputMessageFrom is appended.
     */
    private String msg = null;
    private View layout;
    SelectPicPopupWindow menuWindow;
    private TextView answeringView;
    AdView mAdView;
    InterstitialAd  mInterstitialAd;

    public ChatActivity() {
        // Handler() binds to the looper of the constructing thread, which for an activity is the
        // main thread, so posted replies run on the UI thread.
        mHandler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed here and popped in onDestroy, so the two calls must stay paired.
        ActivityManager.getInstance().push(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated once and passed to PhoneUtil.showToastChat with each favor toast.
        layout = inflater.inflate(R.layout.custom,
                (ViewGroup) findViewById(R.id.llToast1));
        setContentView(R.layout.chatting);
        answeringView = (TextView) findViewById(R.id.answering);
        chatHistoryLv = (ListView) findViewById(R.id.chatting_history_lv);
        sendBtn = (Button) findViewById(R.id.send_button);
        textEditor = (EditText) findViewById(R.id.text_editor);
        // Tapping the editor opens the answer popup instead of taking typed text; see btnClick.
        textEditor.setOnClickListener(btnClick);
        backBtn = (Button) findViewById(R.id.back_button);
        backBtn.setOnClickListener(btnClick);
        lbSay = (TextView) findViewById(R.id.lb_say);
        lbSay.setOnClickListener(btnClick);
        
        // Binds the list and loads the script, which itemsOnClick needs before any pick can be
        // handled.
        setAdapterForThis();
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        
        // The interstitial is loaded here and reloaded after each close, so one is normally ready
        // when OK is pressed in showAlert.
        requestNewInterstitial();
        
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }
    
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
            .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Reads the current chat's script from the class path: country CN uses the date_cn folder and
     * any other country uses date_tw, with the file named after SecretaryUtil.getCurrentChat()
     * plus ".xml". Any exception is printed and null is returned.
     */
    private List<Content> getContents() {
        List<Content> contents = null;
        try {
            String country = getResources().getConfiguration().locale
                    .getCountry();
            InputStream inputStream = null;
            if (country != null && country.equals("CN")) {
                inputStream = DateActivity.class.getClassLoader()
                        .getResourceAsStream(
                                "date_cn/" + SecretaryUtil.getCurrentChat()
                                        + ".xml");
            } else {
                inputStream = DateActivity.class.getClassLoader()
                        .getResourceAsStream(
                                "date_tw/" + SecretaryUtil.getCurrentChat()
                                        + ".xml");
            }
            contents = XmlEntityParserContent.parserContent(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contents;
    }
    
    private void outputMessageTo(String message) {
        // Type 1 marks a line said by the player.
        messages.add(new ChatMessage(1, message));
        chatHistoryAdapter.notifyDataSetChanged();
    }
    
    private void showTextEditor() {
        textEditor.setVisibility(View.VISIBLE);
        lbSay.setVisibility(View.GONE);
        answeringView.setVisibility(View.GONE);
    }
    
    /**
     * The reverse of showTextEditor: while a reply is pending the editor is gone, so no new popup
     * can be opened until the reply appears.
     */
    private void hideTextEditor() {
        textEditor.setVisibility(View.GONE);
        lbSay.setVisibility(View.VISIBLE);
        answeringView.setVisibility(View.VISIBLE);
    }
    
    private void outputMessageFromInit(String message) {
        showTextEditor();
        messages.add(new ChatMessage(0, message));
        chatHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the editor, cancels any reply still waiting, then appends message after 3000 ms.
     * Cancelling first keeps only one reply pending, because the runnable reads the shared msg
     * field.
     */
    private void outputMessageFrom(String message) {
        hideTextEditor();
        if (showTextEditorRunnable != null) {
            mHandler.removeCallbacks(showTextEditorRunnable);
            showTextEditorRunnable = null;
        }
        showTextEditorRunnable = new ShowTextEditorRunnable();
        msg = message;
        mHandler.postDelayed(showTextEditorRunnable, 3000);
    }

    private void setAdapterForThis() {
        chatHistoryAdapter = new ChattingAdapter(ChatActivity.this, messages);
        chatHistoryLv.setAdapter(chatHistoryAdapter);
        initMessages();
        chatHistoryLv.setSelection(chatHistoryAdapter.getCount() - 1);
    }

    private void initMessages() {
        contents = getContents();
    }

    private View.OnClickListener btnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == textEditor.getId()) {
                // The popup is built from the script line the chat currently stands on, so its
                // options match the stored line.
                int currentLine = SecretaryUtil
                        .getCurrentChatLine(SecretaryUtil.getCurrentChat());
                menuWindow = new SelectPicPopupWindow(ChatActivity.this,
                        itemsOnClick, contents.get(currentLine));
                menuWindow.showAtLocation((View) findViewById(R.id.chat_root),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (v.getId() == backBtn.getId()) {
                ChatActivity.this.finish();
            }

        }
    };

    /**
     * Advances the script by one turn from the tapped option. With n script lines, index n-3 is
     * the decision, n-2 the failure end, n-1 the success end, and any lower index is an ordinary
     * turn.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Echoes the chosen option's text as the player's line.
            outputMessageTo(((TextView) v.findViewById(v.getId())).getText()
                    .toString());

            // Records the key the chosen answer earned under the current line's answer key, before
            // any branch moves the line.
            SecretaryUtil
                    .setChatStatus(
                            contents.get(
                                    SecretaryUtil.getCurrentChatLine(SecretaryUtil
                                            .getCurrentChat())).getAnswerKey(),
                            getKey(
                                    contents.get(SecretaryUtil
                                            .getCurrentChatLine(SecretaryUtil
                                                    .getCurrentChat())),
                                    ((TextView) v.findViewById(v.getId()))
                                            .getText().toString()));
            if (SecretaryUtil.getCurrentChatLine(SecretaryUtil
                    .getCurrentChat()) == contents.size() - 1) {
                for (int i = 0; i < contents.size(); i++) {
                    SecretaryUtil.setChatStatus(
                            contents.get(i).getQuestionKey(), 0);
                    SecretaryUtil.setChatStatus(contents.get(i).getAnswerKey(),
                            0);
                }
                SecretaryUtil.setCurrentChatLine(
                        SecretaryUtil.getCurrentChat(), 0);
                SecretaryUtil.plusCurrentDateProgress(SecretaryUtil
                        .getCurrentSceneKey());
                SecretaryUtil.resetChatFavor(SecretaryUtil.getCurrentChat()
                        + "_favor");
                showAlert(getResources().getString(R.string.date_succ));
            } else if (SecretaryUtil.getCurrentChatLine(SecretaryUtil
                    .getCurrentChat()) == contents.size() - 2) {
                // Failure end: the same reset, without any progress. Favor was already cleared at
                // the decision line.
                for (int i = 0; i < contents.size(); i++) {
                    SecretaryUtil.setChatStatus(
                            contents.get(i).getQuestionKey(), 0);
                    SecretaryUtil.setChatStatus(contents.get(i).getAnswerKey(),
                            0);
                }
                SecretaryUtil.setCurrentChatLine(
                        SecretaryUtil.getCurrentChat(), 0);
                // The alert appends the threshold: with 10 lines it shows (10-3)*7 = 49.
                showAlert(getResources().getString(R.string.date_fail) + (contents.size() - 3) * 7);
            } else if (SecretaryUtil.getCurrentChatLine(SecretaryUtil
                    .getCurrentChat()) == contents.size() - 3) {
                SecretaryUtil
                        .plusChatFavor(
                                SecretaryUtil.getCurrentChat() + "_favor",
                                getKey(
                                        contents.get(SecretaryUtil
                                                .getCurrentChatLine(SecretaryUtil
                                                        .getCurrentChat())),
                                        ((TextView) v.findViewById(v.getId()))
                                                .getText().toString()));
                PhoneUtil.showToastChat(
                        ChatActivity.this,
                        layout,
                        getKey(
                                contents.get(SecretaryUtil
                                        .getCurrentChatLine(SecretaryUtil
                                                .getCurrentChat())),
                                ((TextView) v.findViewById(v.getId()))
                                        .getText().toString()),
                        getResources().getString(R.string.totle)
                                + SecretaryUtil.getChatFavor(SecretaryUtil
                                        .getCurrentChat() + "_favor"));
                if (SecretaryUtil
                        .getChatFavor(SecretaryUtil.getCurrentChat() + "_favor") >= (contents.size() - 3) * 7) {
                    // Accept and refuse texts are read from the decision line before the index
                    // jumps, so this order has to stay.
                    outputMessageFrom(contents.get(
                            SecretaryUtil.getCurrentChatLine(SecretaryUtil
                                    .getCurrentChat())).getAccept());
                    // Jumps straight to the success line, so the next pick runs the success
                    // branch.
                    SecretaryUtil.setCurrentChatLine(
                            SecretaryUtil.getCurrentChat(),
                            contents.size() - 1);
                } else {
                    SecretaryUtil.resetChatFavor(SecretaryUtil
                            .getCurrentChat() + "_favor");
                    // Marks the decision question with status 2, unlike the 1 set on ordinary
                    // questions.
                    SecretaryUtil.setChatStatus(contents.get(
                            SecretaryUtil.getCurrentChatLine(SecretaryUtil
                                    .getCurrentChat())).getQuestionKey(), 2);
                    outputMessageFrom(contents.get(
                            SecretaryUtil.getCurrentChatLine(SecretaryUtil
                                    .getCurrentChat())).getRefuse());
                    // Jumps to the failure line, so the next pick runs the failure branch.
                    SecretaryUtil.setCurrentChatLine(
                            SecretaryUtil.getCurrentChat(),
                            contents.size() - 2);
                }
            } else {
                if (SecretaryUtil.getCurrentChatLine(SecretaryUtil
                        .getCurrentChat()) != 0) {
                    SecretaryUtil
                            .plusChatFavor(
                                    SecretaryUtil.getCurrentChat() + "_favor",
                                    getKey(
                                            contents.get(SecretaryUtil
                                                    .getCurrentChatLine(SecretaryUtil
                                                            .getCurrentChat())),
                                            ((TextView) v.findViewById(v
                                                    .getId())).getText()
                                                    .toString()));
                    PhoneUtil.showToastChat(
                            ChatActivity.this,
                            layout,
                            getKey(
                                    contents.get(SecretaryUtil
                                            .getCurrentChatLine(SecretaryUtil
                                                    .getCurrentChat())),
                                    ((TextView) v.findViewById(v.getId()))
                                            .getText().toString()),
                            getResources().getString(R.string.totle)
                                    + SecretaryUtil.getChatFavor(SecretaryUtil
                                            .getCurrentChat() + "_favor"));
                }
                SecretaryUtil.plusCurrentChatLine(
                        SecretaryUtil.getCurrentChat(), 1);
                outputMessageFrom(contents.get(
                        SecretaryUtil.getCurrentChatLine(SecretaryUtil
                                .getCurrentChat())).getQuestion());
                SecretaryUtil.setChatStatus(contents.get(
                        SecretaryUtil.getCurrentChatLine(SecretaryUtil
                                .getCurrentChat())).getQuestionKey(), 1);
            }
            // Dismissed in every branch; menuWindow is the popup opened in btnClick.
            menuWindow.dismiss();

        }

    };
    
    /**
     * Shown only at the two end lines. Pressing OK shows the interstitial if it is loaded and
     * otherwise starts loading one for next time.
     */
    private void showAlert(String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(getResources().getString(R.string.btn_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            requestNewInterstitial();
                        }
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Matches the answer text against answer1 and then answer2; any other text gets key3. For
     * example, the text of answer2 returns key2.
     */
    private int getKey(Content content, String answer) {
        return answer.equals(content.getAnswer1()) ? content.getKey1()
                : answer.equals(content.getAnswer2()) ? content.getKey2()
                        : content.getKey3();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Keeps a pending reply from touching the list and views after the activity is gone.
        mHandler.removeCallbacks(showTextEditorRunnable);
        ActivityManager.getInstance().pop();
        super.onDestroy();
    }
    
    /**
     * Appends the current msg as a type 0 line and shows the editor again, which ends the wait
     * that outputMessageFrom started.
     */
    private class ShowTextEditorRunnable implements Runnable {
        @Override
        public void run() {
            messages.add(new ChatMessage(0, msg));
            chatHistoryAdapter.notifyDataSetChanged();
            showTextEditor();
        }

    }
}
