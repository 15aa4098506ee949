package com.teltatro.vietnam.frameworks;

import android.view.View;
import android.widget.Toast;

import app.api.task.ApiTask;

import com.teltatro.vietnam.R;

/**
 * Task listener of the form screens: shows the screen's mask while the task runs, hides it when
 * the task ends, toasts the network error on a failure and hands a finished task's result on.
 */
public class MaskTaskListener implements ApiTask.TaskListener {

    /**
     * Receives the result of a finished task, after the mask is hidden.
     */
    public interface ResultHandler {
        void onResult(ApiTask.TaskResult result);
    }

    private final View mMask;
    private final ResultHandler handler;

    public MaskTaskListener(View mask, ResultHandler handler) {
        mMask = mask;
        this.handler = handler;
    }

    @Override
    public void onTaskStart() {
        mMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTaskCancel() {
        mMask.setVisibility(View.GONE);
    }

    @Override
    public void onTaskFinish(ApiTask.TaskResult result) {
        mMask.setVisibility(View.GONE);
        handler.onResult(result);
    }

    @Override
    public void onFail() {
        mMask.setVisibility(View.GONE);
        Toast.makeText(mMask.getContext(), R.string.common_network_error, Toast.LENGTH_SHORT).show();
    }
}
