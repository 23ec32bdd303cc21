/*
 * Common request contract that HttpTask and LocalTask share, chosen by TaskFactory.
 */
package com.brirador.wygljava.agent.Factory;

import com.brirador.wygljava.agent.helper.BaseRequestBean;

public interface ITask {
    void doRequest(BaseRequestBean<?> requestObject);
}
