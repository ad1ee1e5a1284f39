package com.prinozo.mmcassistant.util.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The input bar of the knowledge assistant: a field whose text is sent to the MessageInterface,
 * "my questions" (XysInterface) and "ask a doctor" (TwInterface, with a red dot for unread answers
 * and the remaining questions in its text).
 */
public class ConversationInputPanel extends LinearLayout {
    private final EditText editText;
    private final TextView tvQuestions;
    private final TextView tvDoctor;
    private final View redDot;
    private MessageInterface messageInterface;
    private XysInterface xysInterface;
    private TwInterface twInterface;

    public interface MessageInterface {
        void onMessage(String s);
    }

    public interface XysInterface {
        void onQuestions();
    }

    public interface TwInterface {
        void onDoctorQuestions();
    }

    public ConversationInputPanel(Context context) {
        this(context, null);
    }

    public ConversationInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout actions = new LinearLayout(context);
        tvQuestions = new TextView(context);
        tvQuestions.setText("我的提问");
        tvQuestions.setPadding(24, 12, 24, 12);
        tvDoctor = new TextView(context);
        tvDoctor.setPadding(24, 12, 8, 12);
        redDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redDot.setBackground(dot);
        redDot.setVisibility(GONE);
        actions.addView(tvQuestions);
        actions.addView(tvDoctor);
        actions.addView(redDot, new LayoutParams(16, 16));
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        TextView tvSend = new TextView(context);
        tvSend.setText("发送");
        tvSend.setPadding(24, 12, 24, 12);
        inputRow.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(tvSend);
        addView(actions);
        addView(inputRow);
        tvQuestions.setOnClickListener(v -> {
            if (xysInterface != null) {
                xysInterface.onQuestions();
            }
        });
        tvDoctor.setOnClickListener(v -> {
            if (twInterface != null) {
                twInterface.onDoctorQuestions();
            }
        });
        tvSend.setOnClickListener(v -> {
            String text = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && messageInterface != null) {
                editText.setText("");
                messageInterface.onMessage(text);
            }
        });
    }

    public void init(InputAwareLayout rootLayout, MessageInterface messageInterface, XysInterface xysInterface, TwInterface twInterface) {
        this.messageInterface = messageInterface;
        this.xysInterface = xysInterface;
        this.twInterface = twInterface;
    }

    /** Whether the user has answers not yet read: the red dot on "ask a doctor". */
    public void setRed(boolean red) {
        redDot.setVisibility(red ? VISIBLE : GONE);
    }

    /** The text of "ask a doctor". */
    public void setString(String text) {
        tvDoctor.setText(text);
    }

    public void onKeyboardShown() {
        editText.requestFocus();
    }

    public void onKeyboardHidden() {
        editText.clearFocus();
    }

    /** Takes the keyboard away and the focus off the field. */
    public void closeConversationInputPanel() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    public void onDestroy() {
        messageInterface = null;
        xysInterface = null;
        twInterface = null;
    }
}
