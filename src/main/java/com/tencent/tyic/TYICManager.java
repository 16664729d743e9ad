/*
 * Process-wide singleton that holds the shared Config, a main-thread Handler and a worker Handler
 * on its own HandlerThread. init, called from TYICInitProvider, builds both handlers and
 * initializes LiveVideoManager and ReporterHandler. The runOn methods create a missing handler
 * themselves, so posting works even if init has not run. login builds a signed fast-login request
 * and passes it through BaseManager's handleRequest and handleResponse, reporting to the caller's
 * callback.
 */
package com.tencent.tyic;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.tyic.common.callback.Callback;
import com.tencent.tyic.common.callback.CallbackHandler;
import com.tencent.tyic.common.report.ReporterHandler;
import com.tencent.tyic.core.base.BaseManager;
import com.tencent.tyic.core.login.FastLoginRequest;
import com.tencent.tyic.core.login.FastLoginResponse;
import com.tencent.tyic.core.trtc.LiveVideoManager;
import com.tencent.tyic.util.UrlUtils;

public class TYICManager extends BaseManager {

    /**
     * Created eagerly at class load; the constructor makes a single Config, so getConfig never
     * returns null.
     */
    private static final TYICManager INSTANCE = new TYICManager();
    private final String TAG = getClass().getSimpleName();

    /*主线程handler*/
    private Handler mainHandler;
    /*子线程handler*/
    private Handler workerHandler;

    private Config config;
    /**
     * 获取实例对象
     */
    public static TYICManager getInstance() {
        return INSTANCE;
    }

    private TYICManager() {
        config = new Config();
    }

    /**
     * @desc 初始化课堂依赖运行环境
     */
    public void init() {
        //创建主线程Handler
        mainHandler = new Handler(Looper.getMainLooper());

        //创建子线程Handler
        HandlerThread worker = new HandlerThread(TAG + "Thread");
        // The thread must be started before getLooper, which returns null for an unstarted thread
        // and otherwise waits until the looper exists.
        worker.start();
        workerHandler = new Handler(worker.getLooper());

        //初始化音视频模块
        LiveVideoManager.getInstance().init(TYICInitProvider.context);
        ReporterHandler.getInstance().init();
    }

    public Config getConfig() {
        return config;
    }

    /**
     * @desc 在主线程中运行
     */
    public void runOnMainThread(Runnable executable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(executable);
    }

    /**
     * @desc 主线程延时执行
     */
    public void runOnMainThread(Runnable executable, long delayMills) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(executable, delayMills);
    }

    /**
     * @desc 在子线程中执行
     */
    public void runOnWorkerThread(Runnable executable) {
        if (workerHandler == null) {
            HandlerThread worker = new HandlerThread(TAG + "Thread");
            worker.start();
            workerHandler = new Handler(worker.getLooper());
        }
        workerHandler.post(executable);
    }

    public void runOnWorkerThread(Runnable executable, long delayMills) {
        if (workerHandler == null) {
            HandlerThread worker = new HandlerThread(TAG + "Thread");
            worker.start();
            workerHandler = new Handler(worker.getLooper());
        }
        workerHandler.postDelayed(executable, delayMills);
    }

    /**
     * @param classId  课堂 ID
     * @param userId   用户 ID
     * @param callback 登陆回调
     * @desc 快速登录
     */
    public void login(long classId, String userId, Callback callback) {

        FastLoginRequest request = new FastLoginRequest(classId, userId);
        // buildJsonString runs before appendWithSign, so the MD5 is computed over the request's
        // JSON as it was before appendWithSign receives it.
        request.appendWithSign(UrlUtils.md5(request.buildJsonString()));

        // On success the raw string goes to handleResponse with a new FastLoginResponse and the
        // caller's callback. On failure the error is forwarded under CMD_USER, dropping the module
        // name reported by the inner callback.
        handleRequest(Constants.CMD_USER, request, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                handleResponse(Constants.CMD_USER, data, new FastLoginResponse(), callback);
            }

            @Override
            public void onError(String moduleName, int errCode, String errMsg) {
                CallbackHandler.notifyError(callback, Constants.CMD_USER, errCode, errMsg);
            }
        });
    }

    public void setBackground(boolean background) {
        this.config.setBackground(background);
    }


}
