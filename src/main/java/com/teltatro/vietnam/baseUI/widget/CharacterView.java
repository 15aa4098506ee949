/*
 * Character-writing canvas that stacks a WebView showing a local SVG page under a handwriting
 * layer. Drawing commands are built as JavaScript strings and posted to the page. The handwriting
 * layer reports stroke start and end to a WriteListener and supplies normalized points for
 * recognition and for path animation. The view tracks the current stroke index, a pass or fail
 * result for each stroke and a failure count. setGraphDatum stores stroke data and reloads the
 * page, initCanvas sends that data to the page's init function, and page loads and finished
 * demonstrations are reported to a PageListener.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.billing.payload.StrokeData;
import app.util.ByteUtils;
import app.util.ListUtil;
import app.util.WebViewHelper;

import java.util.List;

public class CharacterView extends FrameLayout {

    public static final int     MIN_STROKE_LIMIT                = 3;
    public static final int     DEFAULT_STROKE_LIMIT            = 6;

    /**
     * Asset page loaded in initView and loaded again by setGraphDatum and reloadWeb.
     */
    private static final String HTML_URL                        = "file:///android_asset/svg/svg.html";
    private static final String COLOR_LIGHT_GRAY = "#EFEFF1";
    private static final String COLOR_BLUE = "#4D95D7";
    private static final String COLOR_GREEN = "#18dc87";
    private static final String COLOR_RED = "#ee3f4d";
    private static final String COLOR_GREY = "#adadad";
    private static final String COLOR_DARK = "#333333";
    private static final String COLOR_TEXT = "#333333";

    private static final String JS_PREFIX                       = "javascript:";
    /**
     * Alert text that onJsAlert matches exactly to report the end of a stroke demonstration.
     */
    private static final String STROKES_FINISHED_MESSAGE        = "HWCanvas.JSMessage.StrokesDemonstrationDidFinish";

    private WebView             webView;
    private HandwritingView     handwritingView;
    private WriteListener       writeListener;
    private PageListener        pageListener;

    /**
     * Stroke being written. nextStroke advances it, restart and setGraphDatum reset it to 0, and
     * isAllStrokesDone compares it with the stroke count.
     */
    private int currentStrokeIndex = 0;
    /**
     * Raised by addWriteFailure and markCurrentStrokeWrong and reset only by
     * resetWriteFailedTimes, so it survives restart and new graph data.
     */
    private int writeFailedTimes = 0;

    private StrokeData          graphData;
    /**
     * Pass or fail result for each stroke index. setStrokeState writes it, drawWriteResults draws
     * it and restart empties it.
     */
    private SparseArray<Boolean>         strokeStates;

    private boolean handwritingEnabled;

    public CharacterView(Context context) {
        this(context, null);
    }

    public CharacterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharacterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private String toJsPoints(List<PointF> pointList) {
        return ByteUtils.toJsPoints(pointList);
    }

    /**
     * Joins each path's point array with commas inside brackets, then deletes the trailing comma
     * after the loop. Two paths give [A,B], where A and B are ByteUtils.toJsPointArray strings,
     * and a list that ListUtil reports as empty gives [].
     */
    public static String toJsArray(List<List<Point>> paths) {
        StringBuilder sb = new StringBuilder();

        if (ListUtil.isNotEmpty(paths)) {
            sb.append("[");
            for (List<Point> path : paths) {
                sb.append(ByteUtils.toJsPointArray(path));
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append("]");
            return sb.toString();
        } else {
            return "[]";
        }
    }

    private void initView(Context context) {
        // Keeps a multi-finger gesture from being split between the WebView and the handwriting
        // layer.
        setMotionEventSplittingEnabled(false);

        // The WebView is built on the application context, so it does not hold the context the
        // view was created with.
        this.webView = new WebView(context.getApplicationContext());
        this.handwritingView = new HandwritingView(context);

        MarginLayoutParams webViewParams = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT,
                MarginLayoutParams.MATCH_PARENT);
        addView(webView, webViewParams);
        MarginLayoutParams contentViewParams = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT,
                MarginLayoutParams.MATCH_PARENT);
        // Added second, so the handwriting layer is drawn over the page and receives touches
        // first.
        addView(handwritingView, contentViewParams);

        setupHandwritingListener();

        CharacterView outer = this;

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // The page reports a finished demonstration through a JavaScript alert, and the default
        // alert handling still runs after the listener has been told.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (message.equals(STROKES_FINISHED_MESSAGE)) {
                    if (pageListener != null) {
                        pageListener.onDemonstrationFinished(outer);
                    }
                }
                return super.onJsAlert(view, url, message, result);
            }
        };
        webView.setWebChromeClient(webChromeClient);
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageListener != null) {
                    pageListener.onPageLoaded(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true; // return false or missing === let webview handle this
            }

        };
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(HTML_URL);

        // only move events are consumed, so the page cannot be scrolled
        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return !(motionEvent.getAction() != MotionEvent.ACTION_MOVE);
            }
        });

        this.strokeStates       = new SparseArray<>();
    }

    private void setupHandwritingListener() {
        handwritingView.setOnTouchActionListener(new HandwritingView.OnTouchActionListener() {
            // The listener checks the finished stroke in onWriteStart, so it runs once the finger lifts.
            @Override
            public void onStrokeEnd() {
                if (writeListener != null) {
                    writeListener.onWriteStart();
                }
            }

            @Override
            public void onStrokeStart() {
                if (writeListener != null) {
                    writeListener.onWriteEnd();
                }
            }
        });
        setHandwritingEnabled(false);
    }

    /**
     * Commands are posted to the WebView's queue and run with the javascript: prefix through
     * WebViewHelper. Once destroyWebView has set the field to null, new commands are dropped.
     */
    private void runJs(final String js) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String s = JS_PREFIX + js;
                    WebViewHelper.evaluateJs(webView, s);
                }
            });

        }
    }

    public void clearListeners() {
        this.pageListener = null;
        this.writeListener = null;
    }

    /**
     * Goes back to the first stroke and drops the stroke results, but keeps the failure count and
     * the graph data.
     */
    public void restart() {
        this.currentStrokeIndex = 0;
        clearStrokeStates();
    }

    public void resetWriteFailedTimes(){
        this.writeFailedTimes = 0;
    }
    /*
     * Canvas
     */
    public void clearStrokeStates() {
        // Recreates the map when it is null, so setStrokeState has a map to write to afterwards.
        if (strokeStates != null) {
            strokeStates.clear();
        }else{
            strokeStates = new SparseArray<>();
        }
    }

    public void showAxis() {
        showAxisAt(currentStrokeIndex);
    }

    public void showAxisAt(int strokeIndex) {
        runJs("canvas.showAxis(" + strokeIndex + ")");
    }

    /**
     * Needs setGraphDatum first. It draws one light gray stroke for each graph string, at indices
     * 0 to size minus 1.
     */
    public void drawGrayGraph() {
        for (int i = 0; i < graphData.getGraphStrings().size(); i++) {
            drawStroke(i, COLOR_LIGHT_GRAY);
        }
    }

    public void showGrid() {
        runJs("canvas.showGrid()");
    }

    public void showGuideFinger(int strokeIndex) {
        // Sends the stroke index with options that ask the finger guide to repeat, with a
        // moveDelay of 600.
        runJs("canvas.showGuideFinger(" + strokeIndex + ", {\"repeats\": \"YES\", \"moveDelay\": 600}" + ")");
    }

    public void drawBlueGraph() {
        for (int i = 0; i < graphData.getGraphStrings().size(); i++) {
            drawStroke(i, COLOR_BLUE);
        }
    }

    public void drawWriteResults(){
        // Walks the results in ascending key order: true draws that stroke's written path green,
        // and false draws it red.
        for(int i = 0;i<strokeStates.size();i++){
            if(strokeStates.valueAt(i)){
                drawWritePath(strokeStates.keyAt(i),COLOR_GREEN);
            }else{
                drawWritePath(strokeStates.keyAt(i), COLOR_RED);
            }
        }
    }

    public void demonstrateStroke(int strokeIndex) {
        runJs("canvas.demonstrateStroke(" + strokeIndex + ")");
    }

    public void twinkleCurrent() {
        twinkle(currentStrokeIndex);
    }

    public void twinkle(int strokeIndex) {
        runJs("canvas.twinkle(" + strokeIndex + ")");
    }

    public void nextStroke() {
        // The index can move past the stroke count, and isAllStrokesDone reports when it has.
        currentStrokeIndex++;
    }

    public void addWriteFailure() {
        this.writeFailedTimes++;
    }

    public void setStrokeState(int index, boolean result) {
        this.strokeStates.put(index, result);
    }

    /**
     * Fills the current stroke of the character in, for a stroke the learner failed too often.
     * The index is left for nextStroke to move on.
     */
    public void completeCurrentStroke() {
        drawStroke(currentStrokeIndex, COLOR_DARK);
    }

    public void demonstrateCurrentStroke() {
        // Repeating grey demonstration of the current stroke; demonstrateStrokeWithColor builds
        // the command that is sent.
        demonstrateStrokeWithColor(currentStrokeIndex, true, COLOR_GREY);
    }

    public void animateWritePath(int strokeIndex, List<PointF> points) {
        runJs("canvas.animateWritePath(" + strokeIndex + ", " + toJsPoints(points) + ")");
    }

    public void animateCurrentWritePath() {
        // Animates the points just written on the handwriting layer, normalized for the page,
        // along the current stroke.
        animateWritePath(currentStrokeIndex, handwritingView.getNormalizedPointsForJS());
    }

    public int getCurrentStrokeIndex() {
        return currentStrokeIndex;
    }

    public double[] getNormalizedPointsForRecognizer() {
        return handwritingView.getNormalizedPointsForRecognizer();
    }

    public int getWriteFailedTimes() {
        return writeFailedTimes;
    }

    /**
     * Clears graph strokes, written paths and demonstrations on the page, while the index, the
     * results and the failure count stay as they are.
     */
    public void clearAll() {
        clearGraphStrokes();
        clearWritePaths();
        clearDemonstrateStrokes();
    }

    public void clearDemonstrateStrokes() {
        runJs("canvas.clearDemonstrateStrokes()");
    }

    public void clearGraphStrokes() {
        runJs("canvas.clearGraphStrokes()");
    }

    public void clearWritePaths() {
        runJs("canvas.clearWritePaths()");
    }

    public void demonstrateStrokeWithColor(int strokeIndex, boolean animated, String color) {
        if (animated) {
            // For stroke 2 in grey this sends canvas.demonstrateStroke(2, {"repeats":
            // "YES","color":"#adadad"}); the non-animated branch differs only in repeats being NO.
            runJs("canvas.demonstrateStroke(" + strokeIndex + ", {\"repeats\": \"YES\",\"color\":\"" + color + "\"})");
        } else {
            runJs("canvas.demonstrateStroke(" + strokeIndex + ", {\"repeats\": \"NO\",\"color\":\"" + color + "\"})");
        }
    }

    public void demonstrateStrokes() {
        runJs("canvas.demonstrateStrokes()");
    }

    public void markCurrentStrokeWrong() {
        // Counts a failure and paints the current path red. 200 ms later it repaints in dark the
        // path one below whatever the index is when the delayed task runs.
        addWriteFailure();
        drawWritePath(currentStrokeIndex, COLOR_RED);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                drawWritePath(currentStrokeIndex - 1, COLOR_DARK);
            }
        }, 200);
    }

    public void drawStroke(int strokeIndex, String color) {
        // The color is wrapped in single quotes, for example canvas.drawStroke(0, '#EFEFF1').
        runJs("canvas.drawStroke(" + strokeIndex + ", '" + color + "')");
    }

    public void drawWritePath(int strokeIndex, String color) {
        runJs("canvas.drawWritePath(" + strokeIndex + ",'" + color + "')");
    }

    public void drawWritePaths(String paths) {
        runJs("canvas.drawWritePaths('" + paths + "')");
    }

    public void hideGrid() {
        runJs("canvas.hideGrid()");
    }

    public void setGraphDatum(StrokeData datum) {
        // Resets the index but not the stroke results, then reloads the page. initCanvas is what
        // sends the new data to the page.
        this.graphData = datum;
        this.currentStrokeIndex = 0;
        webView.reload();
    }

    public void setHandwritingEnabled(boolean handwritingEnable) {
        this.handwritingEnabled = handwritingEnable;
        // The flag is kept here and also passed to the handwriting layer, which
        // setupHandwritingListener leaves disabled at first.
        handwritingView.setHandwritingEnabled(handwritingEnable);
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    public void setWriteListener(WriteListener listener) {
        this.writeListener = listener;
    }

    public void initCanvas() {

        if (graphData != null) {
            // Fills the three placeholders with the string form of the graph strings, the axis
            // points as a JavaScript array and the scale. %3$d needs an integral scale, or
            // String.format throws. Without graph data nothing is sent.
            runJs(String.format("init(%1$s, %2$s, %3$d)",
                    graphData.getGraphStrings(),
                    toJsArray(graphData.getAxisPoints()),
                    graphData.getScale()
            ));
        }

    }

    public boolean isAllStrokesDone() {
        // With a stroke count of 3, indexes 0 to 2 return false and 3 returns true. It needs graph
        // data to be set.
        return currentStrokeIndex >= graphData.getStrokeNum();
    }

    public void reloadWeb() {
        this.webView.reload();
    }

    public void destroyWebView(){
        // Loads an empty page and clears the history before removing and destroying the WebView.
        // It then sets the field to null, so later runJs calls do nothing and a repeated call is
        // skipped.
        if(this.webView != null){
            this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.webView.clearHistory();
            this.removeView(webView);
            this.webView.destroy();
            this.webView = null;
        }

    }
    /**
     * Page callbacks, delivered from the WebView clients set up in initView.
     */
    public interface PageListener {

        void onPageLoaded(WebView view, String url);

        void onDemonstrationFinished(CharacterView characterView);

    }

    /**
     * Fed from the handwriting layer's stroke callbacks in setupHandwritingListener.
     */
    public interface WriteListener {

        void onWriteStart();

        void onWriteEnd();

    }

    public void removeGuideFinger() {
        runJs("canvas.removeGuideFinger()");
    }
}
