/*
 * Base for presenters that keep a typed context and start entity tasks through a TaskExecutor.
 */
package com.talvirio.sdk.common.presenter;

import com.talvirio.sdk.common.callback.ResponseCallback;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.executor.TaskExecutor;
import com.talvirio.sdk.common.task.EntityTask;
import com.talvirio.sdk.entity.KSBaseEntity;

/**
 * Each presenter creates and owns its own TaskExecutor.
 */
public abstract class BasePresenter<T extends BaseContext> {

    protected T context;

    protected TaskExecutor taskExecutor;

    public BasePresenter(T context) {
        this.context = context;
        taskExecutor = new TaskExecutor();
    }

    public TaskExecutor getTaskExecutor() {
        return taskExecutor;
    }

    /**
     * The method's own T shadows the class's type parameter and here means the request entity
     * type. TaskExecutor.execute is static, so the instance only routes the call.
     */
    protected <T extends KSBaseEntity, V extends KSBaseEntity> void executeTask(EntityTask<T, V> task, T data, ResponseCallback<V> cb) {
        getTaskExecutor().execute(task, data, cb);
    }
}
