package app.review.contract;

import android.content.Context;
import android.content.Intent;

import app.content.model.ResourceItem;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 复习数据准备层接口。
 * <p>
 * 每种复习模式有一个独立的 ReviewLoader 实现，负责该模式的准备流程：
 * 收集复习知识点 → 下载资源 → 准备题目 → 构建启动复习页面的 Intent。
 */
public interface ReviewLoader {

    /**
     * 收集复习知识点，并按需拉取对应的题目数据。
     *
     * @param context 上下文
     */
    void loadReviewData(Context context);

    /**
     * 收集需要下载的资源文件（音频等）并开始下载，结果通过 listener 返回。
     */
    void queueDownloads(Context context);

    /**
     * 准备复习题目数据，完成后通知 listener。
     */
    public void prepare();

    /**
     * 将数据放入 bundle，并生成启动复习页面的 Intent。
     */
    public Intent createIntent(Context context);

    /**
     * 设置准备状态监听器。
     */
    void setPreparationListener(PreparationListener listener);

    /**
     * 实际执行下载逻辑的地方。
     */
    void downloadResources(ConcurrentHashMap<String, ResourceItem> resources);

    /**
     * 单个下载任务结束时的回调。
     */
    void onDownloadResult(String token, int event);

    /**
     * 取消所有下载队列。
     */
    void cancelDownloads();
}
