package app.api.task;

/**
 * Marks a task that keeps its own request parameters, so that a failed request can be queued
 * again with the same parameters.
 */
public interface ParamHolder {
}
