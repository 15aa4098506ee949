/*
 * Binds MessageActivity's reply button field from the activity's window and clears it on unbind,
 * which may run only once.
 */
package com.teltatro.vietnam.message;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomButton;

public class MessageActivity_ViewBinding implements Unbinder {
    private MessageActivity target;

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target) {
        // Searches the window's decor view, so binding must come after setContentView, as it does
        // in MessageActivity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target, View source) {
        this.target = target;

        // Fails if replay_btn is absent or is not a CustomButton.
        target.mReplayBtn = Utils.findRequiredViewAsType(source, R.id.replay_btn, "field 'mReplayBtn'", CustomButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mReplayBtn = null;
    }
}
