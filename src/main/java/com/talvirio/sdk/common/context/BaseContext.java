/*
 * Holds the Android context, app info and current user for a tree of contexts linked through
 * parentContext. The user and the database helper are shared along that chain. Setting the user
 * writes it into every ancestor. Reading the user or the helper replaces the local value with the
 * parent's, so the root's values win.
 */
package com.talvirio.sdk.common.context;

import android.content.Context;

import com.talvirio.sdk.common.db.BaseDbHelper;
import com.talvirio.sdk.common.result.ApiResult;
import com.talvirio.sdk.common.result.ResultListener;
import com.talvirio.sdk.entity.KSAppEntity;
import com.talvirio.sdk.entity.KSUserEntity;

public class BaseContext {

    /**
     * Per-context value; setGeo changes neither parents nor children.
     */
    private String geo="KR";
    protected Context context;
    protected BaseContext parentContext;
    protected BaseDbHelper dbHelper;
    protected KSAppEntity appInfo;
    protected KSUserEntity currentUser;

    public BaseContext(BaseContext parent, Context context) {
        // Needs a non-null parent, whose app info is reused.
        this(parent, context, parent.getAppInfo());
    }

    public BaseContext(BaseContext parent, Context context, KSAppEntity appInfo) {
        this(parent, context, appInfo, null);
    }

    public BaseContext(BaseContext parent, Context context, KSAppEntity appInfo, KSUserEntity user) {
        parentContext = parent;
        this.context = context;
        this.appInfo = appInfo;
        currentUser = user;
    }

    public void setCurrentUser(KSUserEntity user) {
        currentUser = user;
        // Recurses up to the root so every ancestor holds the same user.
        if(parentContext != null) {
            parentContext.setCurrentUser(user);
        }
    }

    public Context getContext() {
        return context;
    }

    public KSAppEntity getAppInfo() {
        return appInfo;
    }

    public BaseDbHelper getDatabaseHelper() {
        if(parentContext != null) {
            dbHelper = parentContext.getDatabaseHelper();
        }
        return dbHelper;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public KSUserEntity getCurrentUser() {
        if(parentContext != null) {
            // With a parent, the parent's user replaces the local one; callers never get null,
            // because a new empty KSUserEntity is returned when no user is set.
            currentUser = parentContext.getCurrentUser();
        }
        return currentUser == null ? new KSUserEntity() : currentUser;
    }

    protected <T> void notifyListener(ResultListener<T> l, ApiResult<T> result) {
        if(l != null) {
            l.finish(result);
        }
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public String getGeo() {
        return geo;
    }
}
