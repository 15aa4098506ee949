package app.review.placeholder;

/**
 * 空占位类，无状态。
 */
public class CollectionChangedEvent {
}
