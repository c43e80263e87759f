/*
 * Shows a short toast with the SDK init result: "success" when the status is 0, otherwise the
 * status code and message. The toast uses the plugin's current activity as its context.
 */
package com.telnono.noxmobiunityplugin;

import android.widget.Toast;

import com.talvirio.sdk.entity.KSAppEntity;
import com.talvirio.sdk.export.listener.BaseEvent;
import com.talvirio.sdk.export.listener.OnInitListener;

public class InitListenerProxy implements OnInitListener {

    @Override
    public void finish(BaseEvent<KSAppEntity> event) {
        String initResultStr = "";
        if(event.getStatus()== 0){
            initResultStr = "success";
        }else{
            initResultStr = "failed: code :"+event.getStatus() +"---message:"+event.getMessage();
        }
        Toast.makeText(TelnonoSDKUnityPlugin.getCurrentActivity(),"Init Result:"+initResultStr,
                Toast.LENGTH_SHORT).show();

    }
}
