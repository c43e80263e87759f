package com.talvirio.sdk.common.presenter;

import com.talvirio.sdk.common.callback.ResponseCallback;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.executor.TaskRunner;
import com.talvirio.sdk.common.task.EntityTask;
import com.talvirio.sdk.entity.KSBaseEntity;

/**
 * Each presenter creates and owns its own TaskRunner.
 */
public abstract class BasePresenter<T extends BaseContext> {

    protected T context;

    protected TaskRunner taskExecutor;

    public BasePresenter(T context) {
        this.context = context;
        taskExecutor = new TaskRunner();
    }

    public TaskRunner getTaskExecutor() {
        return taskExecutor;
    }

    /**
     * This method's T shadows the class's T: here it is the request entity type, not the context.
     */
    protected <T extends KSBaseEntity, V extends KSBaseEntity> void executeTask(EntityTask<T, V> token_task, T data, ResponseCallback<V> cb) {
        getTaskExecutor().execute(token_task, data, cb);
    }
}
