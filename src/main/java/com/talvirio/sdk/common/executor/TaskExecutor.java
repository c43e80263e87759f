/*
 * Starts an EntityTask on the shared executor service after attaching its callback and wrapping
 * the payload in a single RequestData.
 */
package com.talvirio.sdk.common.executor;

import com.talvirio.sdk.common.callback.ResponseCallback;
import com.talvirio.sdk.common.task.EntityTask;
import com.talvirio.sdk.common.task.data.RequestData;
import com.talvirio.sdk.common.util.Logger;
import com.talvirio.sdk.entity.KSBaseEntity;

public class TaskExecutor {

    public static <T extends KSBaseEntity, V extends KSBaseEntity> void execute(EntityTask<T, V> task, T data, ResponseCallback<V> cb) {
        // A null task or callback makes the call do nothing, so no request is sent and nothing is
        // reported.
        if (task != null && cb != null) {
            task.setCallback(cb);
            RequestData<T> request = new RequestData<>();
            request.setData(data);
            Logger.log("TokenTaskBean", " run task " + task.getTaskName() + " " + task.getTag());
            // the task casts its params to RequestData[], so the array type matters
            task.executeOnExecutor(EntityTask.getExecutorService(), new RequestData[]{request});
        }
    }
}
