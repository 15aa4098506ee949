package app.review.contract;

/**
 * ReviewLoader 准备状态回调。
 * <p>
 * 各 Loader 实现在准备过程中通过此接口通知 UI 层。
 */
public interface PreparationListener {

    /**
     * Review type codes. onStatus receives both the result codes and the error codes below, so
     * every value must stay distinct across both groups.
     */
    int STATE_WORD = 0;
    int STATE_SENTENCE = 1;
    int STATE_GRAMMAR = 2;
    int STATE_CHARACTER = 3;

    int RESULT_OK = 0;
    int RESULT_DONE = 1;
    int RESULT_RETRY = 2;
    int RESULT_EMPTY = 3;
    int RESULT_CANCELLED = 4;

    // ── 错误码 ──
    int ERROR_NETWORK = 5;      // 网络不可用
    int ERROR_LOAD = 6;         // 数据源加载失败

    /**
     * 进度更新。
     */
    void onProgress(int totalItems);

    /**
     * 复习题目数据已准备完成。
     */
    void onLoaded();

    /**
     * 所需资源均已就绪（无需下载或下载全部完成）。
     */
    void onEmpty();

    /**
     * 状态码或错误码上报。
     *
     * @param progress 状态码
     */
    void onStatus(int progress);

    /**
     * 附带消息的状态通知。
     *
     * @param code   状态码
     * @param message 附带消息
     */
    void onMessage(int code, String message);

    /**
     * 复习数据加载就绪。
     */
    void onReady();
}
