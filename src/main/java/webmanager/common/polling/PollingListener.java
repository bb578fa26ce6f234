package webmanager.common.polling;

import java.util.EventListener;

import webmanager.common.http.HttpException;

/**
 * it define the pollingUpdate() for the registed object to update the gui pannel
 */
public interface PollingListener extends EventListener {

    /**
     * it update the gui pannel.
     * 
     * @throws HttpException
     */
    public void pollingUpdate() throws HttpException;
}
