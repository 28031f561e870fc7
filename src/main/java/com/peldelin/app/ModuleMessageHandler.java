/*
 * Turns message codes into module actions: 1 calls sendSms, 2 sendEmail, 3 addContact and 4
 * addEvent.
 */
package com.peldelin.app;

import android.os.Handler;
import android.os.Message;

/**
 * Dispatches menu messages 1 to 4 to the module
 */
final class ModuleMessageHandler extends Handler {
    final AppBuilderModule module;

    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so messages are
     * handled on the thread that created this handler.
     */
    ModuleMessageHandler(AppBuilderModule appbuildermodule) {
        super();
        module = appbuildermodule;
    }

    @Override
    public final void handleMessage(Message message) {
        // Any other what value falls into default and is ignored.
        switch(message.what) {
        default:
            break;

        case 1:
            module.sendSms();
            break;

        case 2:
            module.sendEmail();
            break;

        case 3:
            module.addContact();
            break;

        case 4:
            module.addEvent();
            break;
        }
    }
}
