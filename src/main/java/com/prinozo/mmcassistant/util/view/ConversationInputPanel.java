/*
 * Builds its two rows in code: a row of two equal buttons above a row holding the text field and
 * the send button. init connects the two upper buttons and the send button to their callbacks and
 * keeps the root layout that is used to close the keyboard. Until init is called, taps on all
 * three do nothing. Keyboard events from outside only show or hide the cursor. onDestroy closes
 * the keyboard and drops the message callback.
 */
package com.prinozo.mmcassistant.util.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The input bar of the expert question screen: a text field with a send button (the text goes to
 * MessageInterface), "my questions" with its unread dot (XysInterface) and the ask-a-doctor button
 * whose text tells the questions left (TwInterface).
 */
public class ConversationInputPanel extends LinearLayout {

    public interface MessageInterface {
        void onMessage(String s);
    }

    public interface XysInterface {
        void onQuestions();
    }

    public interface TwInterface {
        void onDoctorQuestions();
    }

    private final EditText editText;
    private final TextView myQuestions;
    private final TextView askDoctor;
    /**
     * rootLayout is null until init, and closeConversationInputPanel does nothing while it is
     * null.
     */
    private InputAwareLayout rootLayout;

    public ConversationInputPanel(Context context) {
        this(context, null);
    }

    public ConversationInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        myQuestions = button(context, "我的提问");
        askDoctor = button(context, "向医生提问");
        // Width 0 with weight 1 gives each of the two buttons an equal half of the row.
        buttons.addView(myQuestions, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(askDoctor, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons);
        LinearLayout inputRow = new LinearLayout(context);
        editText = new EditText(context);
        TextView send = button(context, "发送");
        // The field takes all the width the send button leaves.
        inputRow.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(send);
        addView(inputRow);
        send.setOnClickListener(v -> {
            // The text is trimmed first. Input that is only whitespace is not sent and stays in
            // the field.
            String text = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && messageInterface != null) {
                // The field is cleared before the callback runs, so the callback finds an empty
                // field if it reads it.
                editText.setText("");
                messageInterface.onMessage(text);
            }
        });
    }

    /**
     * Set by init and cleared by onDestroy. While it is null, send does nothing.
     */
    private MessageInterface messageInterface;

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp.
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    /**
     * xys and tw are called on click, so they must not be null. message may be null, in which case
     * send does nothing.
     */
    public void init(InputAwareLayout rootLayout, MessageInterface message, XysInterface xys, TwInterface tw) {
        this.rootLayout = rootLayout;
        this.messageInterface = message;
        myQuestions.setOnClickListener(v -> xys.onQuestions());
        askDoctor.setOnClickListener(v -> tw.onDoctorQuestions());
    }

    /** Shows or hides the unread dot of "my questions". */
    public void setRed(boolean red) {
        // The unread dot is part of the label text, not drawn as a separate view.
        myQuestions.setText(red ? "我的提问 ●" : "我的提问");
    }

    /** The ask-a-doctor button's text. */
    public void setString(String text) {
        askDoctor.setText(text);
    }

    /**
     * Only the cursor follows the keyboard; focus and text are left alone.
     */
    public void onKeyboardShown() {
        editText.setCursorVisible(true);
    }

    public void onKeyboardHidden() {
        editText.setCursorVisible(false);
    }

    /** Closes the keyboard of the text field. */
    public void closeConversationInputPanel() {
        if (rootLayout != null) {
            // Hides the keyboard for the field and clears the field's focus.
            rootLayout.hideSoftkey(editText);
        }
    }

    public void onDestroy() {
        closeConversationInputPanel();
        // Dropping the callback stops a late tap on send from reaching a screen that has been
        // destroyed.
        messageInterface = null;
    }
}
