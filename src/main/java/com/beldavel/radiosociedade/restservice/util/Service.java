/*
 * Callback pair the services post: the parsed result, or a failure.
 */
package com.beldavel.radiosociedade.restservice.util;

public class Service {

    public interface ServiceListener {
        public void onSucess(Object objeto);
        public void onConnectionError();
    }

}
