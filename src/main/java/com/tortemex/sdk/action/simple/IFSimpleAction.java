/*
 * Sends one request through IFNetworkGeneralAction.getData using the callback, URL, parameters and
 * queryCode held in an IFSimpleConfiguration, with SimpleModel as the reply class.
 */
package com.tortemex.sdk.action.simple;

import com.tortemex.sdk.action.IFNetworkGeneralAction;
import com.tortemex.sdk.model.SimpleModel;

/*
 * 类名：IFSimpleAction
 * 功能：框架中简单统一http请求操作的实现类
 */
public class IFSimpleAction {

    public void init(IFSimpleConfiguration configuration) {

        IFNetworkGeneralAction.getData(configuration.callBack,configuration.URL,configuration.params, SimpleModel.class,configuration.queryCode);

    }
}
