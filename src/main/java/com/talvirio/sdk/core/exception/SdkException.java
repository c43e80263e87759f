/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.talvirio.sdk.core.exception;

public class SdkException extends Exception{

    public SdkException(String message){
        super(message);
    }

}
