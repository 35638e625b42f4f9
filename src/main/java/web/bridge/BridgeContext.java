package web.bridge;

import android.content.Context;
import android.util.SparseArray;

import com.bratetia.yst.webcontainer.common.DGBridgeCallBack;
import com.bratetia.yst.webcontainer.common.DGBridgeEventPost;

import bridge.page.PageModel;

/**
 * What a bridge method gets about its host: page state, the Android view, and the ways to call
 * back into JavaScript.
 */
public interface BridgeContext extends PageHolder, BridgeView {


    /**
     * 回调js
     *
     * @param callbackKey 调用带来的 callbackKey
     * @param callBack 回调
     */
    void sendCallback(String callbackKey, DGBridgeCallBack callBack);


    /**
     * 抛给js
     *
     * @param listenerId 监听者 id
     * @param post 事件对象
     */
    void onBridgeEvent(String listenerId, DGBridgeEventPost post);


    SparseArray<PageModel> getPageModels();

    Context getContext();


}
